/*
 * Quality subtype that also carries a track group and index, both NOT_APPLICABLE (-1) unless set,
 * plus an optional track id and a bitrate that defaults to 0. Equality and hash come from Quality,
 * so instances that differ only in track fields are equal.
 */
package pl.prinodex.flexidata.quality;

public class WidevineQuality extends Quality{
    public int trackGroup = NOT_APPLICABLE;
    public static final int NOT_APPLICABLE = -1;

    public int trackIndex = NOT_APPLICABLE;

    public String trackId = null;
    public int trackBitrate = 0;

    public WidevineQuality(String qualityString, int trackGroup, int trackIndex) {
        super(qualityString);
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
    }

    public WidevineQuality(String qualityString, int trackGroup, int trackIndex, String trackId, int trackBitrate) {
        super(qualityString);
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
        this.trackId = trackId;
        this.trackBitrate = trackBitrate;
    }

    public int getTrackBitrate() {
        return trackBitrate;
    }

    public int getTrackGroup() {
        return trackGroup;
    }

    public String getTrackId() {
        return trackId;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    /**
     * Ordering also uses only the quality string; for example "720p" sorts after "480p".
     */
    @Override
    public int compareTo(Object other) {
        return super.compareTo(other);
    }
}
