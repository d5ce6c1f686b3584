/*
 * Per-item step of the cached-list fallback. It looks the item up in the local video database
 * through CachedVideoLookup, copies the stored play progress and short link onto it, and emits the
 * same item object.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class CachedVideoEnricher implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {
    
    public final LoadErrorHandler handler;
    
    public CachedVideoEnricher(LoadErrorHandler LoadErrorHandler) {
        this.handler = LoadErrorHandler;
    }
    
    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse video)  {
        // Wrapping the item in just lets the lookup run as a flatMap. loadLocalVideo substitutes a
        // fresh Video when nothing is stored, so an unmatched item still passes through, taking
        // its values from that default record.
        return Observable.just(video)
                .flatMap(new CachedVideoLookup(CachedVideoEnricher.this))
                .flatMap(new Function<Video, ObservableSource<StaffRecommendItemResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemResponse> apply(final Video videoFromDB)  {
                        // Mutates the item in place, so the cached list held by LoadErrorHandler
                        // ends up holding these updated objects too.
                        video.setProgressPlayed(videoFromDB.getTimePlayed());
                        video.setShortLink(videoFromDB.getShortLink());
                        
                        return Observable.just(video);
                    }
                });
    }
}
