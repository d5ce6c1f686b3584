package pl.ralvobex.category;

import java.util.List;

import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.error.ErrorException;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;

/**
 * Contract for category list screens. isRefresh and isTodayTab are passed along with the data, and
 * the implementing view decides what they change.
 */
public interface SubCategoryMVPView extends MVPNetworkView {

    void showListVideo(StaffRecommendItemsResponse staffRecommendItemsResponse, boolean isRefresh, boolean isTodayTab);

    void showCachedListVideo(List<StaffRecommendItemResponse> data, boolean isRefresh, boolean isTodayTab);

    void doUpdateProgressList(List<StaffRecommendItemResponse> data);

    void showVideoPlayer(StaffRecommendItemResponse item, boolean autoPlay);

    void showCompetition(StaffRecommendItemResponse competition);

    void doRefresh();

    void onSessionFailed(ErrorException errorException);

    void goToWelcomeScreen();
}
