/*
 * Event holding one show-menu flag; the false initializer is always replaced by the constructor.
 */
package pl.ralvobex.data.eventBus;

public class ToggleMainTabLayoutEvent {

    public boolean mIsShowMenu = false;

    public ToggleMainTabLayoutEvent(boolean isShowMenu) {
        this.mIsShowMenu = isShowMenu;
    }

    public boolean isShowMenu() {
        return mIsShowMenu;
    }
}
