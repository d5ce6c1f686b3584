/*
 * Holds one item. For each local Video found for it, it returns a deferred
 * SafeVideoProgressCallable that copies the Video's progress onto the item without letting
 * exceptions escape.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class SafeVideoProgressMapper implements Function<Video, ObservableSource<StaffRecommendItemResponse>> {
    public final StaffRecommendItemResponse response;

    public SafeVideoProgressMapper(SafeFavoriteStatusMapper safeFavoriteStatusMapper, StaffRecommendItemResponse item) {
        this.response = item;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final Video video) {
        return Observable.fromCallable(new SafeVideoProgressCallable(this, video));
    }
}
