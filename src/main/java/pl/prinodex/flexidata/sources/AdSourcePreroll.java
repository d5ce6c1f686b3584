/*
 * Pre-roll advert source; only getType differs, while track, ad length and ad go to AdSource
 * unchanged.
 */
package pl.prinodex.flexidata.sources;

import pl.prinodex.flexidata.quality.Track;

public class AdSourcePreroll extends AdSource {

    public AdSourcePreroll(Track videoTrack, long adLength, VideoAd ad) {
        super(videoTrack, adLength, ad);
    }

    @Override
    public int getType() {
        return TYPE_PRE_ROLL_AD;
    }
}
