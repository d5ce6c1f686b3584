/*
 * Refreshes one item already on screen with local data: its Video record goes through
 * LiveVideoToItemMapper, then the favorites table sets its favorite flag.
 * LiveVideoPresenter.updateVideoProgress runs it for every item and hands the resulting list to
 * the view.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class ProgressUpdateMapper implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {
    public final LiveVideoPresenter presenter;

    public ProgressUpdateMapper(LiveVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse itemResponse) {
        // Because findVideo substitutes a blank Video when none is stored, the chain does not end
        // empty, and each input item yields one output item for the caller's toList.
        return presenter.findVideo(itemResponse)
                .flatMap(new LiveVideoToItemMapper(this, itemResponse))
                .flatMap(new Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse item) {
                        return Observable.fromCallable(new Callable<StaffRecommendItemResponse>() {
                            @Override
                            public StaffRecommendItemResponse call() {
                                try {
                                    // Same favorite rule as in FavoriteProgressMapper: a row for
                                    // the item's id sets the flag, no row clears it, and a failing
                                    // lookup only prints the error and leaves the flag as it was.
                                    if (RalvobexApplication.getCityDatabase().videoFavoriteDao().getVideoFavorite(item.getId()) != null) {
                                        item.setFav(true);
                                    } else {
                                        item.setFav(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                return item;
                            }
                        });
                    }
                });
    }
}
