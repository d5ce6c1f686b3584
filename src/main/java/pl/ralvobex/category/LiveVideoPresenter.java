/*
 * Loads the live-channel list for a category screen and keeps the view, a preference-backed cache
 * and the local databases in step. fetchList resolves the navigation URL, fetching configuration
 * when none is stored, posts a paged request, adds local progress and favorite state to each
 * result, and on the first page also loads questions into MemCache. Responses update the cached
 * list in preferences and go to the view; failures go to LoadErrorConsumer, which falls back to
 * that cache. The fields page and loading are also written by LoadErrorConsumer.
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
import pl.ralvobex.data.authorization.AuthorizationPostBody;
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
import pl.ralvobex.data.video.items.PlacePost;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.network.AdsAdapter;
import pl.ralvobex.network.AdsService;
import pl.ralvobex.network.AuthorizationService;
import pl.ralvobex.network.RetrofitAdapter;
import pl.ralvobex.network.RetrofitAuthorizationAdapter;
import pl.ralvobex.network.StaffRecommendService;
import pl.ralvobex.network.config.ConfigurationService;
import pl.ralvobex.network.config.RetrofitConfigAdapter;
import pl.ralvobex.network.rx.RxLifecycleHelper;
import pl.ralvobex.network.rx.RxSchedulers;
import pl.ralvobex.utils.SchedulerProvider;
import pl.ralvobex.utils.Utility;

public class LiveVideoPresenter extends BasePresenter<SubCategoryMVPView> {

    public static final String STAFF_RECOMMENDATIONS = "getStaffRecommendations";

    /**
     * Zero-based page of the latest request; fetchList advances it on load-more and resets it
     * otherwise, and LoadErrorConsumer resets it on non-server failures.
     */
    public int page = 0;
    /**
     * Set by getRecommendations to block overlapping loads; cleared when the newest response
     * arrives or by LoadErrorConsumer.
     */
    public boolean loading = false;

    /**
     * Counts fetchList calls so that only the newest request's response is applied.
     */
    private int requestCounter = 0;

    public StaffRecommendService recommendService;
    public PreferencesHelper preferences;
    public ConfigurationService configService;
    public AdsService adsService = AdsAdapter.build().create(AdsService.class);
    /**
     * Shared Gson for the cached-list JSON written and read in this class.
     */
    public Gson gson;

    /**
     * Category of the latest fetchList call, used as the category id when a favorite is saved.
     */
    public Category category;

    /**
     * The view is attached at once, so getMvpView is set before any load; the recommendation
     * service adapter is built with the view.
     */
    public LiveVideoPresenter(@NonNull SubCategoryMVPView view) {
        super();
        $Gson$Preconditions.checkNotNull(view);
        attachView(view);
        SchedulerProvider.getInstance();
        preferences = PreferencesHelper.getInstance(RalvobexApplication.getAppContext());
        recommendService = RetrofitAdapter.build(view).create(StaffRecommendService.class);
        AuthorizationService authorizationService = RetrofitAuthorizationAdapter.build().create(AuthorizationService.class);
        configService = RetrofitConfigAdapter.build().create(ConfigurationService.class);

        gson = new Gson();
    }

    /**
     * Entry point for normal loads: ignored while a load is running. The stored navigation URL may
     * be empty, which makes fetchList request configuration first.
     */
    public void getRecommendations(Activity activity, boolean loadMore, Category category) {
        if (loading) {
            return;
        }

        loading = true;

        String navigationUrl = PreferencesHelper.getInstance(activity).getString("PREF_CONFIG_NAVIGATION_URL", "");

        fetchList(activity, navigationUrl, loadMore, category);
    }

    public void logOut(Context context) {
        String phoneNumber = PreferencesHelper.getInstance(context).getString("PREF_PHONE_NUMBER", "");
        AuthorizationPostBody postBody = new AuthorizationPostBody(phoneNumber, "android", Utility.getDeviceIdentify(context));
        postBody.setDeviceId(Utility.getDeviceId(context));
    }


    /**
     * Unlike getRecommendations, this neither checks nor sets loading and always restarts at page
     * 0; fetchList still bumps requestCounter, so a response still in flight is dropped.
     */
    public void refreshData(Activity activity, Category category) {
        String navigationUrl = PreferencesHelper.getInstance(activity).getString("PREF_CONFIG_NAVIGATION_URL", "");
        fetchList(activity, navigationUrl, false, category);
    }

    /**
     * Persists the item's current favorite flag: true inserts a row with the item as JSON payload,
     * false deletes the matching row. Without a category, 0 is stored as the category id.
     */
    public void updateVideoFavorite(StaffRecommendItemResponse staffRecommendItemResponse) {
        String payload = new Gson().toJson(staffRecommendItemResponse);
        VideoFavorite videoFavorite = new VideoFavorite();
        videoFavorite.setVideo_id(staffRecommendItemResponse.getId());
        videoFavorite.setCategory_id(category != null ? category.getId() : 0);
        videoFavorite.setPayload(payload);
        videoFavorite.setCreated_time(System.currentTimeMillis());
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (staffRecommendItemResponse.isFav()) {
                    RalvobexApplication.getCityDatabase().videoFavoriteDao().insert(videoFavorite);
                } else {
                    RalvobexApplication.getCityDatabase().videoFavoriteDao().delete(videoFavorite);
                }
                return true;
            }
        }).compose(RxSchedulers.applyObservableAsync())
                .compose(RxLifecycleHelper.bind(getMvpView()))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        Log.e("Save Video", aBoolean + " saved");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * Re-reads local progress and favorite state for items already on screen, through
     * ProgressUpdateMapper, and passes the refreshed list to doUpdateProgressList.
     */
    public void updateVideoProgress(List<StaffRecommendItemResponse> staffRecommendItemResponse) {
        Observable.fromIterable(staffRecommendItemResponse)
                .flatMap(new ProgressUpdateMapper(LiveVideoPresenter.this))
                .toList()
                .toObservable()
                .compose(RxSchedulers.applyObservableAsync())
                .subscribe(new Consumer<List<StaffRecommendItemResponse>>() {
                    @Override
                    public void accept(List<StaffRecommendItemResponse> staffRecommendItemResponses) {
                        getMvpView().doUpdateProgressList(staffRecommendItemResponses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    @SuppressLint("CheckResult")
    public final void fetchList(Activity activity, String navigationUrl, boolean loadMore, Category category) {
        this.category = category;
        // Example: page 2 with loadMore becomes 3, asking for offset 60; without loadMore it
        // becomes 0. requestPage keeps the value for the callbacks, since page can change before
        // they run.
        page = loadMore ? page + 1 : 0;
        final int requestPage = page;
        // requestId marks this call; only a response whose id still equals requestCounter is
        // applied.
        final int requestId = ++requestCounter;

        // show Loading here
        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }

        // call api here
        PreferencesHelper preferences = PreferencesHelper.getInstance(activity);
        String cacheListVideo = preferences.getString("PREF_LIST_VIDEO_CACHED", "");

        // Parsed before the request, so LoadErrorConsumer can show it on failure and the success
        // path can extend it.
        List<StaffRecommendItemResponse> cachedList = parseCachedList(cacheListVideo);

        // An empty stored URL triggers a configuration request whose mapper saves the config and
        // yields the URL; otherwise the stored URL is used directly.
        Observable<StaffRecommendItemsResponse> result = (TextUtils.isEmpty(navigationUrl) ?
                configService.getConfiguration(new ItemPostBody("2.0", "getConfiguration", 1, null))
                        .flatMap(new ConfigResponseMapper(LiveVideoPresenter.this, preferences)) : Observable.just(navigationUrl))
                .flatMap(new Function<String, ObservableSource<StaffRecommendItemsResponse>>() {
                             @Override
                             public ObservableSource<StaffRecommendItemsResponse> apply(String _navigationUrl) {

                                 // Page size is 20, so the offset is requestPage * 20.
                                 ParamPost paramPost = new ParamPost(20, requestPage * 20,"58", new PlacePost("homepage", ""));

                                 String session = LiveVideoPresenter.this.preferences.getString("PREF_SESSION", null);
                                 // With a stored session, a token built from it is attached as
                                 // auth data; without one the request carries no auth data.
                                 if (!TextUtils.isEmpty(session)) {
                                     SessionResponse sessionResponse = new Gson().fromJson(session, SessionResponse.class);
                                     String token = Utility.createSessionToken(sessionResponse.getSession(), "navigation", "getLiveChannels");
                                     paramPost.setAuthData(new AuthData("native", token));
                                 }

                                 Observable<BaseResponse<StaffRecommendItemsResponse>> observable = recommendService.getStaffRecommendationsListItems(_navigationUrl, new ItemPostBody("2.0", "getLiveChannels", 0, paramPost));

                                 return observable.flatMap(new Function<BaseResponse<StaffRecommendItemsResponse>, ObservableSource<StaffRecommendItemsResponse>>() {
                                     @Override
                                     public ObservableSource<StaffRecommendItemsResponse> apply(BaseResponse<StaffRecommendItemsResponse> staffRecommendItemsResponseBaseResponse) throws ErrorException {
                                         // throw if response has error
                                         if (!staffRecommendItemsResponseBaseResponse.isSuccess()) {
                                             // Turning an unsuccessful body into ErrorException
                                             // sends it to LoadErrorConsumer's session-failure
                                             // branch instead of the cache fallback.
                                             throw new ErrorException(staffRecommendItemsResponseBaseResponse.getError());
                                         }

                                         return updateProgressForResults(staffRecommendItemsResponseBaseResponse.getResult());
                                     }
                                 });
                             }
                         }
                );

        String phoneNumberSaved = PreferencesHelper
                .getInstance(activity)
                .getString("PREF_PHONE_NUMBER", "");

        // page equals requestPage here. Only the first page also loads questions; a failure there
        // becomes an empty list so it never fails the list load, and zip waits for both before
        // storing the questions in MemCache.
        if (page == 0) {
            result = Observable.zip(result, adsService.getQuestions(phoneNumberSaved).
                            onErrorReturn(new Function<Throwable, List<Question>>() {
                                @Override
                                public List<Question> apply(Throwable throwable) {
                                    throwable.printStackTrace();
                                    return new ArrayList<>();
                                }
                            }),
                    new BiFunction<StaffRecommendItemsResponse, List<Question>, StaffRecommendItemsResponse>() {
                        @Override
                        public StaffRecommendItemsResponse apply(StaffRecommendItemsResponse staffRecommendItemsResponse, List<Question> questionList) {
                            MemCache.getDefault().setQuestionList(questionList);
                            return staffRecommendItemsResponse;
                        }
                    });

        }

        result.compose(RxSchedulers.applyObservableAsync())
                .subscribe(new Consumer<StaffRecommendItemsResponse>() {
                    @Override
                    public void accept(StaffRecommendItemsResponse response) {
                        // A newer request has started since this one; its response wins.
                        if (requestId != requestCounter) {
                            return;
                        }
                        loading = false;

                        // A fresh load replaces the cache and load-more appends to it. The result
                        // is saved as JSON before the view check, so the cache updates even when
                        // no view is attached.
                        if (!loadMore) {
                            cachedList.clear();
                        }
                        cachedList.addAll(response.getResults());

                        preferences.putString("PREF_LIST_VIDEO_CACHED", gson.toJson(cachedList));

                        if (getMvpView() == null) {
                            return;
                        }

                        getMvpView().showLoading(false);
                        // More pages exist when total exceeds the items requested so far, e.g.
                        // requestPage 1 and total 45: 45 > 40 reports more; total 40 reports none.
                        getMvpView().showListVideo(response, response.getTotal() > (requestPage + 1) * 20, !loadMore);
                    }
                }, new LoadErrorConsumer(LiveVideoPresenter.this, activity, cachedList, loadMore));
    }

    /**
     * Runs FavoriteProgressMapper on every result, collects them, and puts the list back into the
     * same response through ResultsAttachMapper.
     */
    public final ObservableSource<StaffRecommendItemsResponse> updateProgressForResults(final StaffRecommendItemsResponse response) {
        return Observable.fromIterable(response.getResults())
                .flatMap(new FavoriteProgressMapper(LiveVideoPresenter.this))
                .toList()
                .toObservable()
                .flatMap(new ResultsAttachMapper(this, response));
    }

    /**
     * Looks up the local Video row for an item on subscription. The id comes from the item's
     * object when its media type is set and is not "url": "vod", in any case, uses the object id,
     * and other types use "". Otherwise the item URL is used. A missing row yields a new blank
     * Video, so later steps always get one.
     */
    public final Observable<Video> findVideo(StaffRecommendItemResponse itemResponse) {
        return Observable.fromCallable(new Callable<Video>() {
            @Override
            public Video call() {
                VideoObject videoObject = itemResponse.getObject();
                String videoId;
                if (videoObject != null && !TextUtils.isEmpty(videoObject.getMediaType())
                        && !videoObject.getMediaType().equalsIgnoreCase("url")) {
                    videoId = videoObject.getMediaType().equalsIgnoreCase("vod") ? videoObject.getId() : "";
                } else {
                    videoId = itemResponse.getUrl();
                }

                Video video = RalvobexApplication.getRalvobexDatabase().videoDao().getVideo(videoId);
                if (video == null) {
                    video = new Video();
                }

                return video;
            }
        });
    }

    /**
     * An empty or unset preference gives a new empty list; otherwise Gson builds the list from the
     * stored JSON, which fetchList then clears or appends to.
     */
    public final List<StaffRecommendItemResponse> parseCachedList(String cacheListVideo) {
        if (TextUtils.isEmpty(cacheListVideo)) {
            return new ArrayList<>();
        }

        return gson.fromJson(cacheListVideo, new TypeToken<List<StaffRecommendItemResponse>>() {
        }.getType());
    }

}
