package pl.ralvobex.start;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's host has no native-library folder (the application's nativeLibraryDir is null), so
 * SoLoader can't list its sources and Fresco.initialize fails. This shadow starts SoLoader in its own
 * test mode, in which loading a library does nothing; Fresco's Java side then runs as it does on a
 * device.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
