/*
 * Pseudo-DRM VideoSource whose four constructors mirror those of VideoSource, each forwarding the
 * pseudo callback as the shared drmCallback field.
 */
package pl.prinodex.flexidata.sources;

import java.util.List;

import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexidata.quality.Track;

/**
 * Pseudo-DRM source: its tracks hold PseudoDrmData, and the pseudo callback turns them into the
 * playable URL when the player is created.
 */
public class VideoSourcePseudo extends VideoSource {

    /**
     * Single-track form: getTrackForQuality then returns that one track for any quality asked.
     */
    public VideoSourcePseudo(Track videoTrack, GenericDrmCallback pseudoDrmCallback) {
        super(videoTrack, pseudoDrmCallback);
    }

    public VideoSourcePseudo(Track videoTrack, long startPosition, long endPosition, GenericDrmCallback pseudoDrmCallback) {
        // The range forms fix the values that getStartPosition and getEndPosition return.
        super(videoTrack, startPosition, endPosition, pseudoDrmCallback);
    }

    public VideoSourcePseudo(List<Track> videoTracks, GenericDrmCallback pseudoDrmCallback) {
        super(videoTracks, pseudoDrmCallback);
    }

    public VideoSourcePseudo(List<Track> videoTracks, long startPosition, long endPosition, GenericDrmCallback pseudoDrmCallback) {
        super(videoTracks, startPosition, endPosition, pseudoDrmCallback);
    }

    /**
     * Returns the same object as getDrmCallback; there is no separate pseudo field.
     */
    public GenericDrmCallback getPseudoDrmCallback() {
        return drmCallback;
    }
}
