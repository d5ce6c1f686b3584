/*
 * Loads the home list of staff recommendations page by page and hands it to the view.
 * getRecommendations and refreshData call loadList, which resolves the navigation URL (fetching
 * configuration when none is stored) and posts the page request. It then reorders favorite-hashtag
 * items, keeps the playable items enriched with local progress and favorites, and on the first
 * page also stores ad questions. Successful pages are saved as JSON and become the fallback that
 * ListLoadErrorHandler shows on failure; currentPage and loading are shared with that handler, and
 * a request counter lets only the newest response reach the view.
 */
package pl.ralvobex.category;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import io.reactivex.functions.Predicate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.cache.MemCache;
import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.authorization.AuthData;
import pl.ralvobex.data.error.ErrorException;
import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.questionnaire.Question;
import pl.ralvobex.data.session.SessionData;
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
import pl.ralvobex.network.ApiConstants;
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

public class TodayCategoryPresenter extends BasePresenter<SubCategoryMVPView> {
    public StaffRecommendService staffRecommendService;
    public Gson gson;
    public ConfigurationService configurationService;
    public AdsService adsService = AdsAdapter.build().create(AdsService.class);
    /**
     * Zero-based page index. loadList bumps or resets it, and ListLoadErrorHandler sets it to 0 on
     * errors other than session errors.
     */
    public int currentPage = 0;
    /**
     * Set while a getRecommendations load runs so that repeat calls are ignored. It is cleared
     * when the newest request succeeds and by the error handler.
     */
    public boolean loading = false;
    public PreferencesHelper preferencesHelper;

    public static final String STAFF_RECOMMENDATIONS = "getStaffRecommendations";
    public static final String STAFF_RECOMMENDATIONS_LIST = "getStaffRecommendationsLists";
    public static final String STAFF_RECOMMENDATIONS_LIST_ITEMS = "getStaffRecommendationsListItems";

    /**
     * The view must be non-null and is attached at once. The recommendation service is built with
     * it, and the other services and the shared Gson are created here.
     */
    public TodayCategoryPresenter(@NonNull SubCategoryMVPView view) {
        $Gson$Preconditions.checkNotNull(view);
        attachView(view);
        preferencesHelper = PreferencesHelper.getInstance(RalvobexApplication.getAppContext());
        SchedulerProvider.getInstance();
        staffRecommendService = RetrofitAdapter.build(view).create(StaffRecommendService.class);
        AuthorizationService authorizationService = RetrofitAuthorizationAdapter.build().create(AuthorizationService.class);
        configurationService = RetrofitConfigAdapter.build().create(ConfigurationService.class);
        gson = new Gson();
    }

    /**
     * Ignored while a load is running. Otherwise it marks loading and loads with the stored
     * navigation URL, which is empty when none is saved, so loadList fetches configuration first.
     */
    public void getRecommendations(final Activity activity, final boolean loadMore) {
        if (loading) {
            return;
        }
        loading = true;
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(activity);
        String navigationUrl = preferencesHelper.getString("PREF_CONFIG_NAVIGATION_URL", "");
        loadList(activity, navigationUrl, loadMore);
    }

    /**
     * Reloads page 0 without checking or setting the loading flag, so it can overlap a pending
     * load. The request counter then drops the older response.
     */
    public void refreshData(Activity activity) {
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(activity);
        String navigationUrl = preferencesHelper.getString("PREF_CONFIG_NAVIGATION_URL", "");
        loadList(activity, navigationUrl, false);
    }

    /**
     * Stores or removes a local favorite row for the item, chosen by its fav flag. The item is
     * saved as its JSON payload with category -1 and the current time. The write goes through the
     * async schedulers, is bound to the view's lifecycle, and only logs whether it succeeded.
     */
    public void updateVideoFavorite(final StaffRecommendItemResponse item) {
        Gson gson = new Gson();
        final String json = gson.toJson(item);

        final VideoFavorite videoFavorite = new VideoFavorite();
        videoFavorite.setVideo_id(item.getId());
        videoFavorite.setCategory_id(-1);
        videoFavorite.setPayload(json);
        videoFavorite.setCreated_time(System.currentTimeMillis());
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Database errors are printed and the callable returns false, so the subscriber
                // can tell a failed write from a successful one.
                try {
                    if (item.isFav()) {
                        RalvobexApplication.getCityDatabase().videoFavoriteDao().insert(videoFavorite);
                    } else {
                        RalvobexApplication.getCityDatabase().videoFavoriteDao().delete(videoFavorite);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        })
                .compose(RxSchedulers.applyObservableAsync())
                .compose(RxLifecycleHelper.bind(getMvpView()))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e("Save Video", aBoolean + " saved");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Re-reads progress, thumbnail and favorite state for items already shown, using
     * VideoMergeWithThumbFunction, and passes the updated list to doUpdateProgressList. A failure
     * leaves the view unchanged.
     */
    public void updateVideoProgress(List<StaffRecommendItemResponse> items) {
        Observable.fromIterable(items)
                .flatMap(new VideoMergeWithThumbFunction(this))
                .toList().toObservable()
                .compose(RxSchedulers.applyObservableAsync())
                .subscribe(new Consumer<List<StaffRecommendItemResponse>>() {
                    @Override
                    public void accept(List<StaffRecommendItemResponse> list) throws Exception {
                        getMvpView().doUpdateProgressList(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Counts loadList calls so that only the newest request's response is applied.
     */
    private int requestCounter = 0;

    /**
     * Builds and subscribes the whole page pipeline. With loadMore it moves to the next page;
     * otherwise page 0 is loaded and replaces the cached list.
     */
    @SuppressLint("CheckResult")
    public final void loadList(final Activity activity, String navigationUrl, final boolean loadMore) {
        // With currentPage 1, a load-more asks for page 2 (offset 40), while a refresh goes back
        // to 0.
        if (loadMore) {
            currentPage++;
        } else {
            currentPage = 0;
        }
        // The page is captured because currentPage is shared, and later calls or the error handler
        // may change it before this request's callbacks run.
        final int requestPage = currentPage;
        // Each call takes a new id. The success callback compares it with requestCounter, so only
        // the latest call updates the view.
        final int requestId = ++requestCounter;
        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }

        final PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(activity);
        // The last saved page list, or a new empty list when nothing is cached. The success path
        // rewrites it and the error handler shows it.
        final List<StaffRecommendItemResponse> cachedList = parseCachedVideos(preferencesHelper.getString("PREF_LIST_VIDEO_CACHED", ""));

        // Without a stored navigation URL the configuration is fetched first
        Observable<StaffRecommendItemsResponse> itemsObservable = (TextUtils.isEmpty(navigationUrl)
                ? configurationService
                        .getConfiguration(new ItemPostBody("2.0", "getConfiguration", 1, null))
                        .flatMap(new TodayConfigResponseMapper(this, preferencesHelper))
                : Observable.just(navigationUrl)).flatMap(new Function<String, ObservableSource<StaffRecommendItemsResponse>>() {
            @Override
            public ObservableSource<StaffRecommendItemsResponse> apply(final String navigationUrl) {
                // Limit 20 and offset requestPage * 20, so page 2 asks for items 40 to 59.
                ParamPost paramPost = new ParamPost(20, requestPage * 20, "58", new PlacePost("homepage", ""));
                // A stored session adds native auth data with a token for the list-items call.
                // Without a session the request goes out with no auth data.
                String sessionData = TodayCategoryPresenter.this.preferencesHelper.getString("PREF_SESSION", null);
                if (!TextUtils.isEmpty(sessionData)) {
                    SessionResponse sessionResponse = new Gson().fromJson(sessionData, SessionResponse.class);
                    SessionData session = sessionResponse.getSession();
                    AuthData authData = new AuthData("native", Utility.createSessionToken(session, "navigation", STAFF_RECOMMENDATIONS_LIST_ITEMS));
                    paramPost.setAuthData(authData);
                }

                // Posts to the category path with the STAFF_RECOMMENDATIONS_LIST_ITEMS method and
                // the page params.
                Observable<BaseResponse<StaffRecommendItemsResponse>> responseBodyObservable = staffRecommendService.getCategoryContent(
                        ApiConstants.getUrl(ApiConstants.CAT_PATH), new ItemPostBody("2.0", STAFF_RECOMMENDATIONS_LIST_ITEMS,
                                0, paramPost));

                return responseBodyObservable
                        .flatMap(new Function<BaseResponse<StaffRecommendItemsResponse>, ObservableSource<StaffRecommendItemsResponse>>() {
                            @Override
                            public ObservableSource<StaffRecommendItemsResponse> apply(BaseResponse<StaffRecommendItemsResponse> response) throws ErrorException {
                                // A response flagged unsuccessful becomes an ErrorException, which
                                // ListLoadErrorHandler sends to onSessionFailed instead of showing
                                // the cache.
                                if (!response.isSuccess()) {
                                    throw new ErrorException(response.getError());
                                }
                                // Favorite-hashtag items are moved first, and then
                                // collectPlayableItems filters and enriches the reordered results.
                                return filterHashTagItems(response.getResult());
                            }
                        }).flatMap(new Function<StaffRecommendItemsResponse, ObservableSource<StaffRecommendItemsResponse>>() {
                            @Override
                            public ObservableSource<StaffRecommendItemsResponse> apply(StaffRecommendItemsResponse response) {
                                Log.e("xxx", new Gson().toJson(response));
                                return collectPlayableItems(response);
                            }
                        });
            }
        });
        String phoneNumber = PreferencesHelper.getInstance(activity).getString("PREF_PHONE_NUMBER", "");
        // Only the first page also fetches ad questions, zipped with the list so that both must
        // arrive. A questions failure is printed and becomes an empty list, so it cannot fail the
        // page. The questions go into MemCache.
        if (currentPage == 0) {
            itemsObservable = Observable.zip(itemsObservable, adsService.getQuestions(phoneNumber)
                    .onErrorReturn(new Function<Throwable, List<Question>>() {
                        @Override
                        public List<Question> apply(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            return new ArrayList<>();
                        }
                    }), new BiFunction<StaffRecommendItemsResponse, List<Question>, StaffRecommendItemsResponse>() {
                @Override
                public StaffRecommendItemsResponse apply(StaffRecommendItemsResponse staffRecommendItemsResponse, List<Question> questions) {
                    MemCache.getDefault().setQuestionList(questions);
                    return staffRecommendItemsResponse;
                }
            });
        }
        // Results are observed through the async schedulers. Any error goes to
        // ListLoadErrorHandler with this call's cached list and loadMore flag.
        itemsObservable.compose(RxSchedulers.applyObservableAsync())
                .subscribe(new Consumer<StaffRecommendItemsResponse>() {
                    @Override
                    public void accept(StaffRecommendItemsResponse staffRecommendItemsResponse) {
                        // A newer request has started since this one; its response wins.
                        if (requestId != requestCounter) {
                            return;
                        }
                        loading = false;
                        // A refresh replaces the cache and a load-more appends to it. The whole
                        // list is then saved, so the next fallback holds every page loaded since
                        // the last refresh. This happens even when the view is gone.
                        if (!loadMore) {
                            cachedList.clear();
                        }
                        cachedList.addAll(staffRecommendItemsResponse.getResults());
                        preferencesHelper.putString("PREF_LIST_VIDEO_CACHED", gson.toJson(cachedList));
                        if (getMvpView() == null)
                            return;
                        getMvpView().showLoading(false);
                        // More pages exist while total > (requestPage + 1) * 20. For example,
                        // total 45 on page 1 gives 45 > 40, true. On page 2 it gives 45 > 60,
                        // false.
                        getMvpView().showListVideo(staffRecommendItemsResponse, staffRecommendItemsResponse.getTotal() > (requestPage + 1) * 20, !loadMore);

                    }
                }, new ListLoadErrorHandler(this, activity, cachedList, loadMore));
    }

    /**
     * Moves non-hot items whose category is a favorite hashtag to just after the last hot item,
     * keeping their order. For [H1, A, H2, B] with A favored, A is removed to give [H1, H2, B] and
     * is reinserted at index 2 to give [H1, H2, A, B].
     */
    public final ObservableSource<StaffRecommendItemsResponse> filterHashTagItems(StaffRecommendItemsResponse response) {

        // Iterates over a copy because the predicate removes matched items from the response's own
        // list.
        final List<StaffRecommendItemResponse> itemList = new ArrayList<>(response.getResults());

        final List favoriteEntities = RalvobexApplication.getHashTagDatabase().hashTagFavoriteDao().getAllFavoriteHashTag();

        // Non-hot items of a favorite hashtag are taken out of the results to be inserted after the hot ones
        return Observable.fromIterable(itemList).filter(new Predicate<StaffRecommendItemResponse>() {
            @Override
            public boolean test(final StaffRecommendItemResponse item) throws Exception {
                // With no saved favorites at all, nothing is moved.
                if (favoriteEntities == null || favoriteEntities.size() == 0) {
                    return false;
                }
                boolean isHot = item.getCustomData().containsKey("hot") && (Boolean) item.getCustomData().get("hot");
                if (isHot) {
                    return false;
                }
                Category category = item.getCategory();
                if (category != null) {

                    // Each candidate is looked up by category id. A hit removes it from the
                    // results and passes it on for reinsertion.
                    Object favoriteEntity = RalvobexApplication.getHashTagDatabase().hashTagFavoriteDao().getFavoriteHashTag(category.getId());
                    if (favoriteEntity != null) {
                        response.getResults().remove(item);
                        return true;
                    }
                }
                return false;
            }
        }).toList().toObservable().flatMap(new HotItemInsertFunction(this, response));
    }

    /**
     * Keeps only items with a media type, enriches each one through VideoMergeFunction, and makes
     * them the response's results through ResultsAssignFunction. Null or empty results give an
     * empty list, so the response then holds no results.
     */
    public final ObservableSource<StaffRecommendItemsResponse> collectPlayableItems(StaffRecommendItemsResponse response) {
        final List<StaffRecommendItemResponse> items = new ArrayList<>();
        if (response.getResults() != null && response.getResults().size() > 0) {
            for (StaffRecommendItemResponse item : response.getResults()) {
                if (item.getMediaType() == null) {
                    continue;
                }
                items.add(item);
            }
        }
        return Observable.fromIterable(items)
                .flatMap(new VideoMergeFunction(this))
                .toList().toObservable().flatMap(new ResultsAssignFunction(this, response));
    }

    /**
     * Finds the saved Video for an item. The key is the object id for a "vod" object, and the item
     * URL when there is no object or its media type is empty or "url". Any other media type uses
     * an empty key. Case is ignored, so "VOD" counts as "vod". The lookup runs at subscription,
     * and a missing row yields a new Video, so callers always get one.
     */
    public final Observable<Video> loadVideo(final StaffRecommendItemResponse item) {
        return Observable.fromCallable(new Callable<Video>() {
            @Override
            public Video call() throws Exception {
                VideoObject videoObject = item.getObject();
                String videoId = "";
                if (videoObject != null && !TextUtils.isEmpty(videoObject.getMediaType())
                        && !videoObject.getMediaType().equalsIgnoreCase("url")) {
                    if (videoObject.getMediaType().equalsIgnoreCase("vod")) {
                        videoId = videoObject.getId();
                    }
                } else {
                    videoId = item.getUrl();
                }
                Video savedVideo = RalvobexApplication.getRalvobexDatabase().videoDao().getVideo(videoId);
                if (savedVideo == null) {
                    savedVideo = new Video();
                }
                return savedVideo;
            }
        });
    }

    /**
     * Empty or null JSON gives a new empty list; otherwise Gson reads a list of items.
     */
    public final List<StaffRecommendItemResponse> parseCachedVideos(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        Type type = new TypeToken<List<StaffRecommendItemResponse>>() {
        }.getType();
        return gson.fromJson(json, type);
    }
}
