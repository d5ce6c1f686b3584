/*
 * Reads this package's signing certificates through the package manager and writes one Base64
 * digest line per certificate to the debug log; nothing is returned.
 */
package pl.ralvobex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class KeyHashGenerator {

    /**
     * Logs the Base64-encoded SHA hash of each signing certificate of the app.
     */
    public static void generateHashKey(Context context) {
        String appPackageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    appPackageName,
                    PackageManager.GET_SIGNATURES);
            for (int i = 0; i < info.signatures.length; i++) {
                Signature signature = info.signatures[i];
                // Takes a fresh digest for each signature; "SHA" resolves to SHA-1 in the standard
                // providers.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a newline, so each logged hash ends with a line break.
                Log.d("KeyHashGenerator", "generateHashKey: " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (Exception e) {
            // Any failure, such as a missing package or digest algorithm, is only logged, and
            // callers see no exception.
            Log.e("KeyHashGenerator", "Generating KeyHash failed!: \n" + e.toString());
        }
    }
}
