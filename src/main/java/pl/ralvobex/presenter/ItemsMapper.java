/*
 * Last stage of HomePresenter.enrichItems. It receives the collected list of enriched items and
 * emits the original page response with its results replaced by that list. ItemsResultTask makes
 * the replacement inside fromCallable, so it happens on subscription.
 */
package pl.ralvobex.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ItemsMapper implements Function<List<StaffRecommendItemResponse>, ObservableSource<StaffRecommendItemsResponse>> {
    public final StaffRecommendItemsResponse response;

    public ItemsMapper(HomePresenter homePresenter, StaffRecommendItemsResponse response) {
        this.response = response;
    }

    @Override
    public ObservableSource<StaffRecommendItemsResponse> apply(final List<StaffRecommendItemResponse> data) {
        return Observable.fromCallable(new ItemsResultTask(this, data));
    }


}
