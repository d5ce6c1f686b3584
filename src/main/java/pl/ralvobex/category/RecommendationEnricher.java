/*
 * Per-item step of resolveResults for freshly loaded recommendations. It loads the stored Video
 * and, through VideoMetadataMapper, copies progress and short link and sets the thumbnail and
 * screen type. It then marks the item as a favourite if the favourites table holds its id.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class RecommendationEnricher implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {

    public final SubCategoryPresenter presenter;

    public RecommendationEnricher(SubCategoryPresenter SubCategoryPresenter) {
        this.presenter = SubCategoryPresenter;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse item)  {
        // Each step emits the same item object, so the results list that ResultsListMapper writes
        // back holds these mutated items.
        return SubCategoryPresenter.fetchLocalVideo(presenter, item)
                .flatMap(new VideoMetadataMapper(RecommendationEnricher.this, item))
                .flatMap(new Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse staffRecommendationItemResponse)  {
                        return Observable.fromCallable(new Callable<StaffRecommendItemResponse>() {
                            @Override
                            public StaffRecommendItemResponse call() {
                                try {
                                    // A lookup exception is printed and swallowed, so one failing
                                    // item does not fail the whole page. The flag then keeps the
                                    // value parsed from the server response.
                                    if (RalvobexApplication.getCityDatabase().videoFavoriteDao().getVideoFavorite(staffRecommendationItemResponse.getId()) != null) {
                                        staffRecommendationItemResponse.setFav(true);
                                    } else {
                                        staffRecommendationItemResponse.setFav(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return staffRecommendationItemResponse;
                            }
                        });
                    }
                });
    }
}
