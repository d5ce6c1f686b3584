/*
 * Fluent builder whose setters each return this, so calls can be chained. createGuiConfig passes
 * the collected values to the GuiConfig constructor; unset flags stay false and an unset aspect
 * stays null.
 */
package pl.prinodex.flexigui.utils;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class GuiConfigBuilder {

    public boolean live;
    public boolean withAds;
    public Map<String, View.OnClickListener> listeners = new HashMap<>();
    public ASPECT aspect;

    public GuiConfigBuilder addOnClickListener(String listenerKey, View.OnClickListener listener) {
        // Adding the same key again replaces the earlier listener.
        listeners.put(listenerKey, listener);
        return this;
    }

    public GuiConfigBuilder setLive(boolean live) {
        this.live = live;
        return this;
    }

    public GuiConfigBuilder setWithAds(boolean withAds) {
        this.withAds = withAds;
        return this;
    }

    public GuiConfigBuilder setCloseClickListener(View.OnClickListener listener) {
        addOnClickListener(GuiConfig.CLOSE_LISTENER, listener);
        return this;
    }

    public GuiConfigBuilder setAspect(ASPECT aspect) {
        this.aspect = aspect;
        return this;
    }

    public GuiConfig createGuiConfig() {
        // Every config built here shares this builder's listeners map, so a later
        // addOnClickListener call also changes configs that were already created.
        return new GuiConfig(live, withAds, listeners, aspect);
    }
}
