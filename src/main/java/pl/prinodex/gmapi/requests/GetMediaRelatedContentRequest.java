/*
 * Fetches the content related to one media asset over JSON-RPC and returns the result as a JSON
 * string. getMediaRelatedContent builds the parameter map and wraps it, with the method name and
 * error codes, in RpcRequestParams. It then hands that to the inherited createJsonRpcRequest and
 * sendRequest, which add session data, consult the cache and retry. Failures come back as
 * GmException.
 */
package pl.prinodex.gmapi.requests;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2SessionException;

import java.util.HashMap;
import java.util.Map;

import pl.prinodex.gmapi.RpcRequestParams;
import pl.prinodex.gmapi.errors.Errors;
import pl.prinodex.gmapi.errors.GmException;

public class GetMediaRelatedContentRequest extends RpcRequest {

    /**
     * A null mediaId skips the call and returns null, but an empty string is still sent. A
     * negative offset or limit leaves that key out of the map, so -1 sends nothing while 0 is sent
     * as 0.
     */
    public String getMediaRelatedContent(String mediaId, int cpid, int offset, int limit) throws GmException {
        String assetJson = null;
        if (mediaId != null) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("cpid", cpid);
            methodParams.put("mediaId", mediaId);
            if (offset >= 0) {
                methodParams.put("offset", offset);
            }
            if (limit >= 0) {
                methodParams.put("limit", limit);
            }

            RpcRequestParams requestParams = new RpcRequestParams.RequestParamsBuilder()
                    .setMethod("getMediaRelatedContent")
                    .setParams(methodParams)
                    .setGmCodeException(Errors.CODES.GET_MEDIA_RELATED_CONTENT_GM_EXCEPTION)
                    .setEmptyResponseCodeException(Errors.CODES.GET_MEDIA_RELATED_CONTENT_EMPTY_RESPONSE)
                    .build();

            JSONRPC2Request request = createJsonRpcRequest(requestParams);
            try {
                JSONRPC2Response response = sendRequest(request, requestParams);
                if (response == null || response.getResult() == null) {
                    return null;
                } else {
                    assetJson = response.getResult().toString();
                }
            } catch (JSONRPC2SessionException sessionException) {
                // Integer.MAX_VALUE fills the slot where sendRequest puts the server's error code,
                // since no server reply exists on this path.
                throw new GmException(Errors.CODES.GET_MEDIA_RELATED_CONTENT_JSONRPC2_ERROR, Integer.MAX_VALUE, null, "getMediaRelatedContent", request.toString(), null, sessionException.getMessage(), null, sessionException);
            } catch (Exception e) {
                // A GmException from sendRequest already carries the code chosen from the
                // builder's settings and is passed on unchanged. Anything else, such as an
                // IOException, is wrapped as an unknown error.
                if (e instanceof GmException) {
                    throw (GmException) e;
                } else {
                    e.printStackTrace();
                    throw new GmException(Errors.CODES.GET_MEDIA_RELATED_CONTENT_UNKNOWN_EXCEPTION, Integer.MAX_VALUE, null, "getMediaRelatedContent", request.toString(), null, e.getMessage(), null, e);
                }
            }
        }
        return assetJson;
    }
}
