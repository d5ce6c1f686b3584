/*
 * Wraps the attaching step in Observable.fromCallable. ResultsSetter receives this attacher and
 * the enriched list, and it runs only when the returned observable is subscribed.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;

/**
 * Puts the enriched item list back onto the original response. The presenter argument is not kept.
 */
public class TvChannelResultsAttacher implements Function<List<StaffRecommendItemResponse>, ObservableSource<StaffRecommendItemsResponse>> {
    
    /**
     * The response that the list is put back onto; it is the same object for every call of apply.
     */
    public final StaffRecommendItemsResponse response;
    
    public TvChannelResultsAttacher(TvChannelPresenter tvChannelPresenter, StaffRecommendItemsResponse staffRecommendItemsResponse) {
        this.response = staffRecommendItemsResponse;
    }
    
    @Override
    public ObservableSource<StaffRecommendItemsResponse> apply(final List<StaffRecommendItemResponse> staffRecommendItemResponses) {
        return Observable.fromCallable(new ResultsSetter(this, staffRecommendItemResponses));
    }
}
