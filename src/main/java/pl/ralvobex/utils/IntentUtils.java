/*
 * Builds explicit Intents for an activity class, copies any non-null Bundle into the extras, and
 * starts the target either directly or for a result. Every plain startActivity overload ends in
 * the four-argument Context version.
 */
package pl.ralvobex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class IntentUtils {

    /**
     * An Activity argument makes this overload win over the Context/Bundle one, and it passes
     * true. So a launch made through an Activity reference clears the task, while the same call
     * made through a Context reference does not.
     */
    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        startActivity(activity, cls, bundle, true);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Carries no extras, and the result is delivered to the fragment rather than to its host
     * activity.
     */
    public static void startActivityForResult(Fragment fragment, Class<?> cls, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), cls);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, null, requestCode);
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, false);
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        startActivity(activity, cls, false);
    }

    public static void startActivity(Context context, Class<?> cls, boolean isFlagClearTop) {
        startActivity(context, cls, null, isFlagClearTop);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle, false);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle, boolean isFlagClearTop) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isFlagClearTop) {
            // NEW_TASK with CLEAR_TASK empties the existing task, so the target becomes its only
            // activity; CLEAR_TOP is added as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
}
