package pl.ralvobex.cache;

import android.app.ActivityManager;
import android.os.Build;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Supplies the Fresco bitmap memory cache parameters, sized from the device memory class.
 */

public class FrescoCacheParams implements Supplier<MemoryCacheParams> {
    public ActivityManager activityManager;

    public FrescoCacheParams(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public final int computeMemoryCacheSize() {
        int memoryCacheSize;
        int maxMemory =
                Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        if (maxMemory < 32 * ByteConstants.MB) {
            memoryCacheSize = 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            memoryCacheSize = 6 * ByteConstants.MB;
        } else {
            if (Build.VERSION.SDK_INT <= 9) {
                memoryCacheSize = 8 * ByteConstants.MB;
            } else {
                memoryCacheSize = maxMemory / 6;
            }
        }
        return memoryCacheSize;
    }

    @Override
    public MemoryCacheParams get() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int fresco = computeMemoryCacheSize();
            Log.e("####", "fresco cache size = " + fresco);
            return new MemoryCacheParams(
                    fresco / 2,            // Max total size of elements in the cache
                    1,                      // Max entries in the cache
                    1,  // Max total size of elements in eviction queue
                    1,                     // Max length of eviction queue
                    1);
        } else {
            return new MemoryCacheParams(
                    computeMemoryCacheSize() / 2,            // Max total size of elements in the cache
                    256,                      // Max entries in the cache
                    Integer.MAX_VALUE,  // Max total size of elements in eviction queue
                    Integer.MAX_VALUE,                     // Max length of eviction queue
                    Integer.MAX_VALUE);
        }
    }
}
