package com.vn.fa.font;

import android.app.Dialog;

/**
 * Stand-in for com.vn.fa's DialogUtil (not served by any registry): applies FontManager's scale to
 * the texts of a shown dialog.
 */
public class DialogUtil {

    public static void scaleUp(Dialog dialog) {
        if (dialog.getWindow() != null) {
            ViewGroupUtil.scaleUp(dialog.getWindow().getDecorView(), FontManager.getDefault().getScale());
        }
    }
}
