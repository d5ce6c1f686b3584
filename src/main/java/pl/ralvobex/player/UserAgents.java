/*
 * Builds User-Agent strings from the app name, the system http.agent property, the WebView default
 * agent and device data. Parsing errors are printed and swallowed, so callers receive a fallback
 * value instead of an exception.
 */
package pl.ralvobex.player;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import pl.prinodex.commonutils.DevicePerformance.DeviceRating;

public class UserAgents {
    @SuppressWarnings("deprecation")
    public static String getUAForGemius(String userAgent, String sdk, Context context) {
        userAgent = userAgent + sdk + " ";
        String standardUA = null;
        try {
            standardUA = WebSettings.getDefaultUserAgent(context);
            String fragment = standardUA.substring(standardUA.indexOf("("));
            if (fragment.length() > 0) {
                userAgent = userAgent + fragment;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            return standardUA;
        }

        return userAgent;
    }


    /**
     * Filled on the first successful call and reused afterwards, so the widevine value from that
     * first call stays in every later result.
     */
    public static String cachedAdditionalInfo;
    //producent;model;OS i wersja(1.6, 2.1,2.2,2.0 itd)
    public static String getUserAgentAdditionalInfo(boolean widevineEnabled) {
        String additionalInfo = "";
        try {
            // Splits on "(" and rejoins all pieces after the first, so "Dalvik/2.1.0 (Linux; U;
            // Android 10)" yields " (Linux; U; Android 10)" and then " (Linux; U; Android 10;
            // widevine=true)". A missing property, or one without "(", throws and returns "". The
            // cache stays unset in that case, so the next call retries.
            if (cachedAdditionalInfo == null) {
                String[] parts = System.getProperty("http.agent").split("\\(");
                additionalInfo = " (" + parts[1];
                for (int i = 2; i < parts.length; i++) {
                    additionalInfo += "(" + parts[i];
                }
                if (additionalInfo.endsWith(")"))
                    additionalInfo = additionalInfo.substring(0, additionalInfo.length() - 1) + "; widevine=" + widevineEnabled + ")";
                cachedAdditionalInfo = additionalInfo;
            }
            else
                additionalInfo = cachedAdditionalInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return additionalInfo;
    }


    /**
     * Gives "(<manufacturer> <model>; <release> Android)", for example "(<manufacturer> <model>;
     * 11 Android)" on release 11.
     */
    public static String getUAForAdOcean() {
        return "(" + DeviceRating.getManufacturer() +
                " " + DeviceRating.getModel() + "; "
                + Build.VERSION.RELEASE +" Android)";
    }

    /**
     * Uses the same parsing as getUserAgentAdditionalInfo but without the cache, so
     * widevineEnabled applies on every call. On failure the bare appName is returned.
     */
    public static String getAppUserAgent(String appName, boolean widevineEnabled) {
        String userAgent = appName;
        try {
            String[] parts = System.getProperty("http.agent").split("\\(");
            String additionalInfo = " (" + parts[1];
            for (int i = 2; i < parts.length; i++) {
                additionalInfo += "(" + parts[i];
            }
            if (additionalInfo.endsWith(")"))
                additionalInfo = additionalInfo.substring(0, additionalInfo.length() - 1) + "; widevine=" + Boolean.valueOf(widevineEnabled).toString() + ")";
            userAgent = userAgent + additionalInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }
}
