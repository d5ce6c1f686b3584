package pl.ralvobex.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide store for the app's settings and cached values (the PREF_* keys), kept in a private
 * preferences file.
 */
public class PreferencesHelper {

    public static final String PREF_KEY = "RALVOBEX_PREFERENCES";

    public Context context;
    public SharedPreferences preferences;

    public static PreferencesHelper mPrefs;

    public PreferencesHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context so the static instance does not hold an Activity; a new
     * application (process) gets a new instance.
     */
    public static PreferencesHelper getInstance(Context context) {
        if (mPrefs == null || mPrefs.context != context.getApplicationContext()) {
            mPrefs = new PreferencesHelper(context.getApplicationContext());
        }
        return mPrefs;
    }

    @SuppressLint("ApplySharedPref")
    public final void commit(SharedPreferences.Editor editor) {
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        commit(preferences.edit().putString(key, value));
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        commit(preferences.edit().putInt(key, value));
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        commit(preferences.edit().putLong(key, value));
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        commit(preferences.edit().putFloat(key, value));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        commit(preferences.edit().putBoolean(key, value));
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        commit(preferences.edit().remove(key));
    }

    /**
     * The display mode that web pages are asked to follow: "contrast", "dark", or null for the
     * normal look.
     */
    public String getVisibleMode() {
        if (getBoolean("PREF_CONTRAST_ENABLED", false)) {
            return "contrast";
        }
        if (getBoolean("PREF_DARK_MODE_ENABLED", false)) {
            return "dark";
        }
        return null;
    }
}
