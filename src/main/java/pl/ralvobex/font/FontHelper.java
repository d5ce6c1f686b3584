/*
 * Stores and applies the app-wide font scale by turning a saved percentage into a FontManager
 * scale, and tells EventBus subscribers once a change settles.
 */
package pl.ralvobex.font;

import android.content.Context;
import android.os.Handler;

import com.vn.fa.font.FontManager;

import org.greenrobot.eventbus.EventBus;

import pl.ralvobex.database.PreferencesHelper;

public class FontHelper {
    public static Handler handler = new Handler();
    public static Runnable fontChangeRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new FontChangeEvent(0));
        }
    };

    /**
     * Saves the percentage and applies it at once, so 120 becomes scale 1.2. It then restarts a
     * 500 ms delay, so a burst of calls posts only one FontChangeEvent, carrying 0, after the last
     * call.
     */
    public static void changeFontSize(Context context, int fontSize) {
        PreferencesHelper.getInstance(context).putInt("PREF_FONT_SIZE", fontSize);
        FontManager.getDefault().setScale((float) fontSize / 100f);
        handler.removeCallbacks(fontChangeRunnable);
        handler.postDelayed(fontChangeRunnable, 500);
    }

    public static void init(Context context) {
        // Reads the saved percentage, 100 when unset, and caps it at 150 before scaling: a stored
        // 180 gives scale 1.5.
        int fontSize = PreferencesHelper.getInstance(context).getInt("PREF_FONT_SIZE", 100);
        if (fontSize > 150) {
            fontSize = 150; // Avoid set font size > 150%
        }
        float scale = (float) fontSize / 100f;
        FontManager.getDefault().setScale(scale);
    }
}
