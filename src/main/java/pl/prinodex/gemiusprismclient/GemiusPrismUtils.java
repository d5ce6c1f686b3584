/*
 * Holds the prism client's persistent settings and supplies device facts. Four values are stored
 * under fixed keys in one private SharedPreferences file: last id, last URL, storage days and the
 * enabled flag. When a key was never written, the getters return null, 7 or true. Other methods
 * read hardware, vendor and OS version from Build, decide whether the device is offline, and
 * collapse a repeated path segment. Only the preference methods and the offline check use context.
 */
package pl.prinodex.gemiusprismclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class GemiusPrismUtils {
    public Context context;
    /**
     * This name is public, and changing it before a call sends that call to a different
     * preferences file, where values saved earlier are not seen.
     */
    public String preferencesName = "GemiusPrismIplaPreferences";
    public GemiusPrismUtils(Context context) {
        this.context = context;
    }

    /**
     * If path is /cgc_portal/cgc_portal/watch, returns /cgc_portal/watch
     */
    public String deleteMultiplePart(String path) {
        if(path == null) {
            return null;
        }
        // Finds the first pair of equal neighbouring segments, then rebuilds the path while
        // dropping every later segment equal to that one, adjacent or not. For
        // "/cgc_portal/cgc_portal/watch" the split is ["", cgc_portal, cgc_portal, watch]; index 1
        // is kept and index 2 skipped. A path like "a/a/b/a" becomes "a/b", and a path with no
        // equal neighbours comes back unchanged.
        String[] partString = path.split("/");
        int repeatPartNumber = -1;
        for(int i = 0; i < partString.length; i++) {
            if(i >= 1) {
                if(repeatPartNumber == -1) {
                    if(partString[i].equals(partString[i - 1])) {
                        repeatPartNumber = i - 1;
                    }
                }
            }
        }
        if(repeatPartNumber != -1) {
            String returnString = "";
            for(int i = 0; i < partString.length; i++) {
                if(i == 0) {
                    returnString = returnString + partString[i];
                } else {
                    if(i != repeatPartNumber && partString[i].equals(partString[repeatPartNumber])) {
                        continue;
                    }
                    returnString = returnString + "/" + partString[i];
                }
            }

            return returnString;
        }
        return path;
    }

    public String getGemiusPrismLastId() {
        // Every getter and setter here uses this same preferences file.
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
        return preferences.getString("gemius_prism_last_id",null);
    }

    public int getGemiusPrismLastStorageDays() {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
        return preferences.getInt("gemius_prism_last_storage_days",7); //default 7 days
    }

    public String getGemiusPrismLastUrl() {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
        return preferences.getString("gemius_prism_last_url",null);
    }

    public String getHardware() {
        // Build.HARDWARE exists only from API 8 (Froyo), so older releases get a fixed
        // placeholder; whitespace is stripped from the real value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            return Build.HARDWARE.replaceAll("\\s", "");
        } else {
            return "hardware_unknown_android_api_7";
        }
    }

    public String getOperatingSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getVendor() {
        return Build.MANUFACTURER.replaceAll("\\s","");
    }

    public boolean isGemiusPrismEnabled() {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
        return preferences.getBoolean("gemius_prism_enabled_state",true);
    }

    /**
     * Reports offline when there is no active network, when the active network is not connected,
     * or when anything throws, for example a missing network-state permission. Only a connected
     * active network gives false.
     */
    public synchronized boolean isGemiusPrismOffline() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if(activeNetwork!=null) {
                if (activeNetwork.isConnected()) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return true;
        }
    }

    public void setGemiusPrismLastEnabledState(boolean enabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE).edit();
        editor.putBoolean("gemius_prism_enabled_state",enabled);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after already sees the new value.
        editor.apply();
    }

    public void setGemiusPrismLastId(String lastId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE).edit();
        editor.putString("gemius_prism_last_id",lastId);
        editor.apply();
    }

    public void setGemiusPrismLastStorageDays(int days) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE).edit();
        editor.putInt("gemius_prism_last_storage_days",days);
        editor.apply();
    }

    public void setGemiusPrismLastUrl(String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE).edit();
        editor.putString("gemius_prism_last_url",url);
        editor.apply();
    }
}
