package com.vn.fa.font;

import android.view.View;

/**
 * Stand-in for com.vn.fa's FontManager (not served by any registry): holds the app's font scale
 * (1 is the layouts' own size) and applies it to views through ViewGroupUtil.
 */
public class FontManager {

    private static final FontManager DEFAULT = new FontManager();

    private float scale = 1f;

    public static FontManager getDefault() {
        return DEFAULT;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public static void applyScaleFont(View view) {
        ViewGroupUtil.scaleUp(view, DEFAULT.scale);
    }
}
