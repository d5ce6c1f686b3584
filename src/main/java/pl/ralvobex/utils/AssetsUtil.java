/*
 * Reads a text file from the app's assets into one string, rejoining its lines with '\n'. If the
 * asset cannot be opened or read, it logs the error and returns null.
 */
package pl.ralvobex.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtil {

    public static String loadTextFileAsString(Context context, String filename) {
        BufferedReader reader = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream json = context.getAssets().open(filename);

            reader = new BufferedReader(new InputStreamReader(json));

            String str;
            // isFirst puts the separator before every line except the first, so no trailing
            // newline is added: an asset holding "a\nb\n" comes back as "a\nb".
            boolean isFirst = true;
            while ((str = reader.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else {
                    buf.append('\n');
                }
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            Log.e("ContentValues", "Error opening asset " + filename);
        } finally {
            // reader is still null when open() throws, so only a reader that was actually created
            // gets closed; a failed close is logged and the result already returned is kept.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", "Error closing asset " + filename);
                }
            }
        }
        return null;
    }

}
