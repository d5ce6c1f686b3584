/*
 * Adds an ad length and an optional VideoAd to a plain video source; the constructor that takes an
 * ad copies the ad's hit points into the percentage report list inherited from Source.
 */
package pl.prinodex.flexidata.sources;

import java.util.List;
import java.util.UUID;

import pl.prinodex.flexidata.quality.Track;

public abstract class AdSource extends VideoSourcePlain {

    public long adLength;
    public VideoAd ad;

    public AdSource(Track videoTrack, long adLength) {
        super(videoTrack);
        this.adLength = adLength;
    }

    public AdSource(Track videoTrack, long adLength, VideoAd ad) {
        super(videoTrack);
        this.adLength = adLength;
        this.ad = ad;
        // The ad is dereferenced without a check, so this constructor needs a non-null ad.
        if(ad.getHitPoints() != null){
            setPercentageReportTimeList(ad.getHitPoints());
        }
    }

    public AdSource(final List<Track> videoTracks, long adLength) {
        super(videoTracks);
        this.adLength = adLength;
    }

    public VideoAd getAd() {
        return ad;
    }

    public long getAdLength() {
        return adLength;
    }

    public String getId() {
        // Takes the first three characters of a new random UUID on every call, so two calls
        // usually return different ids.
        return UUID.randomUUID().toString().substring(0, 3);
    }
}
