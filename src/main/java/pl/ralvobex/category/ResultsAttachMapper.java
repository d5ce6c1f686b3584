/*
 * Last step of LiveVideoPresenter.updateProgressForResults: receives the list collected by toList
 * and, on subscription, attaches it to the response it was built with, through
 * ResultsAttachCallable.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ResultsAttachMapper implements Function<List<StaffRecommendItemResponse>, ObservableSource<StaffRecommendItemsResponse>> {
    public final StaffRecommendItemsResponse response;

    public ResultsAttachMapper(LiveVideoPresenter presenter, StaffRecommendItemsResponse response) {
        this.response = response;
    }

    @Override
    public ObservableSource<StaffRecommendItemsResponse> apply(List<StaffRecommendItemResponse> staffRecommendItemResponses) {
        // The response is changed and emitted again rather than copied, so the caller gets back
        // the same instance it passed in.
        return Observable.fromCallable(new ResultsAttachCallable(this, staffRecommendItemResponses));
    }
}
