package pl.prinodex.flexidata.sources;

/**
 * Data a track needs to obtain its playable URL from a DRM service.
 */
public interface DrmData {

    String getId();

    String getUrl();
}
