/*
 * Plain VideoSource built from one track or from a list, optionally with a start/end range.
 */
package pl.prinodex.flexidata.sources;

import java.util.List;

import pl.prinodex.flexidata.quality.Track;

/**
 * Unprotected source: its track URLs play as they are.
 */
public class VideoSourcePlain extends VideoSource {

    public VideoSourcePlain(Track videoTrack) {
        // Every constructor passes a null callback, so getDrmCallback returns null for this
        // source.
        super(videoTrack, null);
    }

    public VideoSourcePlain(List<Track> videoTracks) {
        super(videoTracks, null);
    }

    public VideoSourcePlain(List<Track> videoTracks, long startPosition, long endPosition) {
        super(videoTracks, startPosition, endPosition, null);
    }
}
