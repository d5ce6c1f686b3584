/*
 * Looks up the stored Video for a cached item by reaching through the CachedItemFunction to its
 * handler's presenter and calling loadVideo, which yields a new Video when none is saved.
 */
package pl.ralvobex.category;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class CachedItemVideoFunction implements Function<StaffRecommendItemResponse, ObservableSource<Video>> {
    public final CachedItemFunction itemFunction;

    public CachedItemVideoFunction(CachedItemFunction itemFunction) {
        this.itemFunction = itemFunction;
    }

    @Override
    public ObservableSource<Video> apply(@io.reactivex.annotations.NonNull StaffRecommendItemResponse item) {
        return itemFunction.handler.presenter.loadVideo(item);
    }
}
