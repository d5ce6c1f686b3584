package pl.prinodex.flexidata.sources;

import java.util.List;

import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexidata.quality.Track;

/**
 * Widevine source: the player gets its keys through the DRM callback.
 */
public class VideoSourceProtected extends VideoSource {

    public VideoSourceProtected(List<Track> videoTracks, long startPosition, long endPosition, GenericDrmCallback drmCallback) {
        super(videoTracks, startPosition, endPosition, drmCallback);
    }
}
