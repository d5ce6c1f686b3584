package pl.prinodex.flexidataadapter.media.adverts;

import pl.prinodex.flexidataadapter.media.PlaybackItem;

/**
 * One ad server request and the kind of adverts it asks for.
 */
public class AdvertHolder {
    public PlaybackItem.Ads.ADTYPE type;
    public String request;

    public AdvertHolder(PlaybackItem.Ads.ADTYPE type, String request) {
        this.type = type;
        this.request = request;
    }
}
