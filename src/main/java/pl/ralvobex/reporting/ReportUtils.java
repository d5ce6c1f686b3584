/*
 * Builds Firebase Analytics parameter bundles keyed by "goalname", optionally with one extra key,
 * and logs them under the caller's event name.
 */
package pl.ralvobex.reporting;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ReportUtils {
    public static Bundle createGoalBundle(String goal) {
        Bundle bundle = new Bundle();
        bundle.putString("goalname", goal);
        return bundle;
    }

    public static void fireBaseEvent(Context context, String event, String goal) {
        FirebaseAnalytics.getInstance(context)
                .logEvent(event, createGoalBundle(goal));
    }

    public static Bundle createExtraBundle(String goal, String extraKey, String extra) {
        Bundle bundle = new Bundle();
        bundle.putString("goalname", goal);
        // If extraKey is "goalname", this overwrites the goal value.
        bundle.putString(extraKey, extra);
        return bundle;
    }

    public static void fireBaseEvent(Context context, String event, String goal, String extraKey, String extra) {
        FirebaseAnalytics.getInstance(context)
                .logEvent(event, createExtraBundle(goal, extraKey, extra));
    }

}
