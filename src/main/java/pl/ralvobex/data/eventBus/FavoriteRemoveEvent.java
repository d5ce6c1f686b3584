/*
 * Event wrapping one VideoFavorite; the reference is stored uncopied and stays replaceable through
 * the public field or setter.
 */
package pl.ralvobex.data.eventBus;

import pl.ralvobex.data.video.VideoFavorite;

public class FavoriteRemoveEvent {
    public FavoriteRemoveEvent(VideoFavorite videoFavorite) {
        this.videoFavorite = videoFavorite;
    }

    public VideoFavorite getVideoFavorite() {
        return videoFavorite;
    }

    public void setVideoFavorite(VideoFavorite videoFavorite) {
        this.videoFavorite = videoFavorite;
    }

    public VideoFavorite videoFavorite;
}
