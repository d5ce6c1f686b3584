/*
 * Drives the splash screen. On reload it shows cached air-quality, weather or name-day content
 * picked at random, refreshes the remote configuration once its stored lifetime has run out, and
 * then resolves the user session before telling the view to open the main screen.
 * fetchConfiguration stores a last-update time and a lifetime in preferences, and the next
 * reloadConfig reads them back to decide whether to fetch again. Every network call is subscribed
 * on the computation scheduler and observed on the UI scheduler. All view updates go through the
 * attached SplashMVPView, and side content is delegated to AdditionalInformationPresenter.
 */
package pl.ralvobex.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Preconditions;

import pl.ralvobex.base.BaseActivity;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.constants.ESplash;
import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.air.SensorIndexResponse;
import pl.ralvobex.data.authorization.AuthData;
import pl.ralvobex.data.authorization.AuthorizationConstants;
import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.data.configuration.ConfigurationResult;
import pl.ralvobex.data.configuration.License;
import pl.ralvobex.data.eventBus.NoConnectionEvent;
import pl.ralvobex.data.local.Cityv2;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.items.ItemPostBody;
import pl.ralvobex.data.video.items.ParamPost;
import pl.ralvobex.data.weather.WeatherResponse;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.SplashMVPView;
import pl.ralvobex.network.AuthorizationService;
import pl.ralvobex.network.CallbackWrapper;
import pl.ralvobex.network.RetrofitAdapter;
import pl.ralvobex.network.RetrofitAuthorizationAdapter;
import pl.ralvobex.network.StaffRecommendService;
import pl.ralvobex.network.config.ConfigurationService;
import pl.ralvobex.network.config.RetrofitConfigAdapter;
import pl.ralvobex.utils.BaseSchedulerProvider;
import pl.ralvobex.utils.PermissionUtils;
import pl.ralvobex.utils.SchedulerProvider;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

import retrofit2.Response;

public class SplashPresenter extends BasePresenter<SplashMVPView> {

    @NonNull
    public final BaseSchedulerProvider schedulerProvider;

    /**
     * Built from the application context when the presenter is created. loadSession reads the
     * client id from it, while other methods build a helper from the activity or context they
     * receive.
     */
    public PreferencesHelper preferencesHelper =
            PreferencesHelper.getInstance(RalvobexApplication.getAppContext());

    public ConfigurationService configurationService;

    public AuthorizationService authorizationService;

    public AdditionalInformationPresenter additionalInformationPresenter;

    public Gson gson;

    /**
     * The view is attached first so that getMvpView returns it in the callbacks started later. A
     * null view makes checkNotNull throw before anything is attached. The Retrofit services are
     * created once for each presenter.
     */
    public SplashPresenter(@NonNull SplashMVPView mvpView) {
        $Gson$Preconditions.checkNotNull(mvpView);
        attachView(mvpView);
        schedulerProvider = SchedulerProvider.getInstance();
        authorizationService = RetrofitAuthorizationAdapter.build().create(AuthorizationService.class);
        StaffRecommendService staffRecommendService = RetrofitAdapter.build(mvpView).create(StaffRecommendService.class);
        configurationService = RetrofitConfigAdapter.build().create(ConfigurationService.class);
        additionalInformationPresenter = new AdditionalInformationPresenter(mvpView);
        gson = new Gson();
    }

    public final void fetchConfiguration(Activity activity) {
        final PreferencesHelper pref = PreferencesHelper.getInstance(activity);
        // This is a JSON-RPC 2.0 request for getConfiguration with id 1 and no params.
        ItemPostBody postBody = new ItemPostBody("2.0", "getConfiguration", 1, null);
        configurationService.getConfiguration(postBody)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new CallbackWrapper<Response<ConfigurationResponse>>(getMvpView()) {

                    @Override
                    public void onSuccess(Response<ConfigurationResponse> responseFromServer) {
                        try {
                            // With an empty response body or no result, no key is written, so the
                            // previous configuration and its timestamp remain.
                            if (responseFromServer == null || responseFromServer.body() == null) {
                                return;
                            }

                            ConfigurationResponse response = responseFromServer.body();
                            ConfigurationResult result = response.getConfigurationResult();
                            if (result == null) {
                                return;
                            }

                            // The timestamp is written after the nested fields are read. If a
                            // read throws, the keys already written stay set.
                            pref.putInt("PREF_MIN_APP_VERSION", result.getBuild().getBuild());
                            pref.putString("PREF_CONFIG_NAVIGATION_URL", result.getRpcService()
                                    .getNavigationGrand()
                                    .getStaffRecommendations()
                                    .getNavigationChild()
                                    .getUrl());
                            // Each DRM license map is looked up by the "1.0" key and cast to
                            // License. If that entry or any other link in these chains is null,
                            // the exception is caught below. The keys after it, including the
                            // lifetime and the timestamp, are then skipped, so the old last-update
                            // stays and reloadConfig fetches again on its next run.
                            pref.putString("PREF_CONFIG_WIDEVINE_DRM_URL", ((License) result.getRpcService()
                                    .getDrm()
                                    .getWidevineLicense()
                                    .get("1.0"))
                                    .getUrl());
                            pref.putString("PREF_CONFIG_PSEUDO_DRM_URL", ((License) result.getRpcService()
                                    .getDrm()
                                    .getPseudoLicense()
                                    .get("1.0"))
                                    .getUrl());
                            pref.putString("PREF_CONFIG_USER_AGENT",
                                    result.getReporting()
                                            .getRedEvents()
                                            .getUserAgent());

                            // Both user-agent keys are reset to empty strings on every
                            // configuration that parses up to this point.
                            pref.putString("PREF_USER_AGENT", "");
                            pref.putString("PREF_USER_AGENT_GEMIUS", "");

                            // max-age is read as a header of its own, in seconds, and turned into
                            // milliseconds. For example, "3600" is stored as 3,600,000 ms. With no
                            // header the lifetime is one day, 86,400,000 ms. A non-numeric value
                            // makes parseLong throw, which skips the timestamp write.
                            final String maxAge = responseFromServer.headers().get("max-age");
                            if (TextUtils.isEmpty(maxAge)) {
                                pref.putLong("PREF_CONFIG_IPLA_LIFE_TIME", DateUtils.DAY_IN_MILLIS);
                            } else {
                                pref.putLong("PREF_CONFIG_IPLA_LIFE_TIME", Long.parseLong(maxAge) * 1000L);
                            }
                            // This key is written last, so a stored value means the lifetime above
                            // was written too.
                            pref.putLong("PREF_CONFIG_IPLA_LAST_UPDATE", System.currentTimeMillis());

                        } catch (Exception e) {
                        }
                    }
                });
    }


    /**
     * Delegates to the shared AdditionalInformationPresenter.
     */
    public void getWeatherIcon(String image, ImageView imageView) {
        additionalInformationPresenter.getWeatherIcon(image, imageView);
    }

    /**
     * Shows loading and the cached side content first. It then starts the configuration fetch, if
     * needed, and the session request; neither request waits for the other.
     */
    public void reloadConfig(BaseActivity activity) {
        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }
        loadCachedData(activity);
        final PreferencesHelper pref = PreferencesHelper.getInstance(activity);
        final long lastUpdate = pref.getLong("PREF_CONFIG_IPLA_LAST_UPDATE", 0L);
        final long lifeTime = pref.getLong("PREF_CONFIG_IPLA_LIFE_TIME", 0L);
        // Both keys default to 0 when absent, so on a fresh install now - 0 >= 0 is true and the
        // configuration is fetched. Example: with a last update at 10:00 and a lifetime of
        // 86,400,000 ms, at 09:59 the next day the elapsed 86,340,000 ms is below the lifetime, so
        // nothing is fetched.
        final boolean requireConfig = (System.currentTimeMillis() - lastUpdate) >= lifeTime;
        if (requireConfig) {
            fetchConfiguration(activity);
        }

        // Without the phone-state permission, and when Utility.isAndroidO is false, the user is
        // sent to the permission settings and no session is loaded. The view then gets no
        // goToMainScreen call from this method.
        if (Utility.isAndroidO() || PermissionUtils.isGranted(activity, Manifest.permission.READ_PHONE_STATE)) {
            loadSession(activity, pref.getString("PREF_SESSION_TOKEN", null));
        } else {
            ToastUtils.showShortToast(activity, activity.getString(R.string.permission_msg));
            Utility.goToPermissionSetting(activity);
        }
    }

    /**
     * Both paths end in goToMainScreen. With no token, it registers a client id for this device
     * and passes null. With a token, it checks the session with the server.
     */
    public final void loadSession(final Context context, String sessionToken) {
        Log.d("SplashPresenter", "loadSession: " + (sessionToken != null));
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(sessionToken)) { // if sessionToken is empty, app will go to login
            Log.d("SplashPresenter", "session empty, go to login");
            ItemPostBody itemPostBody = new ItemPostBody("2.0", "getClientId", 1, new ParamPost(Utility.getDeviceIdData(context)));
            configurationService.getClientId(itemPostBody)
                    .subscribeOn(schedulerProvider.computation())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(new CallbackWrapper<BaseResponse<String>>(getMvpView()) {
                        @Override
                        public void onSuccess(BaseResponse<String> response) {
                            // Whatever result the server returned is saved as the client id before
                            // the app moves on with a null session.
                            Utility.saveClientId(response.getResult());
                            SplashPresenter.this.getMvpView().goToMainScreen(null);
                        }
                    });

        } else { // when there is sessionToken
            // The client id comes from the field helper built on the application context, not from
            // the context argument. It defaults to "" if none was saved.
            String clientId = preferencesHelper.getString("PREF_CLIENT_ID", "");
            AuthData authData = new AuthData("native", sessionToken);
            ParamPost params = new ParamPost(clientId, authData, Utility.getCachedUA(context));
            ItemPostBody postBody = new ItemPostBody("2.0", AuthorizationConstants.GET_SESSION, 1, params);
            authorizationService.getSession(postBody)
                    .subscribeOn(schedulerProvider.computation())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(new CallbackWrapper<BaseResponse<SessionResponse>>(getMvpView()) {
                        @Override
                        public void onSuccess(BaseResponse<SessionResponse> response) {
                            // A failed response and an invalid session both pass an empty
                            // SessionResponse rather than null, which keeps them apart from the
                            // no-token path.
                            if (!response.isSuccess()) {
                                Log.e("SplashPresenter", "Load session failed");
                                SplashPresenter.this.getMvpView().goToMainScreen(new SessionResponse());
                                return;
                            }

                            SessionResponse session = response.getResult();
                            if (session == null || !session.isSessionValid()) {
                                Log.e("SplashPresenter", "session is not valid: ");
                                SplashPresenter.this.getMvpView().goToMainScreen(new SessionResponse());
                            } else {
                                // The session and a token derived from it are saved before
                                // navigation, so the stored token matches the validated session.
                                Utility.saveSession(session);
                                Utility.saveSessionToken(Utility.createSessionToken(session.getSession()));
                                Log.d("SplashPresenter", "SessionValid, enter main: " + session.isSessionValid());
                                SplashPresenter.this.getMvpView().goToMainScreen(session);
                            }
                        }
                    });
        }
    }

    /**
     * ESplash.randomDisplay picks which category to show. For air or weather, a cached result
     * under six hours old is shown at once, and then a fresh one is requested from
     * AdditionalInformationPresenter, using the saved city if there is one and the device location
     * otherwise.
     */
    public final void loadCachedData(final BaseActivity activity) {
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(activity);
        String data = preferencesHelper.getString("PREF_CITY", null);
        Cityv2 city = null;
        // A null or empty PREF_CITY leaves city null, which selects the location-only overloads
        // below.
        if (data != null && data.length() > 0) {
            city = new Gson().fromJson(data, Cityv2.class);
        }
        final PreferencesHelper pref = PreferencesHelper.getInstance(activity);
        switch (ESplash.randomDisplay()) {
            case AIR:

                long timeCache = pref.getLong("PREF_CACHE_AIR_TIME", 0);
                // 21600000 ms is 6 hours. A stale cache is not shown, but the location-based
                // refresh below still runs.
                if ((System.currentTimeMillis() - timeCache) < 21600000L) { // if cache is more than 6 hours, ignore it
                    String airString = pref.getString("PREF_CACHE_AIR", "");
                    // Reuses the presenter's gson field. An absent cache string defaults to "".
                    SensorIndexResponse airResponse = gson.fromJson(airString, SensorIndexResponse.class);

                    getMvpView().showCachedSensorIndex(airResponse);
                }

                if (city == null) {
                    additionalInformationPresenter.getInformationByLocation(activity, ESplash.AIR);
                } else {
                    additionalInformationPresenter.getInformationByLocation(activity, ESplash.AIR, city);
                }
                break;

            case WEATHER:
                timeCache = pref.getLong("PREF_CACHE_WEATHER_TIME", 0);
                // Same six-hour rule as the air branch. With no stored time, the default of 0 puts
                // the elapsed time far past the limit, so no cached weather is shown.
                if ((System.currentTimeMillis() - timeCache) < 21600000L) {
                    String weatherString = pref.getString("PREF_CACHE_WEATHER", "");
                    WeatherResponse weatherResponse = gson.fromJson(weatherString, WeatherResponse.class);

                    getMvpView().showCachedWeather(weatherResponse);
                }

                if (city == null) {
                    additionalInformationPresenter.getInformationByLocation(activity, ESplash.WEATHER);
                } else {
                    additionalInformationPresenter.getInformationByLocation(activity, ESplash.WEATHER, city);
                }
                break;

            case HISTORY:
                // With no connection, a toast is shown and a NoConnectionEvent is sent to the
                // activity. The name-day request below still runs either way.
                if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
                    ToastUtils.showShortToast(RalvobexApplication.getAppContext(),
                            RalvobexApplication.getAppContext().getString(R.string.no_connection_title));
                    NoConnectionEvent event = new NoConnectionEvent(getMvpView(), true);
                    activity.onNoConnectionEvent(event);
                }


                additionalInformationPresenter.getNameDay();
                break;
            // Any other ESplash value shows nothing and starts no request.
            default:
        }

    }

    /**
     * The body is empty, so calling this has no effect.
     */
    @SuppressLint("CheckResult")
    @Deprecated
    public void checkLogout(BaseActivity activity, String newToken) {
    }
}
