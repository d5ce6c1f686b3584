/*
 * Presenter for a TV channel list screen. getRecommendations and refreshData both lead into
 * loadRecommendations. It finds the navigation URL, from preferences or by fetching and saving the
 * configuration, then requests a page of 20 channels and enriches each item with local progress,
 * thumbnail and favourite state. On the first page it also loads questions into MemCache. A
 * successful page replaces or extends the JSON list cached in preferences before going to the
 * view, and failures go to TvChannelLoadErrorHandler, which shares the page and requesting fields.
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

import java.lang.reflect.Type;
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

public class TvChannelPresenter extends BasePresenter<SubCategoryMVPView> {
    
    /**
     * Zero-based page index. loadRecommendations resets or increments it before the request, the
     * request offset is page * 20, and TvChannelLoadErrorHandler sets it back to 0 on failure.
     */
    public int page = 0;
    
    /**
     * Blocks overlapping calls to getRecommendations. It is cleared by a successful page and by
     * TvChannelLoadErrorHandler. refreshData neither checks nor sets it.
     */
    public boolean requesting = false;
    public PreferencesHelper preferences;
    public StaffRecommendService staffRecommendService;
    public ConfigurationService configurationService;
    /**
     * Built when the field is initialised, before the constructor body runs; it is used only for
     * the questions request on page 0.
     */
    public AdsService adsService = AdsAdapter.build().create(AdsService.class);
    
    public Gson gson;
    /**
     * The category from the latest loadRecommendations call; updateVideoFavorite stores its id, or
     * 0 when it is null.
     */
    public Category category;
    
    public TvChannelPresenter(@NonNull SubCategoryMVPView mvpView) {
        // Throws on a null view before anything is attached or built.
        $Gson$Preconditions.checkNotNull(mvpView);
        attachView(mvpView);
        SchedulerProvider.getInstance();
        
        preferences = PreferencesHelper.getInstance(RalvobexApplication.getAppContext());
        configurationService = RetrofitConfigAdapter.build().create(ConfigurationService.class);
        staffRecommendService = RetrofitAdapter.build(mvpView).create(StaffRecommendService.class);
        AuthorizationService authorizationService = RetrofitAuthorizationAdapter.build().create(AuthorizationService.class);
        gson = new Gson();
    }
    
    public void getRecommendations(Activity context, final boolean categoryChanged, Category category) {
        if (requesting) return;
        requesting = true;
        // The stored URL, or "" when none was saved, is passed on; an empty value makes
        // loadRecommendations fetch the configuration first.
        loadRecommendations(context, PreferencesHelper.getInstance(context).getString("PREF_CONFIG_NAVIGATION_URL", ""), categoryChanged, category);
    }
    
    public void logOut(Context context) {
        String userId = PreferencesHelper.getInstance(context).getString("PREF_PHONE_NUMBER", "");
        AuthorizationPostBody auth = new AuthorizationPostBody(userId, "android", Utility.getDeviceIdentify(context));
        auth.setDeviceId(Utility.getDeviceId(context));
    }
    
    /**
     * Reload without the requesting guard. It always passes categoryChanged false, so page goes
     * back to 0 and a successful load replaces the cached list instead of extending it.
     */
    public void refreshData(Activity context, Category category) {
        loadRecommendations(context, PreferencesHelper.getInstance(context).getString("PREF_CONFIG_NAVIGATION_URL", ""), false, category);
    }
    
    @SuppressLint("CheckResult")
    public final void loadRecommendations(Activity context, String recommendationUrl, final boolean categoryChanged, Category category) {
        this.category = category;
        // categoryChanged false starts over at page 0, while true moves to the next page. For
        // example, page 2 becomes 3, and the request offset is 60.
        if (!categoryChanged) {
            page = 0;
        } else {
            page++;
        }
        
        if (getMvpView() != null) getMvpView().showLoading(true);
        
        final PreferencesHelper helper = PreferencesHelper.getInstance(context);
        // Parsed up front so that one list serves both paths: the success callback clears or
        // extends it, and the error handler falls back to it.
        final List<StaffRecommendItemResponse> listVideoCached = parseCachedVideos(helper.getString("PREF_LIST_VIDEO_CACHED", ""));
        
        Observable<String> urlObservable;
        
        // With no stored URL, ConfigurationSaver saves the settings and emits the navigation URL,
        // which is "" when the configuration lacked it.
        if (TextUtils.isEmpty(recommendationUrl)) {
            urlObservable = configurationService.getConfiguration(new ItemPostBody("2.0", "getConfiguration", 1, null))
                    .flatMap(new ConfigurationSaver(this, helper));
        } else {
            urlObservable = Observable.just(recommendationUrl);
        }
        
        Observable<StaffRecommendItemsResponse> observable = urlObservable.flatMap(new Function<String, ObservableSource<StaffRecommendItemsResponse>>() {
            @Override
            public ObservableSource<StaffRecommendItemsResponse> apply(@NonNull String url) {
                // Asks for 20 items starting at page * 20. page is read when the URL arrives, not
                // when the chain is built.
                ParamPost paramPost = new ParamPost(20,
                        page * 20, "58",
                        new PlacePost("homepage", ""));
                
                // Auth data is added only when session JSON is stored. Malformed JSON makes
                // fromJson throw inside the chain, and that failure reaches
                // TvChannelLoadErrorHandler as an ordinary error, not as ErrorException.
                String strSession = preferences.getString("PREF_SESSION", null);
                if (!TextUtils.isEmpty(strSession)) {
                    SessionResponse sessionResponse = new Gson().fromJson(strSession, SessionResponse.class);
                    String token = Utility.createSessionToken(sessionResponse.getSession(), "navigation", "getTvChannels");
                    AuthData authData = new AuthData("native", token);
                    paramPost.setAuthData(authData);
                }
                
                return staffRecommendService.getStaffRecommendationsListItems(url, new ItemPostBody("2.0", "getTvChannels", 0, paramPost))
                        .flatMap(new Function<BaseResponse<StaffRecommendItemsResponse>, ObservableSource<StaffRecommendItemsResponse>>() {
                            @Override
                            public ObservableSource<StaffRecommendItemsResponse> apply(BaseResponse<StaffRecommendItemsResponse> staffRecommendItemsResponseBaseResponse) throws ErrorException {
                                // A non-success result becomes ErrorException, which
                                // TvChannelLoadErrorHandler sends to onSessionFailed instead of the cache
                                // fallback.
                                if (staffRecommendItemsResponseBaseResponse.isSuccess()) {
                                    return enrichResponse(staffRecommendItemsResponseBaseResponse.getResult());
                                } else {
                                    throw new ErrorException(staffRecommendItemsResponseBaseResponse.getError());
                                }
                            }
                        });
            }
        });
        
        // Setup parameter for get questionnaire
        final String userId = PreferencesHelper.getInstance(context).getString("PREF_PHONE_NUMBER", "");
        
        // Questions are fetched only for the first page, and page here already reflects the reset
        // or increment above.
        if (page == 0) {
            // A failed questions request becomes an empty list, so zip still emits and the channel
            // page is not lost; MemCache then holds that empty list.
            Observable<List<Question>> networkObservable = adsService.getQuestions(userId)
                    .onErrorReturn(new Function<Throwable, List<Question>>() {
                        @Override
                        public List<Question> apply(@NonNull Throwable throwable) {
                            throwable.printStackTrace();
                            return new ArrayList<>();
                        }
                    });
            // zip emits only once both sources have emitted, so the page waits for the questions
            // request; a failed channel request still fails the whole zip.
            observable = Observable.zip(observable, networkObservable, new BiFunction<StaffRecommendItemsResponse, List<Question>, StaffRecommendItemsResponse>() {
                @Override
                public StaffRecommendItemsResponse apply(@NonNull StaffRecommendItemsResponse response, @NonNull List<Question> questions) {
                    MemCache.getDefault().setQuestionList(questions);
                    return response;
                }
            });
        }
        
        observable.compose(RxSchedulers.<StaffRecommendItemsResponse>applyObservableAsync())
                .subscribe(new Consumer<StaffRecommendItemsResponse>() {
                    @Override
                    public void accept(@NonNull StaffRecommendItemsResponse response) {
                        // Cleared first, so the guard in getRecommendations opens again even when
                        // the view is gone.
                        requesting = false;
                        // A fresh load drops the old cache; a next-page load appends to it, so the
                        // stored JSON grows page by page, and three pages of 20 store 60 items.
                        if (!categoryChanged) {
                            listVideoCached.clear();
                        }
                        
                        listVideoCached.addAll(response.getResults());
                        
                        // Do cache data
                        helper.putString("PREF_LIST_VIDEO_CACHED", gson.toJson(listVideoCached));
                        
                        if (getMvpView() == null) return;
                        getMvpView().showLoading(false);
                        // The second argument says more pages remain. For example, with a total of
                        // 45, page 1 gives 45 > 40, which is true, while page 2 gives 45 > 60,
                        // which is false.
                        getMvpView().showListVideo(response,
                                response.getTotal() > (page + 1) * 20,
                                !categoryChanged);
                    }
                }, new TvChannelLoadErrorHandler(this, context, listVideoCached, categoryChanged));
    }
    
    /**
     * Each result passes through ThumbnailEnricher. toList waits for every item, so an empty
     * result list gives an empty list, and TvChannelResultsAttacher then gets that list together
     * with the original response.
     */
    public final ObservableSource<StaffRecommendItemsResponse> enrichResponse(final StaffRecommendItemsResponse staffRecommendItemsResponse) {
        return Observable.fromIterable(staffRecommendItemsResponse.getResults())
                .flatMap(new ThumbnailEnricher(this))
                .toList().toObservable().flatMap(new TvChannelResultsAttacher(this, staffRecommendItemsResponse));
    }
    
    /**
     * Looks up the stored Video for an item and never emits null: when there is no row, a new
     * empty Video is emitted instead.
     */
    public final Observable<Video> loadVideo(final StaffRecommendItemResponse response) {
        return Observable.fromCallable(new Callable<Video>() {
            @Override
            public Video call() {
                VideoObject videoObject = response.getObject();
                // VOD items are stored by object id, items without a media type or of url type by their url
                String value;
                // Picks the lookup key, ignoring case. A "vod" item uses its object id, and any
                // other non-url media type uses "". A null object, an empty media type or "url"
                // uses the item's url.
                if (videoObject != null && !TextUtils.isEmpty(videoObject.getMediaType()) && !videoObject.getMediaType().equalsIgnoreCase("url")) {
                    value = videoObject.getMediaType().equalsIgnoreCase("vod") ? videoObject.getId() : "";
                } else {
                    value = response.getUrl();
                }
                Video video = RalvobexApplication.getRalvobexDatabase().videoDao().getVideo(value);
                return video == null ? new Video() : video;
            }
        });
    }
    
    /**
     * The item's current fav flag decides the action: true inserts a favourite row holding the
     * item serialised with Gson, and false deletes the matching row.
     */
    public void updateVideoFavorite(final StaffRecommendItemResponse item) {
        String strItem = new Gson().toJson(item);
        final VideoFavorite videoFavorite = new VideoFavorite();
        videoFavorite.setVideo_id(item.getId());
        videoFavorite.setCategory_id(category != null ? category.getId() : 0);
        videoFavorite.setPayload(strItem);
        videoFavorite.setCreated_time(System.currentTimeMillis());
        
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (item.isFav()) {
                    RalvobexApplication.getCityDatabase().videoFavoriteDao().insert(videoFavorite);
                } else {
                    RalvobexApplication.getCityDatabase().videoFavoriteDao().delete(videoFavorite);
                }
                return true;
            }
        })
                .compose(RxSchedulers.<Boolean>applyObservableAsync())
                .compose(RxLifecycleHelper.<Boolean>bind(getMvpView()))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        Log.e("Save Video", aBoolean + " saved");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                    
                    }
                });
    }
    
    /**
     * Re-reads progress, short link, thumbnail and favourite state for items already shown, using
     * VideoEnricher, and hands the refreshed list to doUpdateProgressList.
     */
    public void updateVideoProgress(List<StaffRecommendItemResponse> value) {
        Observable.fromIterable(value)
                .flatMap(new VideoEnricher(this)).toList().toObservable()
                .compose(RxSchedulers.<List<StaffRecommendItemResponse>>applyObservableAsync())
                .subscribe(new Consumer<List<StaffRecommendItemResponse>>() {
                    @Override
                    public void accept(@NonNull List<StaffRecommendItemResponse> staffRecommendItemResponses) {
                        getMvpView().doUpdateProgressList(staffRecommendItemResponses);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                    
                    }
                });
    }
    
    /**
     * A null or empty cache gives a new mutable list. Otherwise Gson builds an ArrayList for the
     * List type token, so the success callback can clear and add to it.
     */
    public final List<StaffRecommendItemResponse> parseCachedVideos(String value) {
        if (TextUtils.isEmpty(value)) return new ArrayList<>();
        Type type = new TypeToken<List<StaffRecommendItemResponse>>() {
        }.getType();
        return gson.fromJson(value, type);
    }
}
