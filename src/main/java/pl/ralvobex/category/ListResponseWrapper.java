/*
 * Last step of buildFavoriteItems: receives the whole list gathered by toList and emits the
 * response given at construction with that list as its results. The response instance is shared,
 * so each apply overwrites the results of the one before.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ListResponseWrapper implements Function<List<StaffRecommendItemResponse>, ObservableSource<StaffRecommendItemsResponse>> {

    public final StaffRecommendItemsResponse response;

    public ListResponseWrapper(FavoritePresenter favoritePresenter, StaffRecommendItemsResponse response) {

        this.response = response;
    }

    @Override
    public ObservableSource<StaffRecommendItemsResponse> apply(final List<StaffRecommendItemResponse> results){
        return Observable.fromCallable(new ListResponseSetterCallable(this, results));
    }
}
