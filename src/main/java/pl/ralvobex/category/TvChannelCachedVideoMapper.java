/*
 * Refreshes one cached item for the fallback list. The item is wrapped with Observable.just,
 * CachedVideoLoader turns it into its stored Video, and the inner function copies that Video's
 * played time and short link back onto the same item, which it emits.
 */
package pl.ralvobex.category;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class TvChannelCachedVideoMapper implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {
    
    public final TvChannelLoadErrorHandler loadErrorHandler;
    
    public TvChannelCachedVideoMapper(TvChannelLoadErrorHandler loadErrorHandler) {
        this.loadErrorHandler = loadErrorHandler;
    }
    
    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(@NonNull StaffRecommendItemResponse item) {
        // Kept as a final local so that the inner function can change and re-emit this exact
        // object instead of the Video.
        final StaffRecommendItemResponse child = item;
        Observable<StaffRecommendItemResponse> enrichjob = Observable.just(item);
        return enrichjob.flatMap(new CachedVideoLoader(this))
                .flatMap(new Function<Video, ObservableSource<StaffRecommendItemResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemResponse> apply(@NonNull Video video) {
                        // Only progress and short link are refreshed here; thumbnail, screen type
                        // and fav keep the values saved in the cached JSON.
                        child.setProgressPlayed(video.getTimePlayed());
                        child.setShortLink(video.getShortLink());
                        return Observable.just(child);
                    }
                });
    }
}
