/*
 * Builds JSON-RPC 2.0 parameter maps for license requests, plus the small maps and session objects
 * sent alongside them. The license builders chain: the pseudo variant delegates unchanged to
 * createLicenseParams, and the Widevine variant adds key and source IDs on top of that same base
 * map. getSessionToken wraps computeHmacSignature, which signs a pipe-joined string with the
 * session key. getMessage stamps an id with the current UTC time from getTimestampISO8601.
 */
package pl.prinodex.gmapi.utils;

import android.util.Base64;

import com.thetransactioncompany.jsonrpc2.client.ConnectionConfigurator;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2Session;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import pl.prinodex.gmapi.requests.RpcGmRequestParams;

public class RpcUtils {

    /**
     * Available request parameters in json rpc 2.0 format
     */
    public static final String PARAM_SOURCE_ID = "source_id";
    public static final String PARAM_KEY_ID = "key_id";
    public static final String PARAM_SERVICE_URL = "service_url";

    public static final String PARAM_SESSION_ID = "session_id";
    public static final String PARAM_SESSION_KEY = "session_key";
    public static final String PARAM_SESSION_KEY_EXPIRATION_TIME = "session_key_expiration_time";
    public static final String PARAM_UUID_SESSION_KEY = "uuid_session_key";

    /**
     * Seconds precision with no fractional part; the quoted Z is emitted as a fixed character.
     */
    public static final String FORMAT_ISO_8601_DATE = "yyyy-MM-dd'T'HH:mm:ss'Z'";


    public static RequestParams createLicenseParams(
            String id,
            int cpid,
            String session_id,
            String session_key,
            int session_key_expiration_time,
            String uuid_session_key,
            String service_url,
            String quality,
            String login,
            int download) {


        // A fresh RpcGmRequestParams on each call, so callers can add keys to one request without
        // touching another.
        RequestParams params = new RpcGmRequestParams();

        // Integer arguments are autoboxed into the Object map. The keys "id", "cpid", "quality",
        // "login" and "download" are literals rather than the constants above.
        params.put("id", id);
        params.put("cpid", cpid);
        params.put(PARAM_SESSION_ID, session_id);
        params.put(PARAM_SESSION_KEY, session_key);
        params.put(PARAM_SESSION_KEY_EXPIRATION_TIME, session_key_expiration_time);
        params.put(PARAM_UUID_SESSION_KEY, uuid_session_key);
        params.put(PARAM_SERVICE_URL, service_url);
        params.put("quality", quality);
        params.put("login", login);
        params.put("download", download);

        return params;
    }


    public static RequestParams createPseudoLicenseParams(
            String id,
            int cpid,
            String session_id,
            String session_key,
            int session_key_expiration_time,
            String uuid_session_key,
            String service_url,
            String quality,
            String login,
            int download) {

        // Passes the arguments through in the same order, so both methods produce identical maps.
        return createLicenseParams(id,cpid, session_id, session_key, session_key_expiration_time, uuid_session_key, service_url, quality, login, download);
    }

    public static RequestParams createWidevineLicenseParams(
            String id,
            int cpid,
            String session_id,
            String session_key,
            int session_key_expiration_time,
            String uuid_session_key,
            String service_url,
            String keyId,
            String sourceId,
            int download,
            String quality,
            String login
    ) {


        // The signature takes download before quality and login, and this call reorders them for
        // the base builder; callers must follow this method's order, not createLicenseParams's.
        RequestParams params = createLicenseParams(id, cpid, session_id, session_key, session_key_expiration_time, uuid_session_key, service_url, quality, login, download);
        // Added after the ten base keys, so the finished map has twelve entries.
        params.put(PARAM_KEY_ID, keyId);
        params.put(PARAM_SOURCE_ID, sourceId);

        return params;
    }


    /**
     * Get message with properly formatted data
     */
    public static Map<String,String> getMessage( String id) {
        // The returned map holds exactly two entries, "id" and this timestamp.
        String timestamp = getTimestampISO8601();
        Map<String,String> message = new HashMap<String,String>();
        message.put("id",id);
        message.put("timestamp",timestamp);
        return message;
    }
    /**
     * Get session
     */
    public static JSONRPC2Session getSession(URL gmUrlProductionString, ConnectionConfigurator ccc) {
        // The configurator is installed before the session is handed out, so requests made through
        // this session use ccc to set up their connections.
        JSONRPC2Session jsonRPCSession = new JSONRPC2Session(gmUrlProductionString);
        jsonRPCSession.setConnectionConfigurator(ccc);
        return jsonRPCSession;

    }

    /**
     * Wraps the signature string under the single key "sessionToken". If signing fails, an
     * IllegalStateException is thrown.
     */
    public static Map<String,String> getSessionToken(String nameSpace,String method,String sessionId,String sessionKey,int sessionKeyExpirationTime) {
        String token = computeHmacSignature(nameSpace,method,sessionId,sessionKey,sessionKeyExpirationTime);
        Map<String,String> sessionTokenMap = new HashMap<String, String>();
        sessionTokenMap.put("sessionToken",token);
        return sessionTokenMap;
    }

    public static String getTimestampISO8601() {
        // A new formatter is built on each call, so concurrent callers share no SimpleDateFormat
        // state.
        TimeZone TZ = TimeZone.getTimeZone("UTC");
        // Formats in UTC with a literal 'Z' suffix.
        DateFormat df = new SimpleDateFormat(FORMAT_ISO_8601_DATE, new Locale("pl_PL"));
        df.setTimeZone(TZ);
        return df.format(new Date());
    }
    /**
     * Signs "sessionId|sessionKeyExpirationTime|nameSpace|method" with HMAC-SHA256 using the
     * base64 session key; returns the input followed by the signature, or throws
     * IllegalStateException on failure.
     */
    public static String computeHmacSignature(String nameSpace,String method,String sessionId,String sessionKey,int sessionKeyExpirationTime) {

        String result = "";
        try {
            // Example: sessionId "s1", expiration 3600, nameSpace "ns" and method "get" give
            // "s1|3600|ns|get". The result is that string followed by "|" and the signature.
            String input = sessionId + "|" +  Integer.toString(sessionKeyExpirationTime) + "|" + nameSpace + "|" + method;
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key must be URL-safe base64 without line wraps. A key that fails to decode ends
            // in the catch and raises an exception.
            SecretKeySpec sks = new SecretKeySpec(Base64.decode(sessionKey, Base64.URL_SAFE | Base64.NO_WRAP), "HmacSHA256");
            mac.init(sks);
            // The bytes are taken as UTF-8. getBytes with a charset name throws a checked
            // exception, which the surrounding catch also handles.
            byte[] digest = mac.doFinal(input.getBytes("UTF-8"));
            // Uses the same URL-safe, unwrapped base64 flags as the key decode, so the output
            // contains no line breaks.
            result = input + "|" +  Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm, a bad key or an encoding error, is
            // rethrown unchecked, so the initial empty result is never returned.
            throw new IllegalStateException("Unable to compute session signature", e);
        }

        return result;
    }
}
