/*
 * Handles the phone-number login screen. getPhoneNumber pre-fills the number from the device, or
 * from preferences if the device gives none, and sendPhoneNumber posts a LOGIN request with the
 * number the user entered. A valid session is saved with its token, and the number is stored for
 * later requests. A failed login is passed to handleError, which opens the regulation screen,
 * opens the activation screen or shows the server message depending on the error code. Requests
 * run on the scheduler provider's computation scheduler and are handled on its UI scheduler.
 */
package pl.ralvobex.presenter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.authorization.AuthData;
import pl.ralvobex.data.authorization.AuthorizationConstants;
import pl.ralvobex.data.error.ErrorCodeConstants;
import pl.ralvobex.data.error.ErrorResponse;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.items.ItemPostBody;
import pl.ralvobex.data.video.items.ParamPost;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.SendPhoneNumberMVPView;
import pl.ralvobex.network.AuthorizationService;
import pl.ralvobex.network.CallbackWrapper;
import pl.ralvobex.network.RetrofitAuthorizationAdapter;
import pl.ralvobex.utils.BaseSchedulerProvider;
import pl.ralvobex.utils.PermissionUtils;
import pl.ralvobex.utils.SchedulerProvider;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SendPhoneNumberPresenter extends BasePresenter<SendPhoneNumberMVPView> {


    /**
     * Set once in the constructor and never reassigned, so both login callbacks always use the
     * same computation and UI schedulers.
     */
    @NonNull public final BaseSchedulerProvider schedulerProvider;
    public AuthorizationService authorizationService;
    public PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(RalvobexApplication.getAppContext());

    /**
     * Simple constructor to inject theView.
     *
     * @param view View to be used inside Presenter
     */
    public SendPhoneNumberPresenter(@NonNull SendPhoneNumberMVPView view) {
        // Fails fast on a null view before it is attached, instead of failing later in a callback.
        $Gson$Preconditions.checkNotNull(view);
        attachView(view);
        schedulerProvider = SchedulerProvider.getInstance();
        authorizationService =
            RetrofitAuthorizationAdapter.build().create(AuthorizationService.class);
    }

    public void getPhoneNumber(Context context) {
        // When Utility.isAndroidO() is false and READ_PHONE_STATE is not granted, the user gets a
        // message and the permission settings, and no number is shown.
        if (!Utility.isAndroidO() && !PermissionUtils.isGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            ToastUtils.showShortToast(context, context.getString(R.string.permission_msg));
            Utility.goToPermissionSetting(context);
            return;
        }
        // An empty result from the device falls back to the last number that logged in
        // successfully, defaulting to an empty string.
        String phoneNumber = Utility.getMSIDN(context);
        if (!TextUtils.isEmpty(phoneNumber)) {
            getMvpView().showPhoneNumber(phoneNumber);
        } else {
            //Check if has phone number in shared preferences
            String prefPhoneNum = PreferencesHelper.getInstance(context).getString("PREF_PHONE_NUMBER", "");
            getMvpView().showPhoneNumber(prefPhoneNum);
        }
    }

    /**
     * Sends the phone number in a login request. On error the user may be sent
     * to the regulation or activation screen.
     *
     */
    public void sendPhoneNumber(Context context, String input, String promocode, String campaignId) {
        Log.d("SendPhoneNumberPresente", "sendPhoneNumber: " + input);
        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }

        String clientId = preferencesHelper.getString("PREF_CLIENT_ID", "");
        AuthData authData = new AuthData("ralvobex", input, Utility.getDeviceIdData(context));

        // Same LOGIN envelope as in RegulationPresenter: version "2.0", id 1, client id, auth data
        // and cached user agent.
        ItemPostBody requestData = new ItemPostBody("2.0", AuthorizationConstants.LOGIN, 1,
                new ParamPost(clientId, authData, Utility.getCachedUA(context)));

        authorizationService.login(requestData)
            .subscribeOn(schedulerProvider.computation())
            .observeOn(schedulerProvider.ui())
                .subscribe(new CallbackWrapper<BaseResponse<SessionResponse>>(getMvpView()) {
                    @Override
                    public void onSuccess(BaseResponse<SessionResponse> sessionResponse) {
                    // A successful response without a valid session leaves the screen unchanged;
                    // only an unsuccessful response is passed to handleError.
                    if (sessionResponse.isSuccess()) {
                        SessionResponse responseData = sessionResponse.getResult();

                        if (responseData != null && responseData.isSessionValid()) {
                            //save session data and go to authorization success screen
                            Utility.saveSession(responseData);

                            //generate sessionToken and save it
                            Utility.saveSessionToken(Utility.createSessionToken(responseData.getSession()));
                            // The typed number is stored only after a valid session, so
                            // stored-number requests elsewhere use the last number that logged in.
                            preferencesHelper.putString("PREF_PHONE_NUMBER", input);
                            getMvpView().goToAuthorizationSuccess();
                        }
                    } else {
                        ErrorResponse error = sessionResponse.getError();
                        // The typed number goes along so the regulation or activation screen can
                        // continue with the same number.
                        handleError(error, input);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // CallbackWrapper handles the transport error first; this override only adds
                    // the stack trace.
                    super.onError(throwable);
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * ERROR_RULE_EXCEPTION opens the regulation screen and ERROR_VERIFICATION_REQUIRED opens the
     * activation screen, both with the phone number. Every other code shows the server's message.
     */
    public final void handleError(ErrorResponse error, String phone) {
        Log.e("SendPhoneNumberPresente", "handleError: " + error.getCode());
        // Codes are compared with the constants from ErrorCodeConstants; any code not listed,
        // including unknown ones, falls to the server-message branch.
        switch (error.getCode()) {
            case ErrorCodeConstants.ERROR_RULE_EXCEPTION:
                getMvpView().goToRegulationScreen(phone);
                break;
            case ErrorCodeConstants.ERROR_VERIFICATION_REQUIRED:
                getMvpView().goToActivateScreen(phone);
                break;
            default:
                getMvpView().onServerError(error.getMessage());
                break;
        }
    }
}
