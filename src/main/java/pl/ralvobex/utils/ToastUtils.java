/*
 * Shows a short toast from either text or a string resource. A null context falls back to the
 * application context from RalvobexApplication, so callers without a context can still show one.
 */
package pl.ralvobex.utils;

import android.content.Context;
import android.widget.Toast;

import pl.ralvobex.base.RalvobexApplication;

public class ToastUtils {

    public static void showShortToast(final Context context, final String text) {
        Context c = context == null ? RalvobexApplication.getAppContext() : context;
        Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(final Context context, final int resId) {
        Context c = context == null ? RalvobexApplication.getAppContext() : context;
        Toast.makeText(c, resId, Toast.LENGTH_SHORT).show();
    }
}
