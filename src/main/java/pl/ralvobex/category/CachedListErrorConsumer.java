/*
 * Fallback for the cached-list path: when filling cached items with local playback data fails, it
 * hides the loading indicator and shows the cached list as it stands.
 */
package pl.ralvobex.category;

import io.reactivex.functions.Consumer;

public class CachedListErrorConsumer implements Consumer<Throwable> {
    public final LoadErrorConsumer loadErrorConsumer;

    public CachedListErrorConsumer(LoadErrorConsumer loadErrorConsumer) {
        this.loadErrorConsumer = loadErrorConsumer;
    }

    @Override
    public void accept(Throwable throwable) {
        // The view may be detached by the time this error arrives asynchronously; nothing is shown
        // then.
        if (loadErrorConsumer.presenter.getMvpView() == null) {
            return;
        }

        loadErrorConsumer.presenter.getMvpView().showLoading(false);
        loadErrorConsumer.presenter.getMvpView().showCachedListVideo(loadErrorConsumer.cachedList, true, !loadErrorConsumer.loadMore);
    }
}
