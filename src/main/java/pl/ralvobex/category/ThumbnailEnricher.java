/*
 * Enriches one item of a freshly loaded page for TvChannelPresenter.enrichResponse. The item first
 * goes to presenter.loadVideo to find its stored Video. ThumbnailMapper and ThumbnailUpdater then
 * copy played progress and short link onto it and set its thumbnail and screen type. Last, the
 * favourite table decides its fav flag. Each stage emits the same item object, so the changes pile
 * up on it.
 */
package pl.ralvobex.category;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.VideoFavorite;

public class ThumbnailEnricher implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {
    
    public final TvChannelPresenter presenter;
    
    public ThumbnailEnricher(TvChannelPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(@NonNull final StaffRecommendItemResponse child) {
        return presenter.loadVideo(child).flatMap(new ThumbnailMapper(this, child))
                .flatMap(new Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemResponse> apply(@NonNull StaffRecommendItemResponse item) {
                        // This is the same object the outer apply received, because
                        // ThumbnailUpdater returns the item it was given.
                        final StaffRecommendItemResponse child = item;
                        return Observable.fromCallable(new Callable<StaffRecommendItemResponse>() {
                            @Override
                            public StaffRecommendItemResponse call() {
                                // A failed lookup is only printed and the item is emitted with its
                                // fav flag unchanged, so one bad row does not fail the whole page.
                                try {
                                    VideoFavorite videoFavorite = RalvobexApplication.getCityDatabase().videoFavoriteDao().getVideoFavorite(child.getId());
                                    // A stored row for the item's id sets fav to true and no row
                                    // sets it to false, so the flag always follows the local table
                                    // rather than the server payload.
                                    if (videoFavorite != null) {
                                        child.setFav(true);
                                    } else {
                                        child.setFav(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return child;
                            }
                        });
                    }
                });
    }
}
