package pl.prinodex.flexidata.sources;

import java.util.ArrayList;
import java.util.List;

import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.quality.Track;

/**
 * Content source: its tracks, the start/end range and the DRM callback kept in the drmCallback
 * field.
 */
public abstract class VideoSource extends Source {

    public VideoSource(Track videoTrack, GenericDrmCallback drmCallback) {
        super(videoTrack);
        this.drmCallback = drmCallback;
    }

    public VideoSource(Track videoTrack, long startPosition, long endPosition, GenericDrmCallback drmCallback) {
        super(videoTrack, startPosition, endPosition);
        this.drmCallback = drmCallback;
    }

    public VideoSource(List<Track> videoTracks, GenericDrmCallback drmCallback) {
        super(videoTracks);
        this.drmCallback = drmCallback;
    }

    public VideoSource(List<Track> videoTracks, long startPosition, long endPosition, GenericDrmCallback drmCallback) {
        super(videoTracks, startPosition, endPosition);
        this.drmCallback = drmCallback;
    }

    @Override
    public List<Quality> getAvailableQualities() {
        List<Quality> qualities = new ArrayList<>();
        for (Track track : tracks) {
            qualities.add(track.getQuality());
        }
        return qualities;
    }

    @Override
    public GenericDrmCallback getDrmCallback() {
        return drmCallback;
    }

    @Override
    public long getEndPosition() {
        return endPosition;
    }

    @Override
    public long getStartPosition() {
        return startPosition;
    }

    /**
     * The track of that quality, else the first track (one-track sources such as adverts play
     * whatever quality is asked for), or null when there are no tracks.
     */
    @Override
    public Track getTrackForQuality(String quality) {
        for (Track track : tracks) {
            if (track.getQuality() != null && track.getQuality().getQualityString().equalsIgnoreCase(quality)) {
                return track;
            }
        }
        return tracks.isEmpty() ? null : tracks.get(0);
    }

    @Override
    public int getType() {
        return TYPE_VIDEO;
    }
}
