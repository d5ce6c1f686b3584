package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (io.fabric, not served by any registry): keeps the kits it is started with;
 * it starts and sends nothing.
 */
public class Fabric {
    private static Object[] kits = new Object[0];

    public static void with(Context context, Object... kits) {
        Fabric.kits = kits;
    }
}
