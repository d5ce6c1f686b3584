package pl.prinodex.gmapi.httprequests;

import pl.prinodex.gmapi.utils.RequestParams;

/**
 * Parameters sent as the query of an HTTP GET licence request.
 */
public class HttpGmRequestParams extends RequestParams {
}
