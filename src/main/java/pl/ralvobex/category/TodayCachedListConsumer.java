/*
 * Shows the cached items, once they have local progress, after a page load has failed. Loading is
 * hidden and the list is passed with true and the negated append flag; nothing happens once the
 * view is detached.
 */
package pl.ralvobex.category;

import io.reactivex.functions.Consumer;

import java.util.List;

import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class TodayCachedListConsumer implements Consumer<List<StaffRecommendItemResponse>> {
    public final ListLoadErrorHandler handler;

    public TodayCachedListConsumer(ListLoadErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void accept(List<StaffRecommendItemResponse> recommendItemResponse) {
        if (handler.presenter.getMvpView() == null)
            return;
        handler.presenter.getMvpView().showLoading(false);
        handler.presenter.getMvpView().showCachedListVideo(recommendItemResponse, true, !handler.append);
    }
}
