/*
 * Last step of FavoritePresenter.processResponse: takes the list collected by toList and emits the
 * original server response with that list set as its results. Only the results are replaced on
 * that shared object.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ResultsWrapper implements Function<List<StaffRecommendItemResponse>, ObservableSource<StaffRecommendItemsResponse>> {

    public ResultsWrapper(FavoritePresenter favoritePresenter, StaffRecommendItemsResponse response) {
        this.response = response;
    }

    public final StaffRecommendItemsResponse response;

    @Override
    public ObservableSource<StaffRecommendItemsResponse> apply(final List<StaffRecommendItemResponse> results){
        return Observable.fromCallable(new ResultsSetterCallable(this, results));
    }
}
