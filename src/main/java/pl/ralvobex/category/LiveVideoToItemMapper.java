/*
 * Turns each looked-up Video into an observable built on VideoToItemCallable, which gets this
 * mapper and the Video and runs only when the observable is subscribed. The ProgressUpdateMapper
 * argument is not kept.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

/**
 * Defers updating the item until findVideo has emitted its Video.
 */
public class LiveVideoToItemMapper implements Function<Video, ObservableSource<StaffRecommendItemResponse>> {
    /**
     * The item the update targets; it is the same one for every Video passed to apply.
     */
    public final StaffRecommendItemResponse response;

    public LiveVideoToItemMapper(ProgressUpdateMapper progressUpdateMapper, StaffRecommendItemResponse itemResponse) {
        this.response = itemResponse;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(Video video) {
        return Observable.fromCallable(new VideoToItemCallable(this, video));
    }
}
