/*
 * Event wrapping one HashTagFavorite, set by the constructor; the stored reference is not copied
 * and may be replaced later.
 */
package pl.ralvobex.data.eventBus;

import pl.ralvobex.data.video.HashTagFavorite;

public class HasTagChangeEvent {

    public HashTagFavorite getHashTagFavorite() {
        return hashTagFavorite;
    }

    public void setHashTagFavorite(HashTagFavorite hashTagFavorite) {
        this.hashTagFavorite = hashTagFavorite;
    }

    public HashTagFavorite hashTagFavorite;

    public HasTagChangeEvent(HashTagFavorite hashTagFavorite) {

        this.hashTagFavorite = hashTagFavorite;
    }

}
