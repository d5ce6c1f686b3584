/*
 * Refreshes one item for TvChannelPresenter.updateVideoProgress. The item goes to
 * presenter.loadVideo, TvChannelVideoToItemMapper and VideoItemUpdater copy the stored Video onto
 * it, and a last lookup in the favourite table sets its fav flag. The stages match
 * ThumbnailEnricher, except that VideoItemUpdater tolerates items without thumbnails and swallows
 * its own errors.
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

public class VideoEnricher implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {
    
    public final TvChannelPresenter presenter;
    
    public VideoEnricher(TvChannelPresenter tvChannelPresenter) {
        this.presenter = tvChannelPresenter;
    }
    
    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse item) {
        return presenter.loadVideo(item).flatMap(new TvChannelVideoToItemMapper(this, item))
                .flatMap(new Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>>() {
            @Override
            public ObservableSource<StaffRecommendItemResponse> apply(@NonNull StaffRecommendItemResponse item) {
                // This is the same object as the outer item, because VideoItemUpdater returns the
                // item it was given, so the fav flag lands on the shown item.
                final StaffRecommendItemResponse child = item;
                return Observable.fromCallable(new Callable<StaffRecommendItemResponse>() {
                    @Override
                    public StaffRecommendItemResponse call() {
                        // A failed favourite lookup is printed and the item is emitted with its
                        // previous fav value, which keeps the refreshed list whole.
                        try {
                            VideoFavorite videoFavorite = RalvobexApplication.getCityDatabase().videoFavoriteDao().getVideoFavorite(child.getId());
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
