package pl.prinodex.flexidata.drmcallbacks;

/**
 * Results are an untyped Object, so callers cast them to match the request type they sent.
 */
public interface GenericDrmCallback {

    /**
     * Returns the DRM data required for the given request.
     */
    Object getRequiredDrmData(DrmRequest drmRequest);

    void setBeginDrmCallback(BeginDrmCallback beginDrmCallback);

    String getError();

}
