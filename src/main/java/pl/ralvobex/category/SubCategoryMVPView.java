package pl.ralvobex.category;

import java.util.List;

import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.error.ErrorException;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;

/**
 * Contract for category list screens. hasMorePages, fromCache and replaceList are passed along with
 * the data, and the implementing view decides what they change.
 */
public interface SubCategoryMVPView extends MVPNetworkView {

    void showListVideo(StaffRecommendItemsResponse response, boolean hasMorePages, boolean replaceList);

    void showCachedListVideo(List<StaffRecommendItemResponse> items, boolean fromCache, boolean replaceList);

    void doUpdateProgressList(List<StaffRecommendItemResponse> data);

    void showVideoPlayer(StaffRecommendItemResponse item, boolean autoPlay);

    void showCompetition(StaffRecommendItemResponse competition);

    void doRefresh();

    void onSessionFailed(ErrorException errorException);

    void goToWelcomeScreen();
}
