/*
 * Second stage of VideoEnricher. It takes the Video found for an item and defers a
 * VideoItemUpdater that writes it onto the item captured in the constructor.
 */
package pl.ralvobex.category;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class TvChannelVideoToItemMapper implements Function<Video, ObservableSource<StaffRecommendItemResponse>> {
    
    public final StaffRecommendItemResponse response;
    
    public TvChannelVideoToItemMapper(VideoEnricher videoEnricher, StaffRecommendItemResponse item) {
        this.response = item;
    }
    
    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(@NonNull Video video) {
        return Observable.fromCallable(new VideoItemUpdater(this, video));
    }
}
