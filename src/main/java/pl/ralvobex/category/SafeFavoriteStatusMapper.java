/*
 * Runs the same three steps as FavoriteStatusMapper: local playback record, progress fields, then
 * favorite flag. The progress step goes through SafeVideoProgressMapper, which catches its own
 * exceptions. FavoritePresenter.updateVideoProgress uses it to refresh items already shown, and
 * the items are changed in place.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class SafeFavoriteStatusMapper implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {

    public final FavoritePresenter presenter;

    public SafeFavoriteStatusMapper(FavoritePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse item){
        return this.presenter.getVideoForItem(item)
                .flatMap(new SafeVideoProgressMapper(this, item))
                .flatMap(new Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse item) {
                        final Callable<StaffRecommendItemResponse> callable = new Callable<StaffRecommendItemResponse>() {
                            @Override
                            public StaffRecommendItemResponse call(){
                                // A failing favorite lookup is printed and the item keeps its
                                // previous fav value, so the list update still completes.
                                try {
                                    boolean isFav = RalvobexApplication.getCityDatabase()
                                            .videoFavoriteDao()
                                            .getVideoFavorite(item.getId()) != null;
                                    if (isFav) {
                                        item.setFav(true);
                                    } else {
                                        item.setFav(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return item;
                            }
                        };
                        return Observable.fromCallable(callable);
                    }
                });
    }
}
