/*
 * Keeps crash and launch counters and a dialog state in the PreferencesHelper store, and decides
 * from them whether to offer a rate-the-app dialog. Callers bump and reset the counters. rateApp
 * and disableDialog switch the state off, and no method here sets it back.
 */
package pl.ralvobex.utils;

import android.content.Context;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.database.PreferencesHelper;

public class RateAppUtils {

    public static void incrementCrashCount() {
        int currentCrashCount = PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).getInt("key_crash_count", 0);
        PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).putInt("key_crash_count", currentCrashCount + 1);
    }

    public static void clearCrashCount() {
        PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).putInt("key_crash_count", 0);
    }

    public static void incrementAppLaunchCount() {
        int currentLaunchCount = PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).getInt("key_launch_count", 0);
        PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).putInt("key_launch_count", currentLaunchCount + 1);
    }

    public static void clearAppLaunchCount() {
        PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).putInt("key_launch_count", 0);
    }

    public static boolean shouldShowRateAppDialog() {
        int crashCount = PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).getInt("key_crash_count", 0);
        String currentState = PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).getString("key_rate_app_state", "state_show");
        int totalLaunchCount = PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).getInt("key_launch_count", 0);
        LogUtils.d("RateAppUtils", "total crashes: " + crashCount + " state: " + currentState + " total launches: " + totalLaunchCount);
        // An unset state defaults to state_show. For example, three launches return false and the
        // fourth increment makes it true, but any recorded crash blocks the dialog until
        // clearCrashCount runs.
        return currentState.equalsIgnoreCase("state_show") && (crashCount == 0) && totalLaunchCount >= 4;
    }

    public static void remindMeLater() {
        // Resets only the launch count, so the dialog returns after four more launches if the
        // state and crash count still allow it.
        clearAppLaunchCount();
    }

    public static void rateApp(Context context) {
        // The state is disabled after leaving for the store, whether or not the user actually
        // rates.
        Utility.goToMarket(context);
        disableDialog();
    }

    public static void disableDialog() {
        PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).putString("key_rate_app_state", "state_disabled");
    }

}
