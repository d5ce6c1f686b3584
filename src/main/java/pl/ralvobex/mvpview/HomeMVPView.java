package pl.ralvobex.mvpview;

import java.util.List;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;

/**
 * Home screen view; it also receives every AdditionalInfoMVPView callback.
 */
public interface HomeMVPView extends AdditionalInfoMVPView {

    void showWeatherIcon(String cityName, int temperature, int iconNumber);

    void navigateNotifications();

    void navigateChangeTheme();

    void navigatePolicy();

    void showLogoutConfirm();

    void dayNightMode();

    void goToWelcomeScreen();

    /**
     * Fresh results arrive as the response wrapper, with hasMorePages, and cached ones as a bare
     * item list, with fromCache; both carry replaceList.
     */
    void showListVideo(StaffRecommendItemsResponse response, boolean hasMorePages, boolean replaceList);

    void showCachedListVideo(List<StaffRecommendItemResponse> items, boolean fromCache, boolean replaceList);

    void showVideoPlayer(StaffRecommendItemResponse item, boolean autoPlay);
}
