package pl.prinodex.gmapi;

import pl.prinodex.flexidata.drmcallbacks.DrmRequest;
import pl.prinodex.gmapi.utils.RequestParams;

/**
 * Builds DRM requests and licence request parameters from positional arguments.
 */
public interface DrmRequestFactory {

    DrmRequest createDrmRequest(Object... args);

    RequestParams createRequestParams(Object... args);
}
