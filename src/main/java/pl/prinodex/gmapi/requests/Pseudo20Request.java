/*
 * Requests a license from the drm namespace for one source of a media asset and returns the result
 * as a JSON string. Parameters pass through the inherited createJsonRpcRequest and sendRequest.
 * Failures inside the request become a GmException, and whatever is thrown leaves through
 * sneakyThrow, so the signature declares no checked exception.
 */
package pl.prinodex.gmapi.requests;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2SessionException;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import pl.prinodex.gmapi.RpcRequestParams;
import pl.prinodex.gmapi.errors.Errors;
import pl.prinodex.gmapi.errors.GmException;

public class Pseudo20Request extends RpcRequest {

    /**
     * Both mediaId and sourceId must be non-null, and cpid is sent as given. A response without a
     * result also falls through to the missing-parameter exception, so a normal return always
     * carries a string.
     */
    public String getPseudoLicense(int cpid, String mediaId, String sourceId) {
        try {
            if (mediaId != null && sourceId != null) {
                Map<String, Object> methodParams = new HashMap<>();

                methodParams.put("cpid", cpid);
                methodParams.put("mediaId", mediaId);
                methodParams.put("sourceId", sourceId);

                RpcRequestParams requestParams = new RpcRequestParams.RequestParamsBuilder()
                        .setMethod("getPseudoLicense")
                        .setMethodNameSpace(MNS_DRM)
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
                    throw new GmException(Errors.CODES.GET_PSEUDO_LICENSE_JSONRPC2_ERROR, Integer.MAX_VALUE, null, "getPseudoLicense", request.toString(), null, sessionException.getMessage(), null, sessionException);
                } catch (MalformedURLException malformedURLException) {
                    throw new GmException(Errors.CODES.GET_PSEUDO_LICENSE_MALFORMED_URL, Integer.MAX_VALUE, null, "getPseudoLicense", request.toString(), null, malformedURLException.getMessage(), null, malformedURLException);
                } catch (Exception e) {
                    if (e instanceof GmException) {
                        throw (GmException) e;
                    } else {
                        e.printStackTrace();
                        throw new GmException(Errors.CODES.GET_PSEUDO_LICENSE_UNKNOWN_EXCEPTION, Integer.MAX_VALUE, null, "getPseudoLicense", request.toString(), null, e.getMessage(), null, e);
                    }
                }
            }
            throw new GmException(Errors.CODES.GET_PSEUDO_LICENSE_MISSING_PARAMETER, Integer.MAX_VALUE, null, "getPseudoLicense", null, null, "MISSING_PARAM", null, new Exception());
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing throw in front of the call lets the compiler
            // accept that the method ends here.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so nothing is checked at run
        // time and the original throwable is thrown as is. At the call site T is inferred as
        // RuntimeException, which needs no throws clause.
        throw (T) thrown;
    }
}
