/*
 * Error path of the cached-list fallback. If enrichment fails, the cached list is still shown,
 * including any in-place updates already made to its items.
 */
package pl.ralvobex.category;

import io.reactivex.functions.Consumer;

public class SubCategoryCachedListErrorConsumer implements Consumer<Throwable> {
    
    public final LoadErrorHandler handler;
    
    public SubCategoryCachedListErrorConsumer(LoadErrorHandler LoadErrorHandler) {
        this.handler = LoadErrorHandler;
    }
    
    @Override
    public void accept(Throwable throwable) {
        if (handler.presenter.getMvpView() == null) {
            return;
        }
        
        handler.presenter.getMvpView().showLoading(false);
        // Uses handler.cachedList directly, because the failed chain never emitted a list.
        handler.presenter.getMvpView().showCachedListVideo(handler.cachedList, true, !handler.loadMore);
    }
}
