/*
 * Holds one server item. For each local Video emitted for that item, it returns a deferred
 * ItemProgressCallable that writes the Video's progress onto the item.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class ItemProgressMapper implements Function<Video, ObservableSource<StaffRecommendItemResponse>> {
    public final StaffRecommendItemResponse response;

    public ItemProgressMapper(FavoriteStatusMapper favoriteStatusMapper, StaffRecommendItemResponse item) {
        this.response = item;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final Video video){
        return Observable.fromCallable(new ItemProgressCallable(this, video));
    }
}
