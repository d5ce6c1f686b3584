/*
 * Writes at Log.v level even though the method is named d, and a null message throws.
 */
package pl.ralvobex.utils;

import android.util.Log;

/**
 * Logs long messages in chunks of 2000 characters.
 */
public class Logger {

    public static void d(String TAG, String msg) {
        int i = 0;
        int maxLength = 2000;
        int stringLength = msg.length();
        int iterations = stringLength / maxLength;
        // Runs length / 2000 + 1 times. A 4500-character message gives pieces 0–2000, 2000–4000
        // and 4000–4500, while exactly 4000 characters also logs a final empty piece.
        while (i <= iterations) {
            int startIndex = i * maxLength;
            int endIndex = ((i + 1) * maxLength);
            if (endIndex > stringLength) {
                endIndex = stringLength;
            }
            Log.v(TAG, msg.substring(startIndex, endIndex));
            i++;
        }
    }

}
