/*
 * Runs phone-number login and code verification against AuthorizationService, using request bodies
 * that carry "2.0", a method name from AuthorizationConstants and request id 1. sendPhoneNumber
 * reads the phone number and client id from preferences and posts a login; when the session is
 * valid, it saves that session and a token derived from it before sending the view on. verifyToken
 * posts the code and, on status 0, starts a fresh login, so its success also ends in the login
 * callback. Requests subscribe on the computation scheduler and deliver on the UI scheduler. Each
 * view call is guarded by a null check, because the view may be gone by then.
 */
package pl.ralvobex.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.authorization.AuthData;
import pl.ralvobex.data.authorization.AuthorizationConstants;
import pl.ralvobex.data.authorization.SimpleAuthResponse;
import pl.ralvobex.data.error.ErrorResponse;
import pl.ralvobex.data.requestbody.ConfirmPlusVerifyBody;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.items.ItemPostBody;
import pl.ralvobex.data.video.items.ParamPost;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.AuthorizationMVPView;
import pl.ralvobex.network.AuthorizationService;
import pl.ralvobex.network.CallbackWrapper;
import pl.ralvobex.network.RetrofitAuthorizationAdapter;
import pl.ralvobex.utils.BaseSchedulerProvider;
import pl.ralvobex.utils.SchedulerProvider;
import pl.ralvobex.utils.Utility;

public class AuthorizationPresenter extends BasePresenter<AuthorizationMVPView> {
    public AuthorizationService authorizationService;
    @NonNull
    public final BaseSchedulerProvider schedulerProvider;
    public PreferencesHelper preferencesHelper;

    /**
     * Takes preferences from the application context first; the Gson precondition then rejects a
     * null view before it is attached.
     */
    public AuthorizationPresenter(@NonNull AuthorizationMVPView view) {
        preferencesHelper = PreferencesHelper.getInstance(RalvobexApplication.getAppContext());
        $Gson$Preconditions.checkNotNull(view);
        attachView(view);
        schedulerProvider = SchedulerProvider.getInstance();
        authorizationService = RetrofitAuthorizationAdapter.build().create(AuthorizationService.class);
    }

    /**
     * Sends the login request again; sendPhoneNumber reads the phone number from preferences
     * itself.
     */
    public void resendToken(Context context, String phoneNumber, String deviceId) {
        sendPhoneNumber(context);
    }

    public void sendPhoneNumber(final Context context) {
        final String phoneNumber = preferencesHelper.getString("PREF_PHONE_NUMBER", "");
        // With no stored phone number, nothing is sent and no loading state is shown.
        if (TextUtils.isEmpty(phoneNumber)) return;
        String clientId = preferencesHelper.getString("PREF_CLIENT_ID", "");
        AuthData data = new AuthData("ralvobex", phoneNumber, Utility.getDeviceIdData(context));
        ParamPost param = new ParamPost(clientId, data, Utility.getCachedUA(context));
        ItemPostBody body = new ItemPostBody("2.0", AuthorizationConstants.LOGIN, 1, param);

        // Loading is switched on here and switched off in both callbacks.
        if (getMvpView() != null) getMvpView().showLoading(true);
        authorizationService.login(body)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new CallbackWrapper<BaseResponse<SessionResponse>>(getMvpView()) {
                    @Override
                    public void onSuccess(BaseResponse<SessionResponse> baseResponse) {
                        // A detached view ends the callback here, so the session is not saved
                        // either.
                        if (AuthorizationPresenter.this.getMvpView() == null) return;
                        AuthorizationPresenter.this.getMvpView().showLoading(false);
                        if (baseResponse.isSuccess()) {
                            SessionResponse response = baseResponse.getResult();
                            // A missing or invalid session stops here with loading already hidden,
                            // so the view neither moves on nor shows an error.
                            if (response == null || !response.isSessionValid()) return;
                            // Both the session and its derived token are stored before the view is
                            // told to move on.
                            Utility.saveSession(response);
                            Utility.saveSessionToken(Utility.createSessionToken(response.getSession()));
                            AuthorizationPresenter.this.getMvpView().goToAuthorizationSuccess();
                        } else {
                            ErrorResponse error = baseResponse.getError();
                            // Passes the server error along with the phone number captured when
                            // the request started.
                            AuthorizationPresenter.this.getMvpView().handleError(error, phoneNumber);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The wrapper's own error handling runs first, and then loading is hidden.
                        super.onError(e);
                        if (AuthorizationPresenter.this.getMvpView() == null) return;
                        AuthorizationPresenter.this.getMvpView().showLoading(false);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The stored client id goes first in the parameters and the verification code second. Status 0
     * leads to a fresh login through sendPhoneNumber, so the final success lands in that callback.
     */
    public void verifyToken(final Context context, String verificationCode, String deviceId, String phoneNumber) {
        ConfirmPlusVerifyBody.ParamPost paramPost = ConfirmPlusVerifyBody.ParamPost.build(preferencesHelper.getString("PREF_CLIENT_ID", ""), verificationCode, Utility.getCachedUA(context));
        ConfirmPlusVerifyBody body = new ConfirmPlusVerifyBody("2.0", AuthorizationConstants.CONFIRM_PLUS_VERIFICATION, 1, paramPost);
        authorizationService.confirmPlusVerification(body)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new CallbackWrapper<BaseResponse<SimpleAuthResponse>>(getMvpView()) {
                    @Override
                    public void onSuccess(BaseResponse<SimpleAuthResponse> baseResponse) {
                        if (baseResponse.isSuccess()) {
                            SimpleAuthResponse response = baseResponse.getResult();

                            // Only status 0 continues to a login; any other status reaches the
                            // view as its description text.
                            if (response.getStatusCode() == 0) {

                                // Runs with the application context, not the passed one, and
                                // before the new login request is made.
                                Utility.registerPw(RalvobexApplication.getAppContext());
                                sendPhoneNumber(context);
                            } else {
                                if (AuthorizationPresenter.this.getMvpView() != null) AuthorizationPresenter.this.getMvpView().authorizationFail(response.getStatusDescription());
                            }
                        } else {
                            // When the server reports an error, the view is shown the user message
                            // from its error data.
                            if (AuthorizationPresenter.this.getMvpView() != null) AuthorizationPresenter.this.getMvpView().authorizationFail(baseResponse.getError().getData().getUserMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure of the request itself reaches the view as authorizationFail
                        // with a null message.
                        if (AuthorizationPresenter.this.getMvpView() != null) AuthorizationPresenter.this.getMvpView().authorizationFail(null);
                    }
                });
    }
}
