/*
 * Chooses where the app goes from the splash screen and keeps cached configuration fresh.
 * checkIsFirstOpenApp picks the welcome or splash route. checkSessionResponse sends a valid
 * session straight to the main screen and otherwise calls loadDeviceSession. That method registers
 * a client id when no token is given, or exchanges the token for a session, and each of its
 * success paths ends in goToMainScreen. loadConfigurationIfNeeded refetches configuration only
 * after its stored lifetime has passed, then runs the caller's continuation.
 */
package pl.ralvobex.presenter;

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
import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.data.configuration.ConfigurationResult;
import pl.ralvobex.data.configuration.License;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.items.ItemPostBody;
import pl.ralvobex.data.video.items.ParamPost;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.SplashCheckMVPView;
import pl.ralvobex.network.AuthorizationService;
import pl.ralvobex.network.CallbackWrapper;
import pl.ralvobex.network.RetrofitAuthorizationAdapter;
import pl.ralvobex.network.config.ConfigurationService;
import pl.ralvobex.network.config.RetrofitConfigAdapter;
import pl.ralvobex.utils.BaseSchedulerProvider;
import pl.ralvobex.utils.SchedulerProvider;
import pl.ralvobex.utils.Utility;

import retrofit2.Response;

public class SplashCheckPresenter extends BasePresenter<SplashCheckMVPView> {

    /**
     * Bound to the application context at construction; loadConfigurationIfNeeded uses its own
     * instance from the context it is given.
     */
    public PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(RalvobexApplication.getAppContext());

    @NonNull
    public final BaseSchedulerProvider schedulerProvider;
    public AuthorizationService authorizationService;
    public ConfigurationService configurationService;

    public SplashCheckPresenter(@NonNull SplashCheckMVPView splashMVPView) {
        // Rejects a null view before it is attached, instead of failing later at a getMvpView()
        // call.
        $Gson$Preconditions.checkNotNull(splashMVPView);
        attachView(splashMVPView);
        schedulerProvider = SchedulerProvider.getInstance();

        authorizationService = RetrofitAuthorizationAdapter.build().create(AuthorizationService.class);
        configurationService = RetrofitConfigAdapter.build().create(ConfigurationService.class);
    }

    public void checkIsFirstOpenApp(Context context) {
        // Defaults to true when the key was never written, so a fresh install goes to the welcome
        // screen; nothing in this class writes the flag.
        boolean isFirst = PreferencesHelper.getInstance(context).getBoolean("PREF_APP_FIRST_OPENED", true);
        if (isFirst) {
            getMvpView().goToWelcome();
        } else {
            getMvpView().goToSplash();
        }
    }

    public void checkSessionResponse(Context context, SessionResponse sessionResponse) {
        // A null response is treated like an invalid session; loadDeviceSession then gets a null
        // token and takes the client-id path.
        if (sessionResponse != null && sessionResponse.isSessionValid()) {
            getMvpView().goToMainScreen(sessionResponse);
        } else {
            loadDeviceSession(context, null);
        }
    }

    /** then runs once the configuration request has ended (stored or failed), or at once when nothing is fetched. */
    public void loadConfigurationIfNeeded(final Context context, Runnable then) {
        final PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(context);
        // Both default to 0, so on first run now - 0 >= 0 holds and the configuration is fetched.
        long lastUpdate = preferencesHelper.getLong("PREF_CONFIG_IPLA_LAST_UPDATE", 0L);
        long ttl = preferencesHelper.getLong("PREF_CONFIG_IPLA_LIFE_TIME", 0L);

        // Example: lastUpdate 1,000,000 and ttl 86,400,000 mean no fetch until the clock reaches
        // 87,400,000 ms.
        if (System.currentTimeMillis() - lastUpdate >= ttl) {
            ItemPostBody itemBody = new ItemPostBody("2.0", "getConfiguration", 1, null);
            // doFinally sits after observeOn, so then runs on the UI scheduler after onSuccess has
            // stored the values, or after an error or disposal.
            configurationService.getConfiguration(itemBody)
                    .subscribeOn(schedulerProvider.computation())
                    .observeOn(schedulerProvider.ui())
                    .doFinally(then::run)
                    .subscribe(new CallbackWrapper<Response<ConfigurationResponse>>(getMvpView()) {
                        @Override
                        public void onSuccess(Response<ConfigurationResponse> response) {
                            try {
                                if (response != null && response.body() != null) {
                                    ConfigurationResult configurationResult = response.body().getConfigurationResult();
                                    // Returning here writes nothing, including the timestamp, so
                                    // the next call fetches again.
                                    if (configurationResult == null) return;

                                    // Each chained getter can return null; the
                                    // NullPointerException is caught below, and any values already
                                    // written stay in preferences.
                                    preferencesHelper.putInt("PREF_MIN_APP_VERSION", configurationResult.getBuild().getBuild());
                                    preferencesHelper.putString("PREF_CONFIG_NAVIGATION_URL", configurationResult.getRpcService().getNavigationGrand().getStaffRecommendations().getNavigationChild().getUrl());
                                    preferencesHelper.putString("PREF_CONFIG_WIDEVINE_DRM_URL", ((License) configurationResult.getRpcService().getDrm().getWidevineLicense().get("1.0")).getUrl());
                                    preferencesHelper.putString("PREF_CONFIG_PSEUDO_DRM_URL", ((License) configurationResult.getRpcService().getDrm().getPseudoLicense().get("1.0")).getUrl());
                                    preferencesHelper.putString("PREF_CONFIG_USER_AGENT", configurationResult.getReporting().getRedEvents().getUserAgent());
                                    // Clears both cached user-agent strings to empty each time a
                                    // new configuration is stored.
                                    preferencesHelper.putString("PREF_USER_AGENT", "");
                                    preferencesHelper.putString("PREF_USER_AGENT_GEMIUS", "");
                                    // The header value is taken as seconds and stored as
                                    // milliseconds.
                                    String maxAge = response.headers().get("max-age");
                                    if (TextUtils.isEmpty(maxAge)) {
                                        // Without the header the lifetime is 86,400,000 ms, that
                                        // is 24 hours.
                                        preferencesHelper.putLong("PREF_CONFIG_IPLA_LIFE_TIME", 86400000L);
                                    } else {
                                        // Example: "3600" is stored as 3,600,000 ms; a non-numeric
                                        // value throws NumberFormatException, which is caught
                                        // below before the timestamp is written.
                                        preferencesHelper.putLong("PREF_CONFIG_IPLA_LIFE_TIME", Long.parseLong(maxAge) * 1000L);
                                    }
                                    // The timestamp is written last, so a failure above leaves the
                                    // configuration stale and the next call fetches again.
                                    preferencesHelper.putLong("PREF_CONFIG_IPLA_LAST_UPDATE", System.currentTimeMillis());
                                }
                            } catch (Exception e) {
                                // Incomplete configuration is ignored
                            }
                        }
                    });
        } else {
            // The cached configuration is still fresh, so the continuation runs at once on the
            // caller's thread.
            then.run();
        }
    }


    /**
     * With an empty or null token it requests and saves a client id built from the device data;
     * otherwise it exchanges the token, the stored client id and the cached user agent for a
     * session. Each success path ends in goToMainScreen.
     */
    public void loadDeviceSession(final Context context, String token) {
        Log.d("SplashCheckPresenter", "loadDeviceSession: ");
        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }
        if (TextUtils.isEmpty(token)) {
            Log.d("SplashCheckPresenter", "session empty, go to login");
            ItemPostBody itemPostBody = new ItemPostBody("2.0", "getClientId", 1, new ParamPost(Utility.getDeviceIdData(context)));
            configurationService.getClientId(itemPostBody)
                    .subscribeOn(schedulerProvider.computation())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(new CallbackWrapper<BaseResponse<String>>(getMvpView()) {
                        @Override
                        public void onSuccess(BaseResponse<String> response) {
                            // Stores the returned id, then opens the main screen with an empty
                            // SessionResponse because no session was requested.
                            Utility.saveClientId(response.getResult());
                            SplashCheckPresenter.this.getMvpView().goToMainScreen(new SessionResponse());
                        }
                    });
        } else {
            // Reads the client id saved by an earlier client-id call, falling back to the empty
            // string if none was saved.
            String clientId = preferencesHelper.getString("PREF_CLIENT_ID", "");
            AuthData authData = new AuthData("native", token);
            ItemPostBody itemPostBody = new ItemPostBody("2.0", AuthorizationConstants.GET_SESSION, 1, new ParamPost(clientId, authData, Utility.getCachedUA(context)));
            authorizationService.getSession(itemPostBody)
                    .subscribeOn(schedulerProvider.computation())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(new CallbackWrapper<BaseResponse<SessionResponse>>(getMvpView()) {
                        @Override
                        public void onSuccess(BaseResponse<SessionResponse> response) {
                            // A failed call and an invalid session both lead to the main screen
                            // with an empty SessionResponse; only a valid session is stored.
                            if (response.isSuccess()) {
                                SessionResponse sessionResponse = response.getResult();
                                if (sessionResponse != null && sessionResponse.isSessionValid()) {
                                    // The session and the token derived from it are saved before
                                    // navigation, so the main screen can read them.
                                    Utility.saveSession(sessionResponse);
                                    Utility.saveSessionToken(Utility.createSessionToken(sessionResponse.getSession()));
                                    Log.i("SplashCheckPresenter", "session valid, to to main");
                                    SplashCheckPresenter.this.getMvpView().goToMainScreen(sessionResponse);
                                } else {
                                    Log.e("SplashCheckPresenter", "session is not valid: ");
                                    SplashCheckPresenter.this.getMvpView().goToMainScreen(new SessionResponse());
                                }
                            } else {
                                Log.e("SplashCheckPresenter", "Load session failed");
                                SplashCheckPresenter.this.getMvpView().goToMainScreen(new SessionResponse());
                            }
                        }
                    });
        }
    }



}
