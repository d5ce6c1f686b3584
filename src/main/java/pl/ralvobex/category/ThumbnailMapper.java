/*
 * Second stage of ThumbnailEnricher. It receives the Video found for an item and defers a
 * ThumbnailUpdater that writes that Video onto the item captured in the constructor.
 */
package pl.ralvobex.category;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class ThumbnailMapper implements Function<Video, ObservableSource<StaffRecommendItemResponse>> {
    
    public final StaffRecommendItemResponse response;
    
    public ThumbnailMapper(ThumbnailEnricher enricher, StaffRecommendItemResponse response) {
        this.response = response;
    }
    
    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(@NonNull Video video) {
        return Observable.fromCallable(new ThumbnailUpdater(this, video));
    }
}
