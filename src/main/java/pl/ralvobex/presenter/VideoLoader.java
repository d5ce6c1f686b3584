/*
 * Links VideoEnricher to HomePresenter.loadVideo and returns the deferred lookup of the item's
 * stored Video, keyed by its vod id or URL.
 */
package pl.ralvobex.presenter;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class VideoLoader implements Function<StaffRecommendItemResponse, ObservableSource<Video>> {
    public final VideoEnricher videoEnricher;

    public VideoLoader(VideoEnricher videoEnricher) {
        this.videoEnricher = videoEnricher;
    }

    @Override
    public ObservableSource<Video> apply(final StaffRecommendItemResponse item) {
        return videoEnricher.homePresenter.loadVideo(item);
    }
}
