/*
 * Adapter that lets LocalVideoEnricher flatMap a stored Video into a deferred VideoProgressUpdater
 * call for the item it was built with.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class VideoProgressMapper implements Function<Video, ObservableSource<StaffRecommendItemResponse>> {

    /**
     * One item per mapper, captured when LocalVideoEnricher.apply runs.
     */
    public final StaffRecommendItemResponse response;

    public VideoProgressMapper(LocalVideoEnricher LocalVideoEnricher, StaffRecommendItemResponse response) {
        this.response = response;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final Video video)  {
        return Observable.fromCallable(new VideoProgressUpdater(VideoProgressMapper.this, video));
    }
}
