package pl.ralvobex.category;

import android.util.Log;

import io.reactivex.functions.Consumer;

public class TodayCachedListErrorConsumer implements Consumer<Throwable> {
    public final ListLoadErrorHandler handler;

    public TodayCachedListErrorConsumer(ListLoadErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void accept(Throwable throwable) {
        // If refreshing fails, the raw cached list is shown without local progress, with the same
        // flags as TodayCachedListConsumer.
        Log.e("TodayCategoryPresenter", "error: ", throwable);
        throwable.printStackTrace();
        if (handler.presenter.getMvpView() == null)
            return;
        handler.presenter.getMvpView().showLoading(false);
        handler.presenter.getMvpView().showCachedListVideo(handler.cachedList, true, !handler.append);
    }
}
