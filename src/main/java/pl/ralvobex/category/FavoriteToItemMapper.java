/*
 * For each stored favorite, looks up its local playback record, then rebuilds the display item
 * from the saved payload through VideoToItemMapper; FavoritePresenter.buildFavoriteItems uses it.
 */
package pl.ralvobex.category;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.VideoFavorite;

public class FavoriteToItemMapper implements Function<VideoFavorite, ObservableSource<StaffRecommendItemResponse>> {

    public final FavoritePresenter presenter;

    public FavoriteToItemMapper(FavoritePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final VideoFavorite video){
        return presenter.getVideoForFavorite(video)
                .flatMap(new VideoToItemMapper(this, video));
    }
}
