/*
 * Keeps boolean flags in a private SharedPreferences file named by PREF_KEY, through a lazily
 * created static instance. Reads go straight to preferences; putBoolean opens a new editor for
 * each write and commits it synchronously through commitSafely.
 */
package pl.ralvobex.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class CompetitionPreferenceHelper {

    public static final String PREF_KEY = "PLUS_FUN_COMPETITION";

    /**
     * Replaced on each putBoolean, so it only holds the editor of the latest write.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    public static CompetitionPreferenceHelper mPrefs;

    public CompetitionPreferenceHelper(Context context) {
        preferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
    }

    /**
     * The application context is stored, so passing an Activity does not keep it alive, and later
     * calls reuse the first instance whatever context they pass.
     */
    public static CompetitionPreferenceHelper getInstance(Context appContext) {
        if (mPrefs == null) {
            mPrefs = new CompetitionPreferenceHelper(appContext.getApplicationContext());
        }

        return mPrefs;
    }

    // Retries the commit once after a GC if it ran out of memory
    @SuppressLint("ApplySharedPref")
    public final void commitSafely(SharedPreferences.Editor editor) {
        // Any Throwable other than OutOfMemoryError is swallowed, so such a failed write returns
        // silently. The retry commit sits outside the try, so its errors propagate.
        try {
            editor.commit();
        } catch (Throwable t) {
            if (t instanceof OutOfMemoryError) {
                System.gc();
                editor.commit();
            }
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        editor = preferences.edit();
        editor.putBoolean(key, value);
        commitSafely(editor);
    }
}
