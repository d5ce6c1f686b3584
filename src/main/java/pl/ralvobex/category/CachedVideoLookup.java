/*
 * Adapts SubCategoryPresenter.fetchLocalVideo into an RxJava function, so CachedVideoEnricher can
 * flatMap an item into its stored Video record.
 */
package pl.ralvobex.category;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class CachedVideoLookup implements Function<StaffRecommendItemResponse, ObservableSource<Video>> {
    
    public final CachedVideoEnricher enricher;
    
    public CachedVideoLookup(CachedVideoEnricher CachedVideoEnricher) {
        this.enricher = CachedVideoEnricher;
    }
    
    @Override
    public ObservableSource<Video> apply(final StaffRecommendItemResponse staffRecommendationItem) {
        // Reaches the presenter through the enricher's LoadErrorHandler, which is this class's
        // only route to it.
        return SubCategoryPresenter.fetchLocalVideo(enricher.handler.presenter, staffRecommendationItem);
    }
}
