/*
 * Sends the prePlayData call in the navigation namespace for one media asset and returns its
 * result as a JSON string. It follows the shared RpcRequest path: build the parameters, create the
 * request, then send it. The namespace matters because sendRequest passes it into the signed
 * session token.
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

public class PrePlayDataRequest extends RpcRequest {

    /**
     * Unlike the getMedia calls, this never returns null. A null mediaId, and likewise a response
     * without a result, both end at the missing-parameter GmException below.
     */
    public String getPrePlayData(String mediaId, int cpid) throws GmException {
        if (mediaId != null) {
            Map<String, Object> methodParams = new HashMap<>();

            methodParams.put("cpid", cpid);
            methodParams.put("mediaId", mediaId);

            RpcRequestParams requestParams = new RpcRequestParams.RequestParamsBuilder()
                    .setMethod("prePlayData")
                    .setMethodNameSpace(MNS_NAVIGATION)
                    .setParams(methodParams)
                    .setGmCodeException(Errors.CODES.PRE_PLAY_DATA_GM_EXCEPTION)
                    .setEmptyResponseCodeException(Errors.CODES.PRE_PLAY_DATA_EMPTY_RESPONSE)
                    .build();

            JSONRPC2Request request = createJsonRpcRequest(requestParams);
            try {
                JSONRPC2Response response = sendRequest(request, requestParams);
                if (response != null && response.getResult() != null) {
                    return response.getResult().toString();
                }
            } catch (JSONRPC2SessionException sessionException) {
                throw new GmException(Errors.CODES.PRE_PLAY_DATA_JSONRPC2_ERROR, Integer.MAX_VALUE, null, "prePlayData", request.toString(), null, sessionException.getMessage(), null, sessionException);
            } catch (Exception e) {
                // The instanceof test keeps the code that sendRequest chose:
                // PRE_PLAY_DATA_GM_EXCEPTION for a server error, or PRE_PLAY_DATA_EMPTY_RESPONSE
                // when no usable answer came.
                if (e instanceof GmException) {
                    throw (GmException) e;
                } else {
                    e.printStackTrace();
                    throw new GmException(Errors.CODES.PRE_PLAY_DATA_UNKNOWN_EXCEPTION, Integer.MAX_VALUE, null, "prePlayData", request.toString(), null, e.getMessage(), null, e);
                }
            }
        }
        // No request exists on the null-mediaId path, so the request text is null and the message
        // names the missing field.
        throw new GmException(Errors.CODES.PRE_PLAY_DATA_MISSING_PARAMETER, Integer.MAX_VALUE, null, "prePlayData", null, null, "MISSING_PARAM_MEDIA_ID", null, new Exception());
    }
}
