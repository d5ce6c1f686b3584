/*
 * Enriches one item of a freshly loaded page. loadVideo finds the saved Video,
 * TodayVideoItemMapper turns it into an item, and a favorites lookup by item id then sets its fav
 * flag. collectPlayableItems runs this over every playable item before ResultsAssignFunction puts
 * the results back.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class VideoMergeFunction implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {
    public final TodayCategoryPresenter presenter;

    public VideoMergeFunction(TodayCategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(StaffRecommendItemResponse item) {
        return presenter.loadVideo(item)
                .flatMap(new TodayVideoItemMapper(this, item))
                .flatMap(new Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse item) {
                        return Observable.fromCallable(new Callable<StaffRecommendItemResponse>() {
                            @Override
                            public StaffRecommendItemResponse call() {
                                try {
                                    // A saved favorite row sets fav to true and no row sets it to
                                    // false, so the flag follows the local database. A database
                                    // exception is printed and leaves fav as it was.
                                    Object videoFavorite = RalvobexApplication.getCityDatabase().videoFavoriteDao().getVideoFavorite(item.getId());
                                    if (videoFavorite != null) {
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
