/*
 * Per-item step of the cached fallback: looks up the local Video record for a cached item through
 * VideoLookupMapper, copies its time played and short link onto that same item, and emits the
 * item.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class CachedVideoMapper implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {
    public final LoadErrorConsumer loadErrorConsumer;

    public CachedVideoMapper(LoadErrorConsumer loadErrorConsumer) {
        this.loadErrorConsumer = loadErrorConsumer;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse item) {
        return Observable.just(item)
                .flatMap(new VideoLookupMapper(this))
                .flatMap(new Function<Video, ObservableSource<StaffRecommendItemResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemResponse> apply(Video video) {
                        // The item is changed in place, so the matching entry in the shared cached
                        // list changes too, not only the emitted value.
                        item.setProgressPlayed(video.getTimePlayed());
                        item.setShortLink(video.getShortLink());

                        return Observable.just(item);
                    }
                });
    }
}
