/*
 * Per-item step behind updateVideoProgress. It loads the item's stored Video and copies progress,
 * short link, thumbnail and screen type onto the item through VideoProgressMapper. It then sets
 * the favourite flag from the favourites table. The same item object flows through every step and
 * is mutated in place.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class LocalVideoEnricher implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {

    public final SubCategoryPresenter presenter;

    public LocalVideoEnricher(SubCategoryPresenter SubCategoryPresenter) {
        this.presenter = SubCategoryPresenter;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse item)  {
        // fetchLocalVideo substitutes a fresh Video when none is stored, so items without a local
        // record still reach the favourite check.
        return SubCategoryPresenter.fetchLocalVideo(presenter, item)
                .flatMap(new VideoProgressMapper(LocalVideoEnricher.this, item))
                .flatMap(new Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse item1)  {
                        return Observable.fromCallable(new Callable<StaffRecommendItemResponse>() {
                            @Override
                            public StaffRecommendItemResponse call()  {
                                try {
                                    // A stored favourite row with this id sets the flag, and its
                                    // absence clears it. A database exception is printed and
                                    // leaves the flag unchanged, so the item is still emitted
                                    // rather than failing the whole list.
                                    if (RalvobexApplication.getCityDatabase().videoFavoriteDao().getVideoFavorite(item1.getId()) != null) {
                                        item1.setFav(true);
                                    } else {
                                        item1.setFav(false);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return item1;
                            }
                        });
                    }
                });
    }
}
