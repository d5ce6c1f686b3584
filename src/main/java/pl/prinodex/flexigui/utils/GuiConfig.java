/*
 * Holds the GUI settings that GuiConfigBuilder produces: a live flag, an ads flag, an aspect
 * ratio, and click listeners looked up by string key, such as the close and full-screen keys.
 */
package pl.prinodex.flexigui.utils;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class GuiConfig {

    public static final String CLOSE_LISTENER = "close";
    public static final String FULL_SCREEN_LISTENER = "fullScreen";

    public boolean live;
    public boolean withAds;
    public Map<String, View.OnClickListener> listeners = new HashMap<>();
    public ASPECT aspect;


    public GuiConfig(boolean live, boolean withAds, Map<String, View.OnClickListener> listeners, ASPECT aspect) {
        this.live = live;
        this.withAds = withAds;
        // Keeps a reference to the caller's map rather than a copy, so changes made through the
        // builder's map show up here too.
        this.listeners = listeners;
        this.aspect = aspect;
    }

    public boolean isLive() {
        return this.live;
    }

    public boolean isWithAds() {
        return this.withAds;
    }

    /**
     * @deprecated Use {@link #getOnClick(String listenerKey)}
     */
    @Deprecated
    public View.OnClickListener getClosePlayerListener() {
        return listeners.get(CLOSE_LISTENER);
    }

    public View.OnClickListener getOnClick(String listenerKey) {
        // Returns null both for a missing key and for a key that maps to null.
        if (listeners.containsKey(listenerKey)) {
            return listeners.get(listenerKey);
        }
        return null;
    }

    public ASPECT getAspect() {
        return this.aspect;
    }

}
