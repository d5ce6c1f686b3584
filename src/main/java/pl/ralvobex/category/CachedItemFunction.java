/*
 * Rebuilds one cached list item for offline display. CachedItemVideoFunction loads its stored
 * Video, and then the played progress and short link are copied onto the same item, which is
 * emitted once. ListLoadErrorHandler runs this over each cached item when a page load fails.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class CachedItemFunction implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {
    public final ListLoadErrorHandler handler;

    public CachedItemFunction(ListLoadErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public  ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse item) {
        return Observable.just(item)
                .flatMap(new CachedItemVideoFunction(this))
                .flatMap(new Function<Video, ObservableSource<StaffRecommendItemResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemResponse> apply(@io.reactivex.annotations.NonNull Video video) {
                        // The item is changed in place, so the cached list itself now carries the
                        // local progress.
                        item.setProgressPlayed(video.getTimePlayed());
                        item.setShortLink(video.getShortLink());
                        return Observable.just(item);
                    }
                });
    }
}
