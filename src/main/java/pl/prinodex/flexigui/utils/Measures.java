package pl.prinodex.flexigui.utils;

import android.content.res.Resources;

public class Measures {

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Left margin that centres a view of half width halfWidth on position, kept inside 0..maxWidth.
     */
    public static int intelligentMargin(int position, int halfWidth, int maxWidth) {
        int margin = position - halfWidth;
        if (margin + 2 * halfWidth > maxWidth) {
            margin = maxWidth - 2 * halfWidth;
        }
        return Math.max(margin, 0);
    }
}
