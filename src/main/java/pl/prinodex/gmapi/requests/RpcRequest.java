/*
 * Shared base for the JSON-RPC calls: holds connection and session settings that callers set
 * before use, turns RpcRequestParams into a JSONRPC2Request, and sends it. sendRequest adds
 * message, authentication, device and client fields to the parameter map. It answers from
 * CacheManager when the same parameters and method were seen before, and otherwise retries the
 * HTTP call with growing random pauses. A result returns the response; an error reply or no reply
 * becomes a GmException built from the codes carried in RpcRequestParams. Optional logging prints
 * each request, response and an equivalent curl command.
 */
package pl.prinodex.gmapi.requests;

import android.content.Context;
import android.util.Log;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2Session;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2SessionException;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import pl.prinodex.commonutils.PersonalizationUtils;
import pl.prinodex.flexidataadapter.media.ErrorData;
import pl.prinodex.flexidataadapter.media.parsers.CommonParsers;
import pl.prinodex.gmapi.CacheManager;
import pl.prinodex.gmapi.GmApiConfig;
import pl.prinodex.gmapi.RpcRequestParams;
import pl.prinodex.gmapi.errors.Errors;
import pl.prinodex.gmapi.errors.GmException;
import pl.prinodex.gmapi.utils.RpcUtils;

public class RpcRequest {

    public static final String MNS_NAVIGATION = "navigation";
    public static final String MNS_DRM = "drm";

    /**
     * The pause grows with the attempt number. Attempt 0 waits 0 ms, attempt 1 waits between 2000
     * and 5000 ms, and attempt 2 waits between 4000 and 10000 ms.
     */
    public static long getRandomIntervalForRetry(int retriesCount) {
        return getRandomIntervalForRetry() * retriesCount;
    }

    public static long getRandomIntervalForRetry() {
        Random rand = new Random();
        // nextInt(3001) yields 0 to 3000, so the base interval lies between 2000 and 5000 ms
        // inclusive.
        return 2000 + rand.nextInt(3000 + 1);
    }

    public final String generateRequestId() {
        // Ids are random and range from 10 to 10009, so two requests may share an id.
        return String.valueOf(new Random().nextInt(10000) + 10);
    }

    /**
     * These public fields are set through the setters below and read by sendRequest on every call.
     * They must be set before sending and are shared by all calls made on one instance.
     */
    public String sessionId;
    public String sessionKey;
    public int sessionKeyExpirationTime;
    public String uuidSessionKey;
    public String serviceUrl;
    public Context context;
    public String clientId;

    public String getLogTag() {
        return this.getClass().getSimpleName();
    }

    public void logRequestAndResponse(JSONRPC2Request request, JSONRPC2Response response,
                                      String serviceUrl) {
        // Each line is gated on the logging switch in GmApiConfig; the curl line also needs a
        // service URL.
        if (GmApiConfig.getInstance().isLoggingEnabled() && serviceUrl != null && request != null) {
            logCurlCommand(request, serviceUrl);
        }
        if (GmApiConfig.getInstance().isLoggingEnabled() && request != null) {
            Log.d(getLogTag(), "Request: " + request.toString());
        }
        if (GmApiConfig.getInstance().isLoggingEnabled() && response != null) {
            Log.d(getLogTag(), "Response: " + response.toString());
        }
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setSessionData(String sessionId, String sessionKey, int sessionKeyExpirationTime, String uuidSessionKey) {
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
        this.sessionKeyExpirationTime = sessionKeyExpirationTime;
        this.uuidSessionKey = uuidSessionKey;
    }

    public JSONRPC2Request createJsonRpcRequest(RpcRequestParams requestData) {
        Map<String, Object> requestParams = requestData.getParams();
        return new JSONRPC2Request(requestData.getMethod(), requestParams, generateRequestId());
    }

    public JSONRPC2Response sendRequest(JSONRPC2Request request, RpcRequestParams requestData) throws JSONRPC2SessionException, IOException, GmException {

        String methodName = requestData.getMethod();
        Map<String, Object> requestParams = requestData.getParams();
        Errors.CODES gmExceptionCode = requestData.getGmException();
        Errors.CODES emptyExceptionCode = requestData.getEmptyException();

        String messageId = null;
        // With a uuidSessionKey, RpcUtils builds a message whose id is kept so that any
        // GmException raised below can name it. Without one the id stays null.
        if (uuidSessionKey != null) {
            Map<String, String> message = RpcUtils.getMessage(uuidSessionKey);
            requestParams.put("message", message);
            messageId = message.get("id");
        }
        JSONRPC2Response response = null;

        // A missing URL is looked up by method name and written back to the field, so later calls
        // on this instance reuse it even for another method.
        if (serviceUrl == null) {
            serviceUrl = GmApiConfig.getInstance().getServiceUrl(methodName);
        }

        // A session id and key select a signed session token, and sessionKeyExpirationTime is used
        // only here. Otherwise the device id identifies the caller.
        if (sessionId != null && sessionKey != null && methodName != null) {
            requestParams.put("authData", RpcUtils.getSessionToken(requestData.getMethodNameSpace(), methodName, sessionId, sessionKey, sessionKeyExpirationTime));
        } else {
            Map<String, String> deviceIdObject = new LinkedHashMap<>();
            deviceIdObject.put("type", "other");
            // PersonalizationUtils derives the device id from context, so context is needed on
            // this path.
            deviceIdObject.put("value", PersonalizationUtils.getUniqueDeviceId(context));
            requestParams.put("deviceId", deviceIdObject);
        }

        if (clientId != null) {
            requestParams.put("clientId", clientId);
        }

        // new URL throws MalformedURLException for a bad serviceUrl, which some subclasses catch
        // separately. The inspector gets the method and the final parameters and is asked after a
        // successful reply whether it may be cached.
        JSONRPC2Session JSONRPC2Session = RpcUtils.getSession(new URL(serviceUrl), GmApiConfig.getInstance().getConnectionConfigurator());
        JSONRPC2Session.setRawResponseInspector(CacheManager.getInstance().getInspector(methodName, requestParams));

        // The key is taken after authData or deviceId, message and clientId are added, so a change
        // in any of them gives a different key.
        final String hash = requestParams.toString() + ":" + methodName;
        final boolean cacheExists = CacheManager.getInstance().isInCache(hash);

        if (cacheExists) {
            String json = CacheManager.getInstance().jsonFromCache(hash);
            // A hit skips the network entirely; the stored JSON becomes the result of a fresh
            // response with a new random id.
            response = new JSONRPC2Response(json, generateRequestId());
            return response;
        } else {
            int retry = 0;
            // A limit of 0 or less skips the loop, leaving response null and ending in the
            // empty-response exception.
            int retryLimit = GmApiConfig.getInstance().getAllowedRetriesCount();

            while (retry < retryLimit) {
                response = JSONRPC2Session.send(request);
                logRequestAndResponse(request, response, serviceUrl);

                // Only a response with a result ends the loop. An error reply is retried like a
                // missing one, and only the last reply is inspected after the loop.
                if (response != null && response.getResult() != null) {
                    // The raw-response inspector must be a CacheManager.InspectorGadget or the
                    // cast fails. It stores the result under the hash only when the hash is not
                    // yet cached and it judges the reply cacheable.
                    if (!CacheManager.getInstance().isInCache(hash)
                            && ((CacheManager.InspectorGadget) JSONRPC2Session.getRawResponseInspector()).shouldBeCached()) {
                        ((CacheManager.InspectorGadget) JSONRPC2Session.getRawResponseInspector()).setContent(response.getResult().toString(), hash);
                    }
                    return response;
                }
                try {
                    Thread.sleep(getRandomIntervalForRetry(retry));
                } catch (InterruptedException e) {
                    // An interrupt ends the loop; no further attempt runs.
                    Thread.currentThread().interrupt();
                    break;
                }
                retry++;
            }
        }
        // An error reply is parsed for its code, message and optional user message, and the parsed
        // code becomes the exception's server code.
        if (response != null && response.getError() != null) {
            ErrorData errorData = CommonParsers.parseErrorData(response.getError().toString());
            throw new GmException(gmExceptionCode, errorData.getCode(), messageId, methodName, request.toString(), response.getError().toString(), errorData.getMessage(), errorData.getData() != null ? errorData.getData().getUserMessage() : null, new Exception());
        }
        // Reached when no usable reply came; Integer.MAX_VALUE stands where a server code would
        // be.
        throw new GmException(emptyExceptionCode, Integer.MAX_VALUE, messageId, methodName, request.toString(), null, null, "RESPONSE_IS_NULL", new Exception());
    }


    public final void logCurlCommand(JSONRPC2Request jsonRpcRequest, String urlString) {
        String userAgent = GmApiConfig.getInstance().getUserAgent();
        String jsonString = jsonRpcRequest.toString();
        // The command adds the configured user agent and pipes the reply through python's
        // json.tool for readable output.
        Log.d(getLogTag(), "curl" + " -A " + "\"" + userAgent + "\"" + " --data " + "'" + jsonString + "'" + " " + urlString + " | python -m json.tool");
    }

}
