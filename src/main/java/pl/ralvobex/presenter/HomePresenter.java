/*
 * Loads the home screen's recommendation list one page of 20 at a time, and also shows the weather
 * icon and handles logout. getRecommendations blocks overlapping loads with isLoading and reads
 * the saved navigation URL. loadRecommendations fetches and saves the configuration first when
 * that URL is empty, then posts the items request and passes the page through enrichItems. There,
 * VideoEnricher, VideoLoader and VideoDetailMapper match each item to its locally stored Video,
 * and ItemsMapper puts the enriched list back into the page response. pageIndex and isLoading
 * carry state between calls, and isLoading is cleared only in the subscriber's callbacks.
 */
package pl.ralvobex.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.authorization.AuthData;
import pl.ralvobex.data.authorization.AuthorizationConstants;
import pl.ralvobex.data.authorization.AuthorizationPostBody;
import pl.ralvobex.data.authorization.LogoutPostBody;
import pl.ralvobex.data.authorization.SimpleAuthResponse;
import pl.ralvobex.data.local.Sign;
import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;
import pl.ralvobex.data.video.VideoObject;
import pl.ralvobex.data.video.items.ItemPostBody;
import pl.ralvobex.data.video.items.ParamPost;
import pl.ralvobex.data.video.items.PlacePost;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.HomeMVPView;
import pl.ralvobex.network.ApiConstants;
import pl.ralvobex.network.AuthorizationService;
import pl.ralvobex.network.CallbackSingleWrapper;
import pl.ralvobex.network.CallbackWrapper;
import pl.ralvobex.network.RetrofitAdapter;
import pl.ralvobex.network.RetrofitAuthorizationAdapter;
import pl.ralvobex.network.StaffRecommendService;
import pl.ralvobex.network.config.ConfigurationService;
import pl.ralvobex.network.config.RetrofitConfigAdapter;
import pl.ralvobex.utils.BaseSchedulerProvider;
import pl.ralvobex.utils.SchedulerProvider;
import pl.ralvobex.utils.Utility;

public class HomePresenter extends BasePresenter<HomeMVPView> {
    @NonNull
    public final BaseSchedulerProvider schedulerProvider;
    public static final String STAFF_RECOMMENDATIONS = "getStaffRecommendations";
    public static final String STAFF_RECOMMENDATIONS_LIST = "getStaffRecommendationsLists";
    public static final String STAFF_RECOMMENDATIONS_LIST_ITEMS = "getStaffRecommendationsListItems";
    public Gson gson;

    public StaffRecommendService staffRecommendService;
    public AuthorizationService authorizationService;
    // config
    public ConfigurationService configurationService;

    /**
     * Zero-based page counter; page n is requested at offset n * 20, so pageIndex 2 asks for items
     * 40 to 59.
     */
    public int pageIndex = 0;
    /**
     * Set by getRecommendations and cleared in the load callbacks; loadRecommendations does not
     * check it, so calling it directly skips the guard.
     */
    public boolean isLoading = false;

    public HomePresenter(@NonNull HomeMVPView view) {
        $Gson$Preconditions.checkNotNull(view);
        attachView(view);
        schedulerProvider = SchedulerProvider.getInstance();

        // Only the recommendations adapter is built with the view; the authorization and
        // configuration adapters are built without it.
        staffRecommendService = RetrofitAdapter.build(view).create(StaffRecommendService.class);
        authorizationService = RetrofitAuthorizationAdapter.build().create(AuthorizationService.class);

        configurationService = RetrofitConfigAdapter.build().create(ConfigurationService.class);
        gson = new Gson();
    }

    public void getRecommendations(Activity context, boolean seeMore) {
        // A call made while a load is running is dropped, not queued.
        if (isLoading) return;
        isLoading = true;

        PreferencesHelper helper = PreferencesHelper.getInstance(context);
        // When no configuration has been saved yet, this value is empty and loadRecommendations
        // fetches the configuration first.
        String defaultUrl = helper.getString("PREF_CONFIG_NAVIGATION_URL", "");
        loadRecommendations(context, defaultUrl, seeMore);
    }

    @SuppressLint("CheckResult")
    public final void loadRecommendations(Activity context, String url, boolean seeMore) {
        // A seeMore call advances to the next page and any other call restarts at 0; after a reset
        // and two seeMore calls, pageIndex is 2.
        pageIndex = seeMore ? pageIndex + 1 : 0;
        if (getMvpView() != null) getMvpView().showLoading(true);
        PreferencesHelper helper = PreferencesHelper.getInstance(context);
        parseCachedRecommendations(helper.getString("PREF_LIST_VIDEO_CACHED", ""));

        Observable<String> getConfig;
        // Without a URL, the configuration request runs and ConfigMapper saves its fields,
        // emitting the navigation URL or "" when the body or result is missing. With a URL, the
        // saved URL is emitted at once.
        if (TextUtils.isEmpty(url)) {
            ItemPostBody body = new ItemPostBody("2.0", "getConfiguration", 1, null);
            getConfig = configurationService.getConfiguration(body)
                    .flatMap(new ConfigMapper(this, helper));
        } else {
            getConfig = Observable.just(url);
        }


        // The items request is made only after the configuration stage emits, so on a first run
        // the configuration is saved before items are fetched.
        getConfig.flatMap(new Function<String, ObservableSource<StaffRecommendItemsResponse>>() {
            @Override
            public ObservableSource<StaffRecommendItemsResponse> apply(String s) {
                // Limit 20 and offset pageIndex * 20 page through the list; pageIndex is read when
                // this function runs, after the configuration stage.
                ItemPostBody body2 = new ItemPostBody("2.0", STAFF_RECOMMENDATIONS_LIST_ITEMS, 0,
                        new ParamPost(20, pageIndex * 20, "58", new PlacePost("homepage", "")));
                return staffRecommendService.getStaffRecommendationsListItems(ApiConstants.getUrl(ApiConstants.CAT_PATH), body2)
                        .flatMap(new Function<BaseResponse<StaffRecommendItemsResponse>, ObservableSource<StaffRecommendItemsResponse>>() {
                            @Override
                            public ObservableSource<StaffRecommendItemsResponse> apply(BaseResponse<StaffRecommendItemsResponse> itemsResponseBaseResponse) {
                                // Each page result is enriched with locally stored playback data
                                // before it reaches the view.
                                return enrichItems(itemsResponseBaseResponse.getResult());
                            }
                        });
            }
        }).observeOn(schedulerProvider.ui())
                .subscribe(new CallbackWrapper<StaffRecommendItemsResponse>(getMvpView()) {
                    @Override
                    public void onSuccess(StaffRecommendItemsResponse response) {
                        // Cleared before the view is called, so a next-page request made from
                        // showListVideo is not dropped.
                        isLoading = false;
                        HomePresenter.this.getMvpView().showListVideo(response, true, seeMore);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared before the wrapper's handling, so a failed load does not leave
                        // the guard set.
                        isLoading = false;
                        super.onError(e);
                    }
                });
    }

    /**
     * Emits every item, runs each one through VideoEnricher, gathers them with toList and lets
     * ItemsMapper write the list back into the same response object. subscribeOn puts the local
     * database lookups on the computation scheduler. An empty results list still yields the
     * response, with an empty list.
     */
    public final ObservableSource<StaffRecommendItemsResponse> enrichItems(final StaffRecommendItemsResponse response) {
        return Observable.fromIterable(response.getResults())
                .flatMap(new VideoEnricher(this))
                .toList().toObservable()
                .flatMap(new ItemsMapper(this, response))
                .subscribeOn(schedulerProvider.computation());
    }


    public void setHomeWeatherIcon(final String cityName, final int temperature, final String signId) {
        // Looks up the sign in the local database off the UI thread and passes its icon number,
        // with the given city and temperature, to the view.
        RalvobexApplication.getRalvobexDatabase().signDao().getSign(signId)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new CallbackSingleWrapper<Sign>(getMvpView()) {
                    @Override
                    public void onLoadingSuccess(Sign sign) {
                        HomePresenter.this.getMvpView().showWeatherIcon(cityName, temperature, sign.getIconNumber());
                    }
                });
    }

    public void logOut(final Context context) {

        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(context);
        String phoneNumber = preferencesHelper.getString("PREF_PHONE_NUMBER", "");
        AuthorizationPostBody authorizationPostBody = new AuthorizationPostBody(phoneNumber, "android", Utility.getDeviceIdentify(context));
        authorizationPostBody.setDeviceId(Utility.getDeviceId(context));

        // Without a saved session, the method returns without sending a request or calling the
        // view.
        String json = preferencesHelper.getString("PREF_SESSION", null);
        if (TextUtils.isEmpty(json)) return;
        SessionResponse userInfoResponse = new Gson().fromJson(json, SessionResponse.class);

        // The logout token is derived from the saved session together with "auth" and the logout
        // method name.
        String sessionToken = Utility.createSessionToken(userInfoResponse.getSession(), "auth", AuthorizationConstants.LOGOUT);
        LogoutPostBody.ParamPost param = new LogoutPostBody.ParamPost(new AuthData("native", sessionToken));
        param.setClientId(preferencesHelper.getString("PREF_CLIENT_ID", ""));
        param.setUserAgentString(Utility.getCachedUA(context));
        LogoutPostBody body = new LogoutPostBody("2.0", AuthorizationConstants.LOGOUT, 1, param);
        authorizationService.logout(body)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new CallbackWrapper<BaseResponse<SimpleAuthResponse>>(getMvpView()) {
                    @Override
                    public void onSuccess(BaseResponse<SimpleAuthResponse> authResponseBaseResponse) {

                        if (authResponseBaseResponse.isSuccess()) {
                            SimpleAuthResponse simpleAuthResponse = authResponseBaseResponse.getResult();
                            // Status 0 runs Utility.logOut before the welcome screen opens; any
                            // other code shows the server's status description.
                            if (simpleAuthResponse.getStatusCode() == 0) {
                                Utility.logOut(context, 0, false);
                                HomePresenter.this.getMvpView().goToWelcomeScreen();
                            } else {

                                HomePresenter.this.getMvpView().onServerError(authResponseBaseResponse.getResult().getStatusDescription());
                            }
                        } else {
                            // A server error shows the user message from its error data.
                            HomePresenter.this.getMvpView().onServerError(authResponseBaseResponse.getError().getData().getUserMessage());
                        }
                    }
                });
    }

    /**
     * Chooses the lookup key, then reads the stored Video inside fromCallable, so the database
     * access happens on subscription. A "vod" media type, in any letter case, gives the object id.
     * A "url" media type, a missing object or a missing media type gives the item URL, and any
     * other media type keeps the empty key. An absent record becomes a new Video, so the details
     * step receives a Video rather than null.
     */
    public final Observable<Video> loadVideo(final StaffRecommendItemResponse item) {
        return Observable.fromCallable(new Callable<Video>() {
            @Override
            public Video call() {
                VideoObject videoObject = item.getObject();

                String resourceId = "";
                if (videoObject != null && !TextUtils.isEmpty(videoObject.getMediaType()) && !videoObject.getMediaType().equalsIgnoreCase("url")) {
                    if (videoObject.getMediaType().equalsIgnoreCase("vod")) {
                        resourceId = videoObject.getId();
                    }
                } else {
                    resourceId = item.getUrl();
                }

                Video video = RalvobexApplication.getRalvobexDatabase().videoDao().getVideo(resourceId);
                if (video == null) {
                    video = new Video();
                }

                return video;
            }
        });
    }

    /**
     * An empty or null string gives a new empty list; otherwise Gson reads a JSON array of items,
     * and malformed JSON throws.
     */
    public final List<StaffRecommendItemResponse> parseCachedRecommendations(String cacheString) {
        if (TextUtils.isEmpty(cacheString)) {
            return new ArrayList<>();
        }
        return gson.fromJson(cacheString, new TypeToken<List<StaffRecommendItemResponse>>() {
        }.getType());
    }
}
