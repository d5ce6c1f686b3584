/*
 * Produces HTTP Basic authorization from the fixed user and password getters, either as a single
 * header value or as a new single-entry map keyed "Authorization".
 */
package pl.ralvobex.utils;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class WebUtil {
    public static final int WEB_KONKUR_CP_ID = 11;
    public static final String BRIDGE_INTERFACE = "BridgeAndroid";

    public static String getBasicUs() {
        return "YOUR_BASIC_AUTH_USER";
    }

    public static String getBasicPw() {
        return "YOUR_BASIC_AUTH_PASSWORD";
    }

    public static String getWebAuthorizationHeader() {
        String userPw = WebUtil.getBasicUs() + ":" + WebUtil.getBasicPw();
        // NO_WRAP keeps the encoded value free of line breaks, which a header value cannot
        // contain.
        return "Basic " + Base64.encodeToString(userPw.getBytes(), Base64.NO_WRAP);
    }

    public static Map<String, String> getBasicAuthHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", getWebAuthorizationHeader());
        return headers;
    }
}
