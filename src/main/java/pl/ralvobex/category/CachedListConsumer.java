/*
 * Final success step of the cached-list fallback started by LoadErrorHandler: it hides the spinner
 * and shows the enriched cached items on the view.
 */
package pl.ralvobex.category;

import io.reactivex.functions.Consumer;

import java.util.List;

import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class CachedListConsumer implements Consumer<List<StaffRecommendItemResponse>> {
    
    public final LoadErrorHandler handler;
    
    public CachedListConsumer(LoadErrorHandler LoadErrorHandler) {
        this.handler = LoadErrorHandler;
    }
    
    @Override
    public void accept(List<StaffRecommendItemResponse> staffRecommendationItemList) {
        if (handler.presenter.getMvpView() == null) {
            return;
        }
        
        handler.presenter.getMvpView().showLoading(false);
        // The second argument is always true here. The third is true only for a first-page load,
        // the same flag the live success path in loadData passes.
        handler.presenter.getMvpView().showCachedListVideo(staffRecommendationItemList, true, !handler.loadMore);
        
    }
}
