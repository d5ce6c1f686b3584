package pl.prinodex.gmapi.requests;

import pl.prinodex.gmapi.utils.RequestParams;

/**
 * Parameters of a JSON-RPC licence request.
 */
public class RpcGmRequestParams extends RequestParams {
}
