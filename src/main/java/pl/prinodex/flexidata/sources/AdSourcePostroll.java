/*
 * Post-roll advert source; only getType differs, while track, ad length and ad go to AdSource
 * unchanged.
 */
package pl.prinodex.flexidata.sources;

import pl.prinodex.flexidata.quality.Track;

public class AdSourcePostroll extends AdSource {

    public AdSourcePostroll(Track videoTrack, long adLength, VideoAd ad) {
        super(videoTrack, adLength, ad);
    }

    @Override
    public int getType() {
        return TYPE_POST_ROLL_AD;
    }
}
