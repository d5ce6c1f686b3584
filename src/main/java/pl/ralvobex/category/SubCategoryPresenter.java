/*
 * Presenter for a sub-category video list. getRecommendations and refreshData both feed loadData.
 * loadData resolves the navigation URL from preferences or by fetching and storing the
 * configuration, requests one page of category content, and enriches each item from the local
 * video and favourites databases; on the first page it also pairs the request with a questions
 * fetch. Results are appended to a JSON list cached in preferences, and on failure
 * LoadErrorHandler shows that cached list instead. pageIndex, requestInFlight and currentCategory
 * change across calls and are shared with the helper classes through the static accessors.
 */
package pl.ralvobex.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.cache.MemCache;
import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.authorization.AuthData;
import pl.ralvobex.data.authorization.AuthorizationConstants;
import pl.ralvobex.data.authorization.AuthorizationPostBody;
import pl.ralvobex.data.authorization.LogoutPostBody;
import pl.ralvobex.data.authorization.SimpleAuthResponse;
import pl.ralvobex.data.error.ErrorException;
import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.questionnaire.Question;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.Category;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;
import pl.ralvobex.data.video.VideoFavorite;
import pl.ralvobex.data.video.VideoObject;
import pl.ralvobex.data.video.items.ItemPostBody;
import pl.ralvobex.data.video.items.ParamPost;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.network.AdsAdapter;
import pl.ralvobex.network.AdsService;
import pl.ralvobex.network.AuthorizationService;
import pl.ralvobex.network.CallbackWrapper;
import pl.ralvobex.network.RetrofitAdapter;
import pl.ralvobex.network.RetrofitAuthorizationAdapter;
import pl.ralvobex.network.StaffRecommendService;
import pl.ralvobex.network.config.ConfigurationService;
import pl.ralvobex.network.config.RetrofitConfigAdapter;
import pl.ralvobex.network.rx.RxLifecycleHelper;
import pl.ralvobex.network.rx.RxSchedulers;
import pl.ralvobex.utils.BaseSchedulerProvider;
import pl.ralvobex.utils.SchedulerProvider;
import pl.ralvobex.utils.Utility;

public class SubCategoryPresenter extends BasePresenter<SubCategoryMVPView> {
    
    @NonNull
    public final BaseSchedulerProvider schedulerProvider;
    
    public PreferencesHelper preferencesHelper;
    public StaffRecommendService staffRecommendService;
    public ConfigurationService configurationService;
    public AuthorizationService authorizationService;
    /**
     * Built when fields are initialised, before the constructor body runs, unlike the other
     * services.
     */
    public AdsService adsService = AdsAdapter.build().create(AdsService.class);
    public Gson gson;
    
    /**
     * Zero-based page counter. loadData advances it for load-more and resets it otherwise, and
     * LoadErrorHandler sets it back to 0 after a non-session failure.
     */
    public int pageIndex = 0;
    /**
     * Set on each loadData call. updateVideoFavorite stores its id with a favourite, or 0 when no
     * load has run yet.
     */
    public Category currentCategory;

    public static final String STAFF_RECOMMENDATIONS = "getStaffRecommendations";
    
    /**
     * Checked only by getRecommendations. It is cleared by the success consumer and by
     * LoadErrorHandler; refreshData neither checks nor sets it.
     */
    public boolean requestInFlight = false;
    
    public SubCategoryPresenter(@NonNull SubCategoryMVPView mvpView) {
        // Fails with an exception on a null view before any service is built.
        $Gson$Preconditions.checkNotNull(mvpView);
        attachView(mvpView);
        preferencesHelper = PreferencesHelper.getInstance(RalvobexApplication.getAppContext());
        schedulerProvider = SchedulerProvider.getInstance();
        staffRecommendService = RetrofitAdapter.build(mvpView).create(StaffRecommendService.class);
        configurationService = RetrofitConfigAdapter.build().create(ConfigurationService.class);
        authorizationService = RetrofitAuthorizationAdapter.build().create(AuthorizationService.class);

        gson = new Gson();
    }

    // Accessors used by the helper classes of this package.
    public static int getPageIndex(SubCategoryPresenter presenter) {
        return presenter.pageIndex;
    }

    public static PreferencesHelper getPreferences(SubCategoryPresenter presenter) {
        return presenter.preferencesHelper;
    }

    public static StaffRecommendService getStaffService(SubCategoryPresenter presenter) {
        return presenter.staffRecommendService;
    }

    public static Gson getGson(SubCategoryPresenter presenter) {
        return presenter.gson;
    }
    
    public void getRecommendations(final Activity activity, final boolean loadMore, final Category category) {
        // A second call while a request is pending is dropped, not queued.
        if (requestInFlight) {
            return;
        }

        requestInFlight = true;

        // An empty stored URL makes loadData fetch and store the configuration first.
        String navUrl = PreferencesHelper.getInstance(activity).getString("PREF_CONFIG_NAVIGATION_URL", "");

        loadData(activity, navUrl, loadMore, category);
    }
    
    /**
     * Logs out on the server using a session token. It clears local state and opens the welcome
     * screen only when the result status code is 0; otherwise it shows the server's message.
     */
    public void logOut(final Context context) {
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(context);
        String msisdn = preferencesHelper.getString("PREF_PHONE_NUMBER", "");
        String platform = "android";
        String deviceId = Utility.getDeviceIdentify(context);

        AuthorizationPostBody one = new AuthorizationPostBody(msisdn, platform, deviceId);

        one.setDeviceId(Utility.getDeviceId(context));

        String sessionJson = preferencesHelper.getString("PREF_SESSION", null);
        // Without a stored session there is nothing to build the token from, so the method does
        // nothing.
        if (TextUtils.isEmpty(sessionJson)) {
            return;
        }

        SessionResponse sessionResponse = new Gson().fromJson(sessionJson, SessionResponse.class);

        // The token is built from the stored session for the logout method of the auth service.
        String token = Utility.createSessionToken(sessionResponse.getSession(), "auth", AuthorizationConstants.LOGOUT);

        AuthData authData = new AuthData("native", token);

        LogoutPostBody.ParamPost paramPost = new LogoutPostBody.ParamPost(authData);
        paramPost.setClientId(preferencesHelper.getString("PREF_CLIENT_ID", ""));
        paramPost.setUserAgentString(Utility.getCachedUA(context));

        LogoutPostBody logoutPostBody = new LogoutPostBody("2.0", AuthorizationConstants.LOGOUT, 1, paramPost);
        // The request runs on the computation scheduler, and its result is handled on the UI
        // scheduler because the handler touches the view.
        authorizationService.logout(logoutPostBody)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(new CallbackWrapper<BaseResponse<SimpleAuthResponse>>(getMvpView()) {
                    @Override
                    public void onSuccess(BaseResponse<SimpleAuthResponse> simpleAuthResponseBaseResponse) {
                        // There are two failure levels. An unsuccessful envelope shows the user
                        // message from its error data; a successful envelope with a non-zero
                        // status shows the status description.
                        if (simpleAuthResponseBaseResponse.isSuccess()) {
                            if (simpleAuthResponseBaseResponse.getResult().getStatusCode() == 0) {
                                Utility.logOut(context, 0,false);
                                SubCategoryPresenter.this.getMvpView().goToWelcomeScreen();
                            } else {
                                SubCategoryPresenter.this.getMvpView().onServerError(simpleAuthResponseBaseResponse.getResult().getStatusDescription());
                            }
                        } else {
                            SubCategoryPresenter.this.getMvpView().onServerError(simpleAuthResponseBaseResponse.getError().getData().getUserMessage());
                        }
                    }
                });
    }
    
    /**
     * Always starts a first-page load, even while getRecommendations has a request pending,
     * because it bypasses the requestInFlight guard.
     */
    public void refreshData(Activity activity, Category category) {
        String navigationUrl = PreferencesHelper.getInstance(activity)
                .getString("PREF_CONFIG_NAVIGATION_URL", "");
        loadData(activity, navigationUrl, false, category);
    }

    /**
     * Persists the item's favourite state. The item is serialised to JSON now, as the payload;
     * later the row is inserted if the item is marked favourite or deleted if it is not.
     */
    public void updateVideoFavorite(final StaffRecommendItemResponse item) {
        String payload = new Gson().toJson(item);
        final VideoFavorite videoFavorite = new VideoFavorite();
        videoFavorite.setVideo_id(item.getId());
        videoFavorite.setCategory_id(currentCategory != null ? currentCategory.getId() : 0);
        videoFavorite.setPayload(payload);
        videoFavorite.setCreated_time(System.currentTimeMillis());

        Callable<Boolean> objectCallable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFav is read when the callable runs on the async scheduler, not when this
                // method is called.
                if (item.isFav()) {
                    RalvobexApplication.getCityDatabase().videoFavoriteDao().insert(videoFavorite);
                } else {
                    RalvobexApplication.getCityDatabase().videoFavoriteDao().delete(videoFavorite);
                }

                return true;
            }
        };

        // The database work runs asynchronously and is composed with RxLifecycleHelper.bind on the
        // view. A success is only logged, and errors are swallowed.
        Observable.fromCallable(objectCallable)
                .compose(RxSchedulers.<Boolean>applyObservableAsync())
                .compose(RxLifecycleHelper.<Boolean>bind(getMvpView()))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean)  {
                        Log.e("Save Video", aBoolean+" saved");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }
    
    /**
     * Re-reads progress, short link, thumbnail and favourite state for items already on screen,
     * and hands the refreshed list to doUpdateProgressList. Errors are ignored.
     */
    public void updateVideoProgress(List<StaffRecommendItemResponse> itemResponseList) {
        Observable.fromIterable(itemResponseList)
                .flatMap(new LocalVideoEnricher(SubCategoryPresenter.this))
                .toList()
                .toObservable()
                .compose(RxSchedulers.<List<StaffRecommendItemResponse>>applyObservableAsync())
                .subscribe(new Consumer<List<StaffRecommendItemResponse>>() {
                    @Override
                    public void accept(List<StaffRecommendItemResponse> items)  {
                        getMvpView().doUpdateProgressList(items);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        
                    }
                });
    }

    /**
     * Returns the value it set, so callers can use it inline.
     */
    public static int setPageIndex(SubCategoryPresenter presenter, int pageIndex) {
        presenter.pageIndex = pageIndex;
        return pageIndex;
    }

    public static ObservableSource<StaffRecommendItemsResponse> resolveResultsOf(SubCategoryPresenter presenter,
            StaffRecommendItemsResponse response) {
        return presenter.resolveResults(response);
    }

    public static boolean setRequestInFlight(SubCategoryPresenter presenter, boolean requestInFlight) {
        presenter.requestInFlight = requestInFlight;
        return requestInFlight;
    }

    /**
     * Deferred lookup: nothing touches the database until the returned Observable is subscribed.
     */
    public static Observable<Video> fetchLocalVideo(SubCategoryPresenter presenter, StaffRecommendItemResponse item) {
        return presenter.loadLocalVideo(item);
    }

    @SuppressLint("CheckResult")
    public final void loadData(final Activity activity, String navigationUrl, final boolean loadMore, final Category category) {
        final PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(activity);
        
        // Remembered for updateVideoFavorite.
        currentCategory = category;
        
        // Updated before the request is built. The content function below reads this field when it
        // runs, so starting from page 0, two load-more calls request pages 1 and 2.
        pageIndex = loadMore ? pageIndex + 1 : 0;

        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }

        // Loaded up front, so the success consumer (append and save) and LoadErrorHandler
        // (fallback display) share the same list instance.
        String jsonString = preferencesHelper.getString("PREF_LIST_VIDEO_CACHED", "");
        final List<StaffRecommendItemResponse> cachedList = parseCachedList(jsonString);

        // A stored URL skips the configuration request; otherwise ConfigResponseHandler stores the
        // configuration and supplies the URL.
        Observable<String> navUrlObs = !TextUtils.isEmpty(navigationUrl) ?
                Observable.just(navigationUrl) :
                configurationService.getConfiguration(new ItemPostBody("2.0", "getConfiguration", 1, null))
                .flatMap(new ConfigResponseHandler(SubCategoryPresenter.this, preferencesHelper));

        final Observable<StaffRecommendItemsResponse> recommendObs =
                navUrlObs.flatMap(new Function<String, ObservableSource<StaffRecommendItemsResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemsResponse> apply(String url)  {
                        // Passes 20 and pageIndex times 20, so page 0 passes 0 and page 2 passes
                        // 40.
                        ParamPost paramPost = new ParamPost(category.getId(), 20, pageIndex * 20);
                        String sessionJson = getPreferences(SubCategoryPresenter.this).getString("PREF_SESSION", null);
                        // Auth data is attached only when a session is stored; otherwise the
                        // request is sent without it.
                        if (!TextUtils.isEmpty(sessionJson)) {
                            SessionResponse sessionResponse = new Gson().fromJson(sessionJson, SessionResponse.class);

                            String token = Utility.createSessionToken(sessionResponse.getSession(), "navigation", "getCategoryContent");

                            AuthData authData = new AuthData("native", token);
                            paramPost.setAuthData(authData);
                        }

                        return getStaffService(SubCategoryPresenter.this).getCategoryContent(url, new ItemPostBody("2.0", "getCategoryContent", 0, paramPost))
                                .flatMap(new Function<BaseResponse<StaffRecommendItemsResponse>, ObservableSource<StaffRecommendItemsResponse>>() {
                                    @Override
                                    public ObservableSource<StaffRecommendItemsResponse> apply(BaseResponse<StaffRecommendItemsResponse> staffRecommendationResponseBaseResponse) throws ErrorException {
                                        // A failed envelope becomes an ErrorException, so
                                        // LoadErrorHandler can tell it apart from transport errors
                                        // and route it to onSessionFailed.
                                        if (!staffRecommendationResponseBaseResponse.isSuccess()) {
                                            throw new ErrorException(staffRecommendationResponseBaseResponse.getError());
                                        }
                                        
                                        // Items are enriched inside the request chain, so the view
                                        // receives them with local progress and favourite flags
                                        // already set.
                                        return resolveResults(staffRecommendationResponseBaseResponse.getResult());
                                    }
                                });
                    }
                });
        
        String msisdn = PreferencesHelper.getInstance(activity).getString("PREF_PHONE_NUMBER", "");
        Observable<StaffRecommendItemsResponse> zip;
        
        // Questions are fetched only for the first page. Their errors are replaced by an empty
        // list, so a questions failure never fails the recommendations.
        if (pageIndex == 0) {
            Observable<List<Question>> questionsObs = adsService.getQuestions(msisdn)
                    .onErrorReturn(new Function<Throwable, List<Question>>() {
                        @Override
                        public List<Question> apply(Throwable throwable)  {
                            throwable.printStackTrace();
                            return new ArrayList<>();
                        }
                    });
            
            // zip waits for both sources. It stores the questions in MemCache and passes the
            // recommendations through unchanged; an error from the recommendations still fails the
            // zip.
            zip = Observable.zip(recommendObs, questionsObs, new BiFunction<StaffRecommendItemsResponse, List<Question>, StaffRecommendItemsResponse>() {
                @Override
                public StaffRecommendItemsResponse apply(StaffRecommendItemsResponse staffRecommendationsResponse, List<Question> questionList)  {
                    MemCache.getDefault().setQuestionList(questionList);
                    return staffRecommendationsResponse;
                }
            });
        } else {
            // Later pages use the content request alone.
            zip = recommendObs;
        }

        zip.compose(RxSchedulers.<StaffRecommendItemsResponse>applyObservableAsync())
            .subscribe(new Consumer<StaffRecommendItemsResponse>() {
                @Override
                public void accept(StaffRecommendItemsResponse staffRecommendationResponse) {
                    // Cleared first, so a later request can start even when no view is attached.
                    requestInFlight = false;
                    
                    // A first-page load replaces the cache, and load-more appends to it. For
                    // example, pages 0 and 1 of 20 items each leave 40 items cached.
                    if (!loadMore) {
                        cachedList.clear();
                    }
                    cachedList.addAll(staffRecommendationResponse.getResults());
                    // Saved before the view check, so the cache is updated even with no view
                    // attached.
                    preferencesHelper.putString("PREF_LIST_VIDEO_CACHED", getGson(SubCategoryPresenter.this).toJson(cachedList));

                    if (getMvpView() == null) {
                        return;
                    }
                    
                    getMvpView().showLoading(false);
                    // hasMore is true while the total exceeds the items loaded so far. With a
                    // total of 45, page 1 gives 45 > 40 (true) and page 2 gives 45 > 60 (false).
                    getMvpView().showListVideo(staffRecommendationResponse, staffRecommendationResponse.getTotal() > (20 * (getPageIndex(SubCategoryPresenter.this) + 1)), !loadMore);

                }
            }, new LoadErrorHandler(SubCategoryPresenter.this, activity, cachedList, loadMore));
    }
    
    /**
     * Enriches every result through RecommendationEnricher, then ResultsListMapper writes the list
     * back into the same response. Each inner source is a synchronous fromCallable chain, so
     * flatMap keeps the original order.
     */
    public final ObservableSource<StaffRecommendItemsResponse> resolveResults(final StaffRecommendItemsResponse staffRecommendationsResponse) {
        return Observable.fromIterable(staffRecommendationsResponse.getResults())
                .flatMap(new RecommendationEnricher(SubCategoryPresenter.this))
                .toList()
                .toObservable()
                .flatMap(new ResultsListMapper(SubCategoryPresenter.this, staffRecommendationsResponse));
    }

    public final Observable<Video> loadLocalVideo(final StaffRecommendItemResponse item) {
        return Observable.fromCallable(new Callable<Video>() {
            @Override
            public Video call() {
                VideoObject videoObject = item.getObject();
                // The local key depends on the media type. A vod object uses its id; any other
                // non-empty type except url gives ""; a missing object, an empty type or the url
                // type uses the item's URL. For example, type "VOD" with id abc looks up abc.
                String key = videoObject != null && (!TextUtils.isEmpty(videoObject.getMediaType()) && !videoObject.getMediaType().equalsIgnoreCase("url")) ?
                        videoObject.getMediaType().equalsIgnoreCase("vod") ? videoObject.getId() : "" :
                        item.getUrl();
                Video video = RalvobexApplication.getRalvobexDatabase().videoDao().getVideo(key);
                // Never returns null, which fromCallable would turn into an error; unmatched items
                // get a fresh Video instead.
                return video == null ? new Video() : video;
            }
        });
    }
    
    /**
     * Empty or missing JSON yields a new mutable list, so loadData can clear it and append to it.
     */
    public final List<StaffRecommendItemResponse> parseCachedList(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return new ArrayList<>();
        } else {
            return gson.fromJson(jsonString, new TypeToken<List<StaffRecommendItemResponse>>() {}.getType());
        }
    }
}
