package pl.ralvobex.mvpview;

import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.error.ErrorResponse;

/**
 * Interface for MVP view (MVP architecture pattern).
 */
public interface AuthorizationMVPView extends MVPNetworkView {

    void showResendingToken();

    /**
     * Takes a plain message; handleError below receives the parsed ErrorResponse and the phone
     * number.
     */
    void authorizationFail(String message);

    void goToAuthorizationSuccess();

    /**
     * gwarantuje że dostaliśmy kod błedu do obsłużenia
     *
     * @param ex jakikolwiek błąd który wyskakuje podczas pobierania danych
     */
    void handleError(ErrorResponse ex, String phoneNumber);
}
