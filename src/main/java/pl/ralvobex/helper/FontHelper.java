/*
 * Loads typefaces from the app's assets and caches them by asset name in one shared instance, so
 * repeat requests skip reading the file. Callers use getInstance().getFont, which serves from the
 * cache or falls back to loadFont.
 */
package pl.ralvobex.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontHelper {
    public static volatile FontHelper instance;

    public HashMap<String, Typeface> fontCache = new HashMap<>();

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * instance, and the locked re-check stops two threads from each creating one.
     */
    public static FontHelper getInstance() {
        FontHelper result = instance;
        if (result == null) {
            synchronized (FontHelper.class) {
                result = instance;
                if (result == null) {
                    instance = result = new FontHelper();
                }
            }
        }

        return result;
    }

    public final Typeface loadFont(Context context, String name) {
        try {
            return Typeface.createFromAsset(context.getAssets(), name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Typeface getFont(Context context, String name) {
        if (fontCache.containsKey(name)) {
            return fontCache.get(name);
        } else {
            Typeface font = loadFont(context, name);
            // Failed loads are not cached, so a missing asset is retried on every call and null is
            // returned each time.
            if (font != null) {
                fontCache.put(name, font);
                return font;
            }
        }
        return null;
    }
}
