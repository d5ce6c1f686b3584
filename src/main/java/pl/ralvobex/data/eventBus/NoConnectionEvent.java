/*
 * Event pairing an MVPNetworkView with an isDisplay flag; both are set by the constructor and stay
 * mutable through public fields and setters. The view reference is stored as given, so null is
 * kept if passed.
 */
package pl.ralvobex.data.eventBus;

import pl.ralvobex.base.mvp.MVPNetworkView;

public class NoConnectionEvent {
    public MVPNetworkView mvpNetworkView;
    public boolean isDisplay;

    public NoConnectionEvent(MVPNetworkView mvpNetworkView, boolean isDisplay) {
        this.mvpNetworkView = mvpNetworkView;
        this.isDisplay = isDisplay;
    }

    public MVPNetworkView getMvpNetworkView() {
        return mvpNetworkView;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public void setMvpNetworkView(MVPNetworkView mvpNetworkView) {
        this.mvpNetworkView = mvpNetworkView;
    }
}
