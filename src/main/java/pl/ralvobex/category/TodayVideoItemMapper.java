/*
 * Maps each Video to a one-item observable built on VideoItemUpdateCallable, which gets this
 * mapper and the Video and runs only on subscription.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

/**
 * Defers the item update to subscription. The merge function argument is not kept.
 */
public class TodayVideoItemMapper implements Function<Video, ObservableSource<StaffRecommendItemResponse>> {
    /**
     * The item the update targets; it is the same one for each Video passed in.
     */
    public final StaffRecommendItemResponse response;

    public TodayVideoItemMapper(VideoMergeFunction videoMergeFunction, StaffRecommendItemResponse response) {
        this.response = response;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final Video video) {
        return Observable.fromCallable(new VideoItemUpdateCallable(this, video));
    }
}
