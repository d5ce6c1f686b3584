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
     * Fresh results arrive as the response wrapper and cached ones as a bare item list; both carry
     * the same two flags.
     */
    void showListVideo(StaffRecommendItemsResponse result, boolean isCheckVersion, boolean isNotification);

    void showCachedListVideo(List<StaffRecommendItemResponse> result, boolean isCheckVersion, boolean isNotification);

    void showVideoPlayer(StaffRecommendItemResponse item, boolean autoPlay);
}
