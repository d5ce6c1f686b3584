/*
 * For each server item, chains three steps. It loads the item's local playback record, copies
 * progress and display fields onto the item through ItemProgressMapper, then sets the favorite
 * flag by whether a favorite row with the item's id exists. FavoritePresenter.processResponse uses
 * it, and the item object itself is changed and emitted, not a copy.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class FavoriteStatusMapper implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {

    public final FavoritePresenter presenter;

    public FavoriteStatusMapper(FavoritePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse item){
        return this.presenter.getVideoForItem(item)
                .flatMap(new ItemProgressMapper(this, item))
                .flatMap(new Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse item) {
                        final Callable<StaffRecommendItemResponse> callable = new Callable<StaffRecommendItemResponse>() {
                            @Override
                            public StaffRecommendItemResponse call(){
                                // A failed favorite lookup is printed and the item still emits
                                // with its previous fav value, so one bad lookup does not fail the
                                // whole list.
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
