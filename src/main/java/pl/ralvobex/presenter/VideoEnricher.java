/*
 * Enriches one recommendation item. VideoLoader looks up its stored Video through
 * HomePresenter.loadVideo, then VideoDetailMapper writes that Video's details onto the same item.
 * enrichItems applies this to every item of a page.
 */
package pl.ralvobex.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class VideoEnricher implements Function<StaffRecommendItemResponse, ObservableSource<StaffRecommendItemResponse>> {
    public final HomePresenter homePresenter;

    public VideoEnricher(HomePresenter homePresenter) {
        this.homePresenter = homePresenter;
    }

    @Override
    public ObservableSource<StaffRecommendItemResponse> apply(final StaffRecommendItemResponse result) {
        return Observable.just(result)
                .flatMap(new VideoLoader(this))
                .flatMap(new VideoDetailMapper(this, result));
    }
}
