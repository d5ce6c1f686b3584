/*
 * Start-up check contract that routes to the main screen with a session, to the splash or to the
 * welcome screen.
 */
package pl.ralvobex.mvpview;

import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.session.SessionResponse;

public interface SplashCheckMVPView extends MVPNetworkView {

    void goToMainScreen(SessionResponse data);

    void goToSplash();

    void goToWelcome();

}
