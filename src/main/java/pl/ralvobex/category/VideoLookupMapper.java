/*
 * Lets CachedVideoMapper chain the presenter's findVideo lookup, reaching the presenter through
 * the LoadErrorConsumer that runs the cached fallback. The emitted Video is a blank one when
 * nothing is stored.
 */
package pl.ralvobex.category;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class VideoLookupMapper implements Function<StaffRecommendItemResponse, ObservableSource<Video>> {
    public final CachedVideoMapper cachedVideoMapper;

    public VideoLookupMapper(CachedVideoMapper cachedVideoMapper) {
        this.cachedVideoMapper = cachedVideoMapper;
    }

    @Override
    public ObservableSource<Video> apply(StaffRecommendItemResponse itemResponse) {
        return cachedVideoMapper.loadErrorConsumer.presenter.findVideo(itemResponse);
    }
}
