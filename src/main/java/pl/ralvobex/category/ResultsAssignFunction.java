/*
 * Turns the list gathered by collectPlayableItems into a deferred step. The returned Observable
 * runs ResultsAssignCallable on subscription, which puts the list into the stored response and
 * emits it, so each page ends as one response.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ResultsAssignFunction implements Function<List<StaffRecommendItemResponse>, ObservableSource<StaffRecommendItemsResponse>> {
    public final StaffRecommendItemsResponse response;

    public ResultsAssignFunction(TodayCategoryPresenter presenter, StaffRecommendItemsResponse response) {
        this.response = response;
    }

    @Override
    public ObservableSource<StaffRecommendItemsResponse> apply(final List<StaffRecommendItemResponse> list) {
        return Observable.fromCallable(new ResultsAssignCallable(this, list));
    }
}
