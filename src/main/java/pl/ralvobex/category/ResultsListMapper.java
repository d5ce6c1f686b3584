/*
 * Last step of resolveResults. It maps the collected enriched items back onto the original
 * StaffRecommendItemsResponse, so its other fields, such as the total, reach loadData unchanged.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ResultsListMapper implements Function<List<StaffRecommendItemResponse>, ObservableSource<StaffRecommendItemsResponse>> {

    /**
     * The response whose results are replaced; its total drives the hasMore flag in loadData.
     */
    public final StaffRecommendItemsResponse response;

    public ResultsListMapper(SubCategoryPresenter presenter, StaffRecommendItemsResponse response) {
        this.response = response;
    }

    @Override
    public ObservableSource<StaffRecommendItemsResponse> apply(final List<StaffRecommendItemResponse> staffRecommendationItemResponses)  {
        // fromCallable delays the write until this source is subscribed.
        return Observable.fromCallable(new ResultsAttacher(ResultsListMapper.this, staffRecommendationItemResponses));
    }
}
