/*
 * Handles start-up routing for the main screen. It reads and writes a few preference keys and
 * turns a pending deep link, held in the static Constants.DEEP_LINK field, into a player or
 * contest request on the view. It also reduces session and device checks to one EDeviceInfo value.
 * routeToScreen is the common exit for that value: it records the value in MemCache and calls the
 * matching navigation method on the attached MainMVPView.
 */
package pl.ralvobex.presenter;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.cache.MemCache;
import pl.ralvobex.constants.Constants;
import pl.ralvobex.constants.EDeviceInfo;
import pl.ralvobex.data.authorization.AuthorizationPostBody;
import pl.ralvobex.data.device.DeviceInfoResponse;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.VideoObject;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.MainMVPView;
import pl.ralvobex.network.AuthorizationService;
import pl.ralvobex.network.RetrofitAuthorizationAdapter;
import pl.ralvobex.utils.BaseSchedulerProvider;
import pl.ralvobex.utils.DeviceConfigUtils;
import pl.ralvobex.utils.NumberUtils;
import pl.ralvobex.utils.PermissionUtils;
import pl.ralvobex.utils.SchedulerProvider;
import pl.ralvobex.utils.Utility;

public class MainPresenter extends BasePresenter<MainMVPView>{
    /**
     * Preference store used by the notification and session accessors; checkSessionStatus reads
     * its own instance from PreferencesHelper.getInstance instead.
     */
    public PreferencesHelper preferences;

    public MainPresenter(@NonNull MainMVPView mvpView, PreferencesHelper preferences) {
        this.preferences = preferences;
        // Fails fast on a null view before attaching it, since parseDeepLink and routeToScreen
        // call getMvpView() without null checks.
        $Gson$Preconditions.checkNotNull(mvpView);
        attachView(mvpView);
        BaseSchedulerProvider schedulerProvider = SchedulerProvider.getInstance();
        AuthorizationService service = RetrofitAuthorizationAdapter.build().create(AuthorizationService.class);

    }

    public String getCacheSessionData() {
        // Yields null when no session has been cached, because null is the default passed.
        return preferences.getString("PREF_SESSION", null);
    }

    public void setReceiveNotification(boolean isReceiver) {
        preferences.putBoolean("PREF_NOTIFICATION_ON", isReceiver);
    }

    /**
     * Tells whether the notification choice was ever stored, not whether notifications are on; a
     * stored false still gives true.
     */
    public boolean isSetNotificationOnOff() {
        return preferences.contains("PREF_NOTIFICATION_ON");
    }

    /**
     * Nothing happens when Constants.DEEP_LINK is null or empty.
     */
    public void parseDeepLink() {
        if (!TextUtils.isEmpty(Constants.DEEP_LINK)) {
            Uri uri = Uri.parse(Constants.DEEP_LINK);
            // Cleared before dispatch so a later call does not handle the same link again, even if
            // the parsing below throws.
            Constants.DEEP_LINK = "";
            String type = uri.getQueryParameter("type");
            // A link with no type parameter still opens the player, with an empty vod item.
            if (TextUtils.isEmpty(type)) {
                getMvpView().showVideoPlayer(new StaffRecommendItemResponse(new VideoObject("", 0, "vod"),"","vod"));
                return;
            }
            try {
                // Type matching ignores case, so type=VOD takes this branch; cpid goes through
                // NumberUtils.parseInt with 0 as the fallback, and the raw type string is passed
                // on unchanged.
                if ("vod".equalsIgnoreCase(type) || "tv".equalsIgnoreCase(type) ||
                        "live".equalsIgnoreCase(type)) {
                    getMvpView().showVideoPlayer(new StaffRecommendItemResponse(new VideoObject(uri
                            .getQueryParameter("id"), NumberUtils.parseInt(uri
                            .getQueryParameter("cpid"), 0), uri.getQueryParameter("type")),
                            uri.getQueryParameter("url"), uri.getQueryParameter("type")));
                }else if(type.equalsIgnoreCase("url")) {
                    // For type=url the cpid parameter is ignored and 0 is used.
                    getMvpView().showVideoPlayer(new StaffRecommendItemResponse(new VideoObject(uri
                            .getQueryParameter("id"), 0, uri.getQueryParameter("type")),
                            uri.getQueryParameter("url"), uri.getQueryParameter("type")));
                }else if (type.equalsIgnoreCase("contest")) {
                    String contestUrl = uri.getQueryParameter("url");
                    StaffRecommendItemResponse item = new StaffRecommendItemResponse();
                    item.setType(type);
                    item.setMediaType(type);
                    if (!TextUtils.isEmpty(contestUrl)) {
                        if (!contestUrl.startsWith("https://") && !contestUrl.startsWith("http://")) {
                            item.setContestUrl("https://" + contestUrl);
                        } else {
                            item.setContestUrl(contestUrl);
                        }
                    }
                    item.setId(uri.getQueryParameter("id"));
                    item.setCpid(NumberUtils.parseInt(uri.getQueryParameter("cpid"), 0));
                    getMvpView().showCompetition(item);

                } else {
                    getMvpView().showVideoPlayer(new StaffRecommendItemResponse(new VideoObject("", 0, "vod"), "", "vod"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building the item falls back to the same empty vod item, so
                // a malformed link still opens the player.
                getMvpView().showVideoPlayer(new StaffRecommendItemResponse(new VideoObject("", 0, "vod"), "", "vod"));
            }
        }
    }

    public void loadDeviceConfig(Context context, String token) {
        Log.d("MainPresenter", "loadDeviceConfig: ");
        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }
        // The body carries the platform string "android" and the device identifier; the device id
        // is set separately, and both come from Utility.
        AuthorizationPostBody authorizationData = new AuthorizationPostBody("android",
                Utility.getDeviceIdentify(context));
        authorizationData.setDeviceId(Utility.getDeviceId(context));
    }

    public void checkDeviceConfigStatus(Context context, DeviceInfoResponse configResponse) {
        // Routes only on the status mapped by DeviceConfigUtils.checkStatusConfig, with no session
        // passed along.
        routeToScreen(null, DeviceConfigUtils.checkStatusConfig(configResponse.getStatusCode()));
    }

    public void checkSessionStatus(Context context, SessionResponse sessionResponse) {
        PreferencesHelper preferences = PreferencesHelper.getInstance(context);
        // The stored minimum version defaults to 2000 when never saved; a negative comparison
        // result forces the update screen and skips every later check.
        int currentVersion = Utility.compareVersion(preferences.getInt("PREF_MIN_APP_VERSION", 2000));
        if (currentVersion < 0) {
            routeToScreen(sessionResponse, EDeviceInfo.FORCE_UPDATE);
            return;
        }
        // The SIM checks run only after the stored permission flag is true; until then the user
        // goes to the permission screen.
        if( !preferences.getBoolean("PREF_ACCEPT_ALL_PERMISSION", false) ){
            Log.d("MainPresenter", "Enter Permission ");
            routeToScreen(sessionResponse, EDeviceInfo.ACCEPT_PERMISSION);
        }else {
            // The no-SIM screen needs isAndroidO() false, READ_PHONE_STATE granted and
            // isSimAvailable false; the session is not passed on.
            if ((!Utility.isAndroidO()) &&
                    PermissionUtils.isGranted(context, Manifest.permission.READ_PHONE_STATE) &&
                    (!Utility.isSimAvailable(context))) {
                Log.d("MainPresenter", "Enter NoSIm ");
                routeToScreen(null, EDeviceInfo.NO_SIM);
            } else if (((TextUtils.isEmpty(Utility.getIMSI()) && !Utility.isAndroidO()) ||
                    (!TextUtils.isEmpty(Utility.getIMSI()) && Utility.isSimNotPlus(Utility.getIMSI())))) {
                Log.d("MainPresenter", "Enter Sim not Plus ");
                routeToScreen(null, EDeviceInfo.SIM_NOT_PLUS);
            } else {
                Log.d("MainPresenter", "Enter other ");
                routeToScreen(sessionResponse, DeviceConfigUtils.displayBySession(sessionResponse));
            }
        }
    }

    public final void routeToScreen(SessionResponse sessionResponse, EDeviceInfo deviceInfo) {
        // The state is cached before navigating, so a value with no case below is still recorded;
        // a null deviceInfo throws in the switch.
        MemCache.getDefault().setCurentDeviceInfo(deviceInfo);
        switch (deviceInfo) {
            case NEED_UPDATE:
                // NEED_UPDATE and FORCE_UPDATE open the same update screen and differ only in the
                // flag passed.
                getMvpView().goToUpdateScreen(sessionResponse, false);
                break;
            case FORCE_UPDATE:
                getMvpView().goToUpdateScreen(sessionResponse, true);
                break;
            case REGULATION:
                getMvpView().goToRegulationScreen(sessionResponse);
                break;
            case NOT_REGISTER:
                getMvpView().goToRegisterScreen();
                break;
            case NOT_ACTIVATED:
                getMvpView().goToActiveScreen();
                break;
            case NO_SIM:
            case SIM_NOT_ACTIVE:
                getMvpView().goToSimNotActiveScreen();
                break;
            case GO_HOME:
                getMvpView().goToHomeScreen();
                break;
            case SIM_NOT_PLUS:
                getMvpView().goToSimNotPlus();
                break;
            case ACCEPT_PERMISSION:
                getMvpView().goToAcceptPermission();
                break;
            case SEND_PHONE:
                getMvpView().goToSendPhone();
                break;
        }
    }

}
