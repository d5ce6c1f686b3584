/*
 * Error callback for the cache fallback started by TvChannelLoadErrorHandler. If re-reading
 * playback progress for the cached items fails, it still hides the loading indicator and shows the
 * cached list exactly as it was parsed.
 */
package pl.ralvobex.category;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;

public class CachedErrorConsumer implements Consumer<Throwable> {
    
    public final TvChannelLoadErrorHandler loadErrorHandler;
    
    public CachedErrorConsumer(TvChannelLoadErrorHandler loadErrorHandler) {
        this.loadErrorHandler = loadErrorHandler;
    }
    
    @Override
    public void accept(@NonNull Throwable throwable) {
        // Without an attached view there is nothing to update, so the error is dropped.
        if (this.loadErrorHandler.presenter.getMvpView() == null) return;
        this.loadErrorHandler.presenter.getMvpView().showLoading(false);
        this.loadErrorHandler.presenter.getMvpView().showCachedListVideo(
                this.loadErrorHandler.listVideoCached, true, !this.loadErrorHandler.categoryChanged);
    }
}
