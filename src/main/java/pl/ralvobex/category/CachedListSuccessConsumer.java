/*
 * Receives the cached items after their local progress and short links were filled in, and shows
 * them through the presenter's view, using the loadMore flag held by the shared LoadErrorConsumer.
 */
package pl.ralvobex.category;

import io.reactivex.functions.Consumer;

import java.util.List;

import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class CachedListSuccessConsumer implements Consumer<List<StaffRecommendItemResponse>> {
    public final LoadErrorConsumer loadErrorConsumer;

    public CachedListSuccessConsumer(LoadErrorConsumer loadErrorConsumer) {
        this.loadErrorConsumer = loadErrorConsumer;
    }

    @Override
    public void accept(List<StaffRecommendItemResponse> itemsResponses) {
        if (loadErrorConsumer.presenter.getMvpView() == null) {
            return;
        }

        loadErrorConsumer.presenter.getMvpView().showLoading(false);
        // The list here is a new one built by toList, holding the same item objects as the cached
        // list.
        loadErrorConsumer.presenter.getMvpView().showCachedListVideo(itemsResponses, true, !loadErrorConsumer.loadMore);
    }
}
