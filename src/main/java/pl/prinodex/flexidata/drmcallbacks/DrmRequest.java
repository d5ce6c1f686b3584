package pl.prinodex.flexidata.drmcallbacks;

import pl.prinodex.flexidata.sources.DrmData;

/**
 * What a GenericDrmCallback is asked for. Requests that carry DRM data override getData; the rest
 * return null.
 */
public abstract class DrmRequest {

    public DrmData getData() {
        return null;
    }
}
