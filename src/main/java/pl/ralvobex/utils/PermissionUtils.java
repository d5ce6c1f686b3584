/*
 * Answers whether one permission is granted to the app by comparing
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED; any other result gives false.
 */
package pl.ralvobex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean isGranted(Context context, String permission){
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
