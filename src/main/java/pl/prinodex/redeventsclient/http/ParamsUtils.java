/*
 * Turns a Params into one JSON object with a fixed snake_case key for each getter, and offers
 * single-value normalisers: whitespace removal, locale-independent lower-casing, trimming,
 * two-decimal rounding, a UTC timestamp and an MD5 session id. Every method is static and keeps no
 * state, so the calls can come in any order.
 */
package pl.prinodex.redeventsclient.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import pl.prinodex.redeventsclient.Utils.StringUtils;

/**
 * Formatting of the values ParamsBuilder stores, and the snake_case JSON body of a Params.
 */
public class ParamsUtils {

    public static String toJson(Params params) throws JSONException {
        // With org.json, a getter that returns null leaves its key out of the body rather than
        // writing a JSON null.
        JSONObject json = new JSONObject();
        json.put("algo_id", params.getAlgoId());
        json.put("cli_version", params.getClientVersion());
        json.put("content_id", params.getContentId());
        json.put("content_type", params.getContentType());
        json.put("dev_class", params.getDevClass());
        json.put("dev_type", params.getDevType());
        json.put("dev_vendor", params.getDevVendor());
        json.put("dev_model", params.getDevModel());
        json.put("duration", params.getDuration());
        json.put("ev_type", params.getEventType());
        json.put("license_id", params.getLicenseId());
        json.put("portal", params.getPortal());
        json.put("quality", params.getQuality());
        json.put("score", params.getScore());
        json.put("os_version", params.getOsVersion());
        json.put("user_agent", params.getUserAgent());
        json.put("sell_model", params.getSellMode());
        json.put("time", params.getTime());
        json.put("platform", params.getPlatform());
        json.put("selection_source", params.getSelectionSource());
        json.put("user_id", params.getUserId());
        json.put("video_length", params.getVideoLength());
        json.put("sharing", params.getSharing());
        json.put("session_id", params.getSessionId());
        // Compact output, with no indentation or line breaks.
        return json.toString();
    }

    /**
     * MD5 of the given values, as 32 hex digits.
     */
    public static String sessionIdFrom(String values) {
        try {
            // Only the two checked exceptions are caught, so a null argument throws
            // NullPointerException instead of returning null.
            byte[] digest = MessageDigest.getInstance("MD5").digest(values.getBytes("UTF-8"));
            // BigInteger(1, ...) reads the 16 bytes as a positive number, and %032x pads it back
            // with leading zeros: a digest starting with byte 0x0a would otherwise print as 31
            // digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are both required on every Java platform, so this null result is not
            // expected in practice.
            return null;
        }
    }

    /**
     * This method and the next three drop all whitespace, so "Android 10" becomes "Android10".
     */
    public static String formatClientVersion(String clientVersion) {
        return StringUtils.withoutSpaces(clientVersion);
    }

    public static String formatDevModel(String devModel) {
        return StringUtils.withoutSpaces(devModel);
    }

    public static String formatDevVendor(String devVendor) {
        return StringUtils.withoutSpaces(devVendor);
    }

    public static String formatOsVersion(String osVersion) {
        return StringUtils.withoutSpaces(osVersion);
    }

    public static String formatPlatform(String platform) {
        // Locale.US keeps the result the same on every device, because lower-casing under some
        // locales (for example, Turkish dotted and dotless i) differs.
        return platform == null ? null : platform.toLowerCase(Locale.US);
    }

    /**
     * Two decimal places; null stays null.
     */
    public static Float formatScore(Float score) {
        // 3.14159 becomes 314.159, rounds to 314 and is divided back to 3.14. Math.round(float)
        // returns an int, so scores above about 21 million saturate.
        return score == null ? null : Math.round(score * 100) / 100f;
    }

    public static String formatSellMode(String sellMode) {
        // trim removes only leading and trailing blanks and control characters, so inner spaces
        // are kept, unlike the whitespace-stripping formatters.
        return sellMode == null ? null : sellMode.trim();
    }

    /**
     * ISO 8601 in UTC, e.g. 2020-05-04T10:15:30Z.
     */
    public static String formatTime(Date time) {
        // SimpleDateFormat holds mutable state, so a fresh instance per call avoids sharing one
        // across threads. A null time throws.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // The 'Z' in the pattern is literal text, so the zone must be UTC for it to be true.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time);
    }

    public static String formatUserAgent(String userAgent) {
        return userAgent == null ? null : userAgent.trim();
    }
}
