package com.gemius.sdk;

/**
 * Stand-in for the Gemius SDK's Config (com.gemius.sdk, not served by any registry): keeps the
 * settings it is given; the stand-in sends nothing.
 */
public class Config {
    private static boolean loggingEnabled;
    private static String appName;
    private static String appVersion;

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setAppInfo(String name, String version) {
        appName = name;
        appVersion = version;
    }
}
