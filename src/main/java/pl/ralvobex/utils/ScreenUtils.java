/*
 * Measures the display for layouts and the video player: current width, a 16:9 portrait size, a
 * full-screen landscape size, system bar heights from platform dimension resources, and the
 * auto-rotate setting. Nothing is cached; each call reads current values.
 */
package pl.ralvobex.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Screen measures.
 */
public class ScreenUtils {

    /**
     * Width of the activity's display in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The player's size in portrait: the screen's width, at 16:9.
     */
    public static int[] getPortraitRes(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side is the portrait width whichever way the device is held; at 1080x1920
        // this gives 1080 by 607, since 9720/16 = 607.5 truncates.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        return new int[]{width, width * 9 / 16};
    }

    /**
     * The player's size in landscape: the whole screen.
     */
    public static int[] getLandscapeRes(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the area under the system bars; max and min make the result
        // landscape even when called in portrait.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{Math.max(metrics.widthPixels, metrics.heightPixels), Math.min(metrics.widthPixels, metrics.heightPixels)};
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    private static int systemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        // An id of 0 means the platform has no such dimension, so 0 pixels is returned.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether the user lets the screen follow the device's rotation.
     */
    public static boolean isAutoRotate(Context context) {
        // A missing setting defaults to 0 and reads as rotation locked.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
