package pl.prinodex.gmapi.requests;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2SessionException;

import java.util.HashMap;
import java.util.Map;

import pl.prinodex.gmapi.RpcRequestParams;
import pl.prinodex.gmapi.errors.Errors;
import pl.prinodex.gmapi.errors.GmException;

/**
 * Object of GetMediaRequest class responsible to send request for media asset (like movie, channel, TV program).
 */
public class GetMediaRequest extends RpcRequest {

    /**
     * Method that sends request and returns json string of a media asset
     * @param mediaId id of media asset
     * @param cpid content provider id
     * @return json string of a media asset, or null
     * @throws GmException exception that holds information about error
     */
    public String getMedia(String mediaId, int cpid) throws GmException {
        String assetJson = null;
        // A null or empty mediaId skips the call and returns null.
        if (mediaId != null && mediaId.length() > 0) {
            Map<String, Object> methodParams = new HashMap<>();
            methodParams.put("cpid", cpid);
            methodParams.put("mediaId", mediaId);

            RpcRequestParams requestParams = new RpcRequestParams.RequestParamsBuilder()
                    .setMethod("getMedia")
                    .setParams(methodParams)
                    .setGmCodeException(Errors.CODES.GET_MEDIA_GM_EXCEPTION)
                    .setEmptyResponseCodeException(Errors.CODES.GET_MEDIA_EMPTY_RESPONSE)
                    .build();

            JSONRPC2Request request = createJsonRpcRequest(requestParams);
            try {
                JSONRPC2Response response = sendRequest(request, requestParams);
                // A response without a result yields null here rather than an exception.
                if (response == null || response.getResult() == null) {
                    return null;
                } else {
                    assetJson = response.getResult().toString();
                }
            } catch (JSONRPC2SessionException sessionException) {
                // Transport failures get their own code. Integer.MAX_VALUE marks that there is no
                // server error code.
                throw new GmException(Errors.CODES.GET_MEDIA_JSONRPC2_ERROR, Integer.MAX_VALUE, null, "getMedia", request.toString(), null, sessionException.getMessage(), null, sessionException);
            } catch (Exception e) {
                // Rethrowing unchanged keeps the code chosen in sendRequest instead of turning it
                // into GET_MEDIA_UNKNOWN_EXCEPTION.
                if (e instanceof GmException) {
                    throw (GmException) e;
                } else {
                    e.printStackTrace();
                    throw new GmException(Errors.CODES.GET_MEDIA_UNKNOWN_EXCEPTION, Integer.MAX_VALUE, null, "getMedia", request.toString(), null, e.getMessage(), null, e);
                }
            }
        }
        return assetJson;
    }
}
