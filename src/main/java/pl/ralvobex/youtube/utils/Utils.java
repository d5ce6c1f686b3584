package pl.ralvobex.youtube.utils;

import android.content.Context;

import java.util.Locale;

import pl.ralvobex.utils.Utility;

/**
 * Network and time helpers of the YouTube player.
 */
public class Utils {

    public static boolean isOnline(Context context) {
        return Utility.hasNetworkConnection(context);
    }

    /**
     * Seconds as m:ss, e.g. 75.4 gives "1:15".
     */
    public static String formatTime(float seconds) {
        int total = (int) seconds;
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }
}
