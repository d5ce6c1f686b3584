/*
 * Static helpers that read display size, orientation, multi-window state and tablet state.
 * getScreenWidth and getScreenHeight read the system display metrics. The activity variants start
 * from those values and replace them with the activity's default-display size only when the
 * activity is in multi-window mode on API 24+. getRealScreenSize casts its context to Activity, so
 * it must be given one.
 */
package pl.prinodex.flexigui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import pl.prinodex.flexigui.R;

public class Screen {

    // Works only for OS 24+
    public static int getActivityScreenHeight(Activity activity) {
        int height = Screen.getScreenHeight();
        // The SDK check is evaluated before isInMultiWindowMode, a method that exists only from
        // API 24, so short-circuiting keeps older devices from calling it.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            height = point.y;
        }
        return height;
    }

    // Works only for Android OS 24+; for older return Screen.getScreenWidth value
    public static int getActivityScreenWidth(Activity activity) {
        int width = Screen.getScreenWidth();

        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            width = point.x;
        }

        return width;
    }

    public static int[] getRealScreenSize(Context context) {
        Point point = new Point();
        int realWidth = 0;
        int realHeight = 0;
        try {
            // getRealSize, available from API 17, reports the full display size; older versions
            // fall back to getSize.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(point);
            } else {
                ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
            }
            realWidth = point.x;
            realHeight = point.y;
        } catch (NoSuchMethodError e) {
            Log.i("error", "it can't work");
        }
        // The array is ordered width, then height; both values stay 0 when a NoSuchMethodError is
        // caught.
        return new int[]{realWidth, realHeight};
    }

    public static int getScreenHeight() {
        // Uses system-wide resources, so no Context is needed, and the value does not reflect a
        // multi-window split.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(){
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isLandscape(Context context) {
        // A null context is reported as not landscape.
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isMultiWindowActive(Activity activity) {
        // Uses the same guard as the activity size helpers, so it is false for a null activity and
        // below API 24.
        return (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode());
    }

    public static boolean isTablet(Context context) {
        // The result comes from whatever value the app's resource qualifiers give isTablet.
        return context.getResources().getBoolean(R.bool.isTablet);
    }




}
