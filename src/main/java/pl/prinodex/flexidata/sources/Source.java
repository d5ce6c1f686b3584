/*
 * Base for playable items: a track list with start and end positions, a DRM callback and
 * percentage report times. The is* methods check the subclass with instanceof, while getType
 * returns one of the TYPE_ constants.
 */
package pl.prinodex.flexidata.sources;

import java.util.ArrayList;
import java.util.List;

import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.quality.Track;

public abstract class Source {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_PRE_ROLL_AD = 1;
    public static final int TYPE_MID_ROLL_AD = 2;
    public static final int TYPE_POST_ROLL_AD = 3;
    public static final int TYPE_SWIRLY_AD = 4;
    /**
     * Single-track constructors wrap the track in a new list; list constructors keep the caller's
     * list itself, so later changes to that list show here.
     */
    public List<Track> tracks;

    public long startPosition;
    public long endPosition;
    public GenericDrmCallback drmCallback;
    public List<Integer> percentageReportTimeList;

    public Source(Track videoTrack) {
        this(videoTrack, 0, 0);
    }

    public Source(Track videoTrack, long startPosition, long endPosition) {
        List<Track> vl = new ArrayList<>();
        vl.add(videoTrack);
        setup(vl, startPosition, endPosition);
    }

    public Source(List<Track> videoTracks) {
        setup(videoTracks, 0, 0);
    }

    public Source(final List<Track> videoTracks, long startPosition, long endPosition) {
        setup(videoTracks, startPosition, endPosition);
    }

    /**
     * Being final, it can't be overridden, so the constructors that call it run only this code;
     * positions default to 0 when omitted.
     */
    public final void setup(List<Track> videoTracks, long startPosition, long endPosition) {

        tracks = videoTracks;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    public abstract List<Quality> getAvailableQualities();

    public List<Integer> getPercentageReportTimeList() {
        return percentageReportTimeList;
    }

    public abstract GenericDrmCallback getDrmCallback();

    public abstract long getEndPosition();

    public abstract long getStartPosition();

    /**
     * True for any AdSource subclass, whatever its getType returns.
     */
    public boolean isAd() {
        return this instanceof AdSource;
    }

    public boolean isProtected() {
        // Reads the field, not getDrmCallback(), so the answer depends only on what was assigned
        // to drmCallback.
        return drmCallback != null;
    }

    public boolean isPseudo() {
        return this instanceof VideoSourcePseudo;
    }

    public boolean isSwirly() {
        return this instanceof AdSwirlySource;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public void setPercentageReportTimeList(final List<Integer> percentageReportTimeList) {
        this.percentageReportTimeList = percentageReportTimeList;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public abstract Track getTrackForQuality(final String quality);

    public abstract int getType();
}
