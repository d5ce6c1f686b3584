/*
 * Routing contract for the start-up flow. The presenter sends the view to one destination: phone
 * entry, the SIM states, activation, registration, permissions, update, regulations or home. It
 * can also open a competition or video item. goToUpdateScreen also receives whether the update is
 * required.
 */
package pl.ralvobex.mvpview;

import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

public interface MainMVPView extends MVPNetworkView {

    void goToSendPhone();

    void goToSimNotActiveScreen();

    void goToActiveScreen();

    void goToRegisterScreen();

    void goToAcceptPermission();

    void goToUpdateScreen(SessionResponse session, boolean isRequired);

    void goToSimNotPlus();

    void goToHomeScreen();

    void goToRegulationScreen(SessionResponse session);

    void showCompetition(StaffRecommendItemResponse pCompetition);

    void showVideoPlayer(StaffRecommendItemResponse pItem);

    void onPermissionsGranted();
}
