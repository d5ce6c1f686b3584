package com.karan.churi.PermissionManager;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PermissionManager (com.karan.churi, not served by any registry): asks, through
 * Android's runtime permission calls, for those of setPermission()'s permissions that are not
 * granted yet. The answer comes to the activity's onRequestPermissionsResult.
 */
public abstract class PermissionManager {

    private static final int REQUEST_CODE = 1010;

    public abstract List<String> setPermission();

    /**
     * Returns true when every permission is already granted, so nothing was asked.
     */
    public boolean checkAndRequestPermissions(Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : setPermission()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
