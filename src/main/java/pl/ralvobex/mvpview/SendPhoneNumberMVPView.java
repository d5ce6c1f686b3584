/*
 * View contract for phone-number entry: it shows a number and routes to activation, regulations or
 * authorization success, passing the number along.
 */
package pl.ralvobex.mvpview;

import pl.ralvobex.base.mvp.MVPNetworkView;

/**
 * Interface for MVP view (MVP architecture pattern).
 */
public interface SendPhoneNumberMVPView extends MVPNetworkView {

    void goToActivateScreen(String phoneNumber);

    void showPhoneNumber(String phoneNumber);

    void goToRegulationScreen(String phoneNumber);

    void goToAuthorizationSuccess();
}
