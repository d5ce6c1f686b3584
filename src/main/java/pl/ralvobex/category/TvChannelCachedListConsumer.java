/*
 * Success callback for the cache fallback in TvChannelLoadErrorHandler. It hides the loading
 * indicator and hands the cached items, now carrying progress re-read from the local video table,
 * to showCachedListVideo.
 */
package pl.ralvobex.category;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;

import java.util.List;

import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class TvChannelCachedListConsumer implements Consumer<List<StaffRecommendItemResponse>> {
    
    public final TvChannelLoadErrorHandler loadErrorHandler;
    
    public TvChannelCachedListConsumer(TvChannelLoadErrorHandler loadErrorHandler) {
        this.loadErrorHandler = loadErrorHandler;
    }
    
    @Override
    public void accept(@NonNull List<StaffRecommendItemResponse> responses) {
        if (this.loadErrorHandler.presenter.getMvpView() == null) return;
        this.loadErrorHandler.presenter.getMvpView().showLoading(false);
        // The last argument follows the presenter's success path: it is true when the failed load
        // was a fresh load, not a next page.
        this.loadErrorHandler.presenter.getMvpView().showCachedListVideo(responses, true, !this.loadErrorHandler.categoryChanged);
    }
}
