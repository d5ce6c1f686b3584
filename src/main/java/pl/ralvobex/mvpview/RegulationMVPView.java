package pl.ralvobex.mvpview;

import pl.ralvobex.base.mvp.MVPNetworkView;

/**
 * Regulation screen view; acceptance, load failure and post-authorization navigation are reported
 * separately.
 */
public interface RegulationMVPView extends MVPNetworkView {

    /**
     * This method show regulation
     *
     * @param regulation  regulation text
     * @param hasAccepted indicate if user has already accepted regulation, if yes, user just read regulation
     */
    void showRegulation(String regulation, boolean hasAccepted);

    /**
     * Called when the user has accepted the regulation.
     */
    void onAcceptRules();

    /**
     * Called when loading the rules fails.
     */
    void onGetRulesFailed();

    /**
     * Called after successful authorization.
     */
    void goToAuthorizationSuccess();

    /**
     * Two toast overloads: a string resource id or a ready message text.
     */
    void showToast(int messageRes);

    void showToast(String message);
}
