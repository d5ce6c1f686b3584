/*
 * Holds one stored favorite. For the local Video found for it, it returns a deferred
 * PayloadToItemCallable that rebuilds the item from the favorite's payload and that Video's
 * progress; nothing runs until the source is subscribed.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.VideoFavorite;

public class VideoToItemMapper implements Function<Video, ObservableSource<StaffRecommendItemResponse>> {
    public final VideoFavorite favorite;

    public VideoToItemMapper(FavoriteToItemMapper favoriteToItemMapper, VideoFavorite video) {
        this.favorite = video;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final Video video){
        PayloadToItemCallable payloadToItemCallable = new PayloadToItemCallable(this, video);
        return Observable.fromCallable(payloadToItemCallable);
    }
}
