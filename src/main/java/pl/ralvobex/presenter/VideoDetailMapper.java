/*
 * Second step of VideoEnricher. Given the stored Video for one item, it emits that same item once
 * VideoDetailTask has copied the stored details onto it, and the copy waits until subscription.
 */
package pl.ralvobex.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class VideoDetailMapper implements Function<Video, ObservableSource<StaffRecommendItemResponse>> {
    public final StaffRecommendItemResponse response;

    public VideoDetailMapper(VideoEnricher videoEnricher, StaffRecommendItemResponse response) {
        this.response = response;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final Video video) {
        return Observable.fromCallable(new VideoDetailTask(this, video));
    }
}
