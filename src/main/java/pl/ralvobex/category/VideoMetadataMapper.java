/*
 * Adapter that lets RecommendationEnricher flatMap a stored Video into a deferred
 * VideoMetadataUpdater call for one recommendation item.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class VideoMetadataMapper implements Function<Video, ObservableSource<StaffRecommendItemResponse>> {

    /**
     * The item captured on each call of RecommendationEnricher.apply, so each mapper serves a
     * single item.
     */
    public final StaffRecommendItemResponse response;

    public VideoMetadataMapper(RecommendationEnricher RecommendationEnricher, StaffRecommendItemResponse response) {
        this.response = response;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final Video video)  {
        return Observable.fromCallable(new VideoMetadataUpdater(VideoMetadataMapper.this, video));
    }
}
