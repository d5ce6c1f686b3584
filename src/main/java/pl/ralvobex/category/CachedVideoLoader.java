/*
 * Links a cached item to its stored Video inside the cache fallback. TvChannelCachedVideoMapper
 * flatMaps each cached item through it, and it reaches the presenter through
 * mapper.loadErrorHandler.presenter to call loadVideo.
 */
package pl.ralvobex.category;

import androidx.annotation.NonNull;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class CachedVideoLoader implements Function<StaffRecommendItemResponse, ObservableSource<Video>> {
    
    public final TvChannelCachedVideoMapper mapper;
    
    public CachedVideoLoader(TvChannelCachedVideoMapper cachedVideoMapper) {
        this.mapper = cachedVideoMapper;
    }
    
    @Override
    public ObservableSource<Video> apply(@NonNull StaffRecommendItemResponse staffRecommendItemResponse) {
        return this.mapper.loadErrorHandler.presenter.loadVideo(staffRecommendItemResponse);
    }
}
