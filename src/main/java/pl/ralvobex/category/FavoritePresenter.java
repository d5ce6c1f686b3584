/*
 * Drives a favorites list screen. It counts the favorites stored in the local database. With none
 * stored, it loads only the questionnaire questions. Otherwise it posts the stored favorites to a
 * remote endpoint, replaces the local table with the returned items, adds local playback progress
 * and a favorite flag to each item, and hands the result to the view. The mapper and callable
 * classes in this package do that per-item work. The shared loading flag and page counter tie the
 * calls together: getRecommendations sets loading, and every callback that ends a list load clears
 * it before it updates the view.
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

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.cache.MemCache;
import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.authorization.AuthData;
import pl.ralvobex.data.authorization.AuthorizationPostBody;
import pl.ralvobex.data.error.ErrorException;
import pl.ralvobex.data.eventBus.FavoriteRemoveEvent;
import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.questionnaire.Question;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.FavoritePostBody;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;
import pl.ralvobex.data.video.VideoFavorite;
import pl.ralvobex.data.video.VideoObject;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.network.AdsAdapter;
import pl.ralvobex.network.AdsService;
import pl.ralvobex.network.AuthorizationService;
import pl.ralvobex.network.RetrofitAdapter;
import pl.ralvobex.network.RetrofitAuthorizationAdapter;
import pl.ralvobex.network.StaffRecommendService;
import pl.ralvobex.network.rx.RxLifecycleHelper;
import pl.ralvobex.network.rx.RxSchedulers;
import pl.ralvobex.utils.SchedulerProvider;
import pl.ralvobex.utils.Utility;

public class FavoritePresenter extends BasePresenter<SubCategoryMVPView> {

    /**
     * Built with the view passed to the adapter; fetchFavoritesContent uses it to post the
     * favorites body to the navigation URL.
     */
    public StaffRecommendService staffService;
    /**
     * Questions endpoint used by the zip in fetchFavoritesContent; loadQuestions builds its own
     * instance instead of using this one.
     */
    public AdsService adsService = AdsAdapter.build().create(AdsService.class);
    /**
     * Zero-based page index set by reloadPage; the has-more checks compare the total with (page +
     * 1) * 20.
     */
    public int page = 0;
    public PreferencesHelper preferences;
    public static final String STAFF_RECOMMENDATIONS = "getStaffRecommendations";

    /**
     * The view is attached first so the Retrofit adapter can be built from it; checkNotNull throws
     * NullPointerException for a null view before anything is attached.
     */
    public FavoritePresenter(@NonNull SubCategoryMVPView mvpView) {
        $Gson$Preconditions.checkNotNull(mvpView);
        attachView(mvpView);

        SchedulerProvider.getInstance();
        this.staffService = RetrofitAdapter.build(mvpView).create(StaffRecommendService.class);
        AuthorizationService authService = RetrofitAuthorizationAdapter.build().create(AuthorizationService.class);
        this.preferences = PreferencesHelper.getInstance(RalvobexApplication.getAppContext());
        new Gson();
    }

    /**
     * Guards against overlapping loads: getRecommendations returns early while it is true, and
     * every callback that finishes a list load sets it back to false, whether the load succeeded
     * or failed.
     */
    public boolean loading = false;

    /**
     * Fetches the questions for the phone number saved in preferences and caches them in MemCache.
     * Success and failure both end with an empty list shown (null response, no more pages), so the
     * screen leaves its loading state either way.
     */
    public final void loadQuestions() {
        String number = PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).getString("PREF_PHONE_NUMBER", "");
        AdsAdapter.build().create(AdsService.class).getQuestions(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleHelper.bind(getMvpView()))
                .subscribe(new Consumer<List<Question>>() {
                    @Override
                    public void accept(List<Question> questions) {
                        MemCache.getDefault().setQuestionList(questions);
                        Log.e("ads", "xxx "+questions.size());
                        loading = false;
                        getMvpView().showListVideo(null, false, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        loading = false;
                        getMvpView().showListVideo(null, false, true);
                    }
                });
    }

    /**
     * Entry point for list loads; a call made while another load is running is dropped. The URL
     * comes from preferences, and loadMore advances the page inside reloadPage.
     */
    public void getRecommendations(Activity context, boolean loadMore) {
        if (loading) return;
        loading = true;
        String url = PreferencesHelper.getInstance(context).getString("PREF_CONFIG_NAVIGATION_URL", "");
        reloadPage(context, url, loadMore);
    }

    /**
     * Like reloadPage, but it renders stored favorites locally without the network. A zero count
     * shows an empty list; any other count goes to loadFavorites. It clears loading but never sets
     * it.
     */
    public void loadVideoUpdateFav(final Activity context) {
        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }

        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return RalvobexApplication.getCityDatabase().videoFavoriteDao().getCountSync();
            }
        }).compose(RxSchedulers.<Integer>applyObservableAsync())
                .compose(RxLifecycleHelper.<Integer>bind(getMvpView()))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer number) {
                        if (number == 0) {
                            loading = false;
                            getMvpView().showListVideo(null, false, true);
                        } else {
                            loadFavorites(context);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        loading = false;
                        getMvpView().showListVideo(null, false, true);
                    }
                });
    }

    public void logOut(Context context) {
        String phoneNumber = PreferencesHelper.getInstance(context).getString("PREF_PHONE_NUMBER", "");
        String deviceName = Utility.getDeviceIdentify(context);
        AuthorizationPostBody authBody = new AuthorizationPostBody(phoneNumber, "android", deviceName);
        String deviceId = Utility.getDeviceId(context);
        authBody.setDeviceId(deviceId);
    }

    /**
     * Reloads from page 0 without checking or setting the loading flag, so it can start while
     * another load is still active.
     */
    public void refreshData(final Activity context) {
        String url = PreferencesHelper.getInstance(context).getString("PREF_CONFIG_NAVIGATION_URL", "");
        reloadPage(context, url, false);
    }

    /**
     * Removes one favorite. It rebuilds a VideoFavorite from the item (id, JSON payload, current
     * time, and tmp_cat_id, which PayloadToItemCallable fills from the stored row) and deletes it
     * through the DAO. A FavoriteRemoveEvent carrying that object is posted only after the delete
     * completes; a failed delete is just logged and posts nothing.
     */
    public void updateVideoFavorite(StaffRecommendItemResponse item) {
        String payload = new Gson().toJson(item);
        final VideoFavorite favorite = new VideoFavorite();
        favorite.setVideo_id(item.getId());
        favorite.setPayload(payload);
        favorite.setCreated_time(System.currentTimeMillis());
        favorite.setCategory_id(item.getTmp_cat_id());
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RalvobexApplication.getCityDatabase().videoFavoriteDao().delete(favorite);
                return true;
            }
        })
                .compose(RxSchedulers.<Boolean>applyObservableAsync())
                .compose(RxLifecycleHelper.<Boolean>bind(getMvpView()))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aLong) {
                        Log.e("Remove Video", aLong + " removed");
                        EventBus.getDefault().post(new FavoriteRemoveEvent(favorite));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("FavoritePresenter", "Remove video failed: ", throwable);
                    }
                });
    }

    /**
     * Refreshes progress and favorite flags for items already on screen through
     * SafeFavoriteStatusMapper, whose progress step catches its own exceptions. The items are
     * changed in place, and the whole list reaches doUpdateProgressList in one call after toList.
     */
    public void updateVideoProgress(List<StaffRecommendItemResponse> videoList) {
        Observable.fromIterable(videoList)
                .flatMap(new SafeFavoriteStatusMapper(this))
                .toList()
                .toObservable()
                .compose(RxSchedulers.<List<StaffRecommendItemResponse>>applyObservableAsync())
                .subscribe(new Consumer<List<StaffRecommendItemResponse>>() {
                    @Override public void accept(List<StaffRecommendItemResponse> list) {
                        getMvpView().doUpdateProgressList(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * Replaces the whole local favorites table with the server's list. The table is emptied first,
     * then each item is inserted with its id, its category id and its full JSON as payload, so an
     * empty list leaves the table empty. Each item must carry a category, because its id is read
     * from it directly.
     */
    public final void storeFavorites(List<StaffRecommendItemResponse> list) {
        RalvobexApplication.getCityDatabase().videoFavoriteDao().nukeTable();
        for (StaffRecommendItemResponse response : list) {
            VideoFavorite favorite = new VideoFavorite();
            favorite.setVideo_id(response.getId());
            favorite.setCategory_id(response.getCategory().getId());
            favorite.setPayload(new Gson().toJson(response));
            favorite.setCreated_time(System.currentTimeMillis());
            RalvobexApplication.getCityDatabase().videoFavoriteDao().insert(favorite);
        }
    }

    /**
     * Builds the request that asks the server for the media of the given favorites. Each stored
     * payload is parsed back into an item and contributes its cpid and id. The client id and the
     * cached user agent are always added; auth data is added only when a session is stored.
     */
    public final FavoritePostBody buildPostBody(List<VideoFavorite> list, Activity context) {
        ArrayList<FavoritePostBody.FavoriteMediaItem> favoriteMediaList = new ArrayList<>();

        for (VideoFavorite video : list) {
            String payload = video.getPayload();
            StaffRecommendItemResponse response = new Gson().fromJson(payload, StaffRecommendItemResponse.class);
            FavoritePostBody.FavoriteMediaItem favoriteMedia = new FavoritePostBody.FavoriteMediaItem(response.getCpid(), response.getId());
            favoriteMediaList.add(favoriteMedia);
        }

        FavoritePostBody.ParamPost paramPost = new FavoritePostBody.ParamPost(favoriteMediaList);
        paramPost.setClientId(preferences.getString("PREF_CLIENT_ID", ""));
        paramPost.setUserAgentString(Utility.getCachedUA(context));
        String session = preferences.getString("PREF_SESSION", null);
        // TextUtils.isEmpty treats both a missing (null) and an empty stored session as no
        // session, so either case sends the body without auth data.
        if (!TextUtils.isEmpty(session)) {
            SessionResponse sessionData = new Gson().fromJson(session, SessionResponse.class);
            // The token is built from the stored session for the navigation getMediaList call, the
            // same method name the body below carries.
            String token = Utility.createSessionToken(sessionData.getSession(), "navigation", "getMediaList");
            AuthData authData = new AuthData("native", token);
            paramPost.setAuthData(authData);
        }

        return new FavoritePostBody("2.0", "getMediaList", 1, paramPost);
    }

    /**
     * Loads favorites from the server for the given URL. Up to 1000 stored rows (offset 0) are
     * read and posted, and a response not marked successful becomes an ErrorException. A
     * successful result is written back through storeFavorites before enrichment, so the local
     * table mirrors the server. The questions request runs alongside it; zip waits for both,
     * caches the questions and passes the favorites response through.
     */
    public final void fetchFavoritesContent(final Activity context, final String url, boolean loadMore) {
        Observable<StaffRecommendItemsResponse> staffRecommendItemsResponseObservable = RalvobexApplication.getCityDatabase().videoFavoriteDao().getListFavorite(1000, 0)
                .toObservable()
                .flatMap(new Function<List<VideoFavorite>, ObservableSource<StaffRecommendItemsResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemsResponse> apply(List<VideoFavorite> list){
                        return staffService.getCategoryContent(url, buildPostBody(list, context)).flatMap(new Function<BaseResponse<List<StaffRecommendItemResponse>>, ObservableSource<StaffRecommendItemsResponse>>() {
                            @Override
                            public ObservableSource<StaffRecommendItemsResponse> apply(BaseResponse<List<StaffRecommendItemResponse>> listBaseResponse) throws ErrorException {
                                if (!listBaseResponse.isSuccess()) throw new ErrorException(listBaseResponse.getError());
                                StaffRecommendItemsResponse resultResponse = new StaffRecommendItemsResponse();
                                resultResponse.setResults(listBaseResponse.getResult());
                                storeFavorites(listBaseResponse.getResult());
                                return processResponse(resultResponse);
                            }
                        });
                    }
                });
        if (staffRecommendItemsResponseObservable == null) return;
        String number = PreferencesHelper.getInstance(context).getString("PREF_PHONE_NUMBER", "");
        // A questions failure becomes an empty list, so it never fails the zip and the favorites
        // still show.
        Observable<List<Question>> questionObservable = adsService.getQuestions(number)
                .onErrorReturn(new Function<Throwable, List<Question>>() {
            @Override
            public List<Question> apply(Throwable throwable) {
                throwable.printStackTrace();
                return new ArrayList<Question>();
            }
        });
        Observable.zip(staffRecommendItemsResponseObservable, questionObservable, new BiFunction<StaffRecommendItemsResponse, List<Question>, StaffRecommendItemsResponse>() {
            @Override
            public StaffRecommendItemsResponse apply(StaffRecommendItemsResponse response, List<Question> questions) {
                Log.e("ads", "update "+questions.size());
                MemCache.getDefault().setQuestionList(questions);
                return response;
            }
        })
                .compose(RxSchedulers.<StaffRecommendItemsResponse>applyObservableAsync())
                .compose(RxLifecycleHelper.<StaffRecommendItemsResponse>bind(getMvpView()))
                .subscribe(new Consumer<StaffRecommendItemsResponse>() {
                    @Override
                    public void accept(StaffRecommendItemsResponse response) {
                        loading = false;
                        // loading is cleared before this check, so the guard is released even when
                        // the view has gone away before the result arrives.
                        if (getMvpView() == null) return;
                        // The more-pages flag below checks total > (page+1)*20. With a total of 45,
                        // page 1 gives true (45 > 40) and page 2 gives false (45 > 60 fails).
                        getMvpView().showLoading(false);
                        // 20 items per page
                        getMvpView().showListVideo(response, (response.getTotal() > ((page + 1) * 20)), true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An ErrorException, which includes an unsuccessful server response, goes
                        // to onSessionFailed and leaves the list untouched; any other error shows
                        // the unknown-error state and an empty list.
                        if (throwable instanceof ErrorException) {
                            loading = false;
                            getMvpView().onSessionFailed((ErrorException) throwable);
                            return;
                        }
                        loading = false;
                        getMvpView().onUnknownError();
                        throwable.printStackTrace();
                        getMvpView().showListVideo(null, false, true);
                    }
                });
    }

    /**
     * Sets the page, shows the loading state and counts the stored favorites: zero goes to
     * loadQuestions, any other count to fetchFavoritesContent. The subscription handle is not
     * kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    public final void reloadPage(final Activity context, final String url, boolean isLoadMore) {

        // Example: a refresh gives page 0, and two load-more calls after it give 1, then 2.
        page = isLoadMore ? page + 1 : 0;

        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return RalvobexApplication.getCityDatabase().videoFavoriteDao().getCountSync();
            }
        }).compose(RxSchedulers.<Integer>applyObservableAsync())
                .compose(RxLifecycleHelper.<Integer>bind(getMvpView()))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer number) {
                        if (number == 0) {
                            // no stored favorites: only the questions are loaded
                            loadQuestions();
                        } else {
                            fetchFavoritesContent(context, url, isLoadMore);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // If the count itself fails, the load ends with an empty list.
                        loading = false;
                        getMvpView().showListVideo(null, false, true);
                    }
                });
    }

    /**
     * Renders favorites from the local database only. Up to 1000 rows (offset 0) are each turned
     * back into an item by FavoriteToItemMapper, using the saved payload and the local playback
     * record, and gathered into a new response.
     */
    public final void loadFavorites(final Activity context) {
        Observable<StaffRecommendItemsResponse> staffRecommendItemsResponseObservable = RalvobexApplication.getCityDatabase().videoFavoriteDao().getListFavorite(1000, 0)
                .toObservable()
                .flatMap(new Function<List<VideoFavorite>, ObservableSource<StaffRecommendItemsResponse>>() {
                    @Override
                    public ObservableSource<StaffRecommendItemsResponse> apply(List<VideoFavorite> list){
                        return buildFavoriteItems(list);
                    }
                });
        if (staffRecommendItemsResponseObservable == null) return;
        staffRecommendItemsResponseObservable.compose(RxSchedulers.<StaffRecommendItemsResponse>applyObservableAsync())
                .compose(RxLifecycleHelper.<StaffRecommendItemsResponse>bind(getMvpView()))
                .subscribe(new Consumer<StaffRecommendItemsResponse>() {
                    @Override
                    public void accept(StaffRecommendItemsResponse response) {
                        loading = false;
                        if (getMvpView() != null) {
                            getMvpView().showLoading(false);
                        }
                        // Same more-pages rule as fetchFavoritesContent: on page 0 a total of
                        // exactly 20 gives false, and 21 gives true.
                        getMvpView().showListVideo(response, (response.getTotal() > ((page + 1) * 20)), true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        loading = false;
                        getMvpView().onUnknownError();
                        throwable.printStackTrace();
                        getMvpView().showListVideo(null, false, true);
                    }
                });
    }

    /**
     * Enriches each server item in place with FavoriteStatusMapper and puts the list back into the
     * same response object through ResultsWrapper. A null response yields null, not an empty
     * source. Every inner source is a plain fromCallable with no scheduler, so flatMap finishes
     * each item before the next and toList keeps the server's order.
     */
    public final ObservableSource<StaffRecommendItemsResponse> processResponse(final StaffRecommendItemsResponse response) {
        if (response == null) return null;
        return Observable.fromIterable(response.getResults())
                .flatMap(new FavoriteStatusMapper(this))
                .toList()
                .toObservable()
                .flatMap(new ResultsWrapper(this, response));
    }

    /**
     * Works like processResponse but for locally stored favorites: each row becomes an item
     * through FavoriteToItemMapper, and the list is set on a new response through
     * ListResponseWrapper. An empty list gives a response with an empty result list.
     */
    public final ObservableSource<StaffRecommendItemsResponse> buildFavoriteItems(List<VideoFavorite> list) {
        StaffRecommendItemsResponse baseResponse = new StaffRecommendItemsResponse();
        return Observable.fromIterable(list)
                .flatMap(new FavoriteToItemMapper(this))
                .toList()
                .toObservable()
                .flatMap(new ListResponseWrapper(this, baseResponse));
    }

    /**
     * Deferred lookup of an item's local playback record; it never emits null, because a missing
     * record becomes a new Video.
     */
    public final Observable<Video> getVideoForItem(final StaffRecommendItemResponse item) {
        return Observable.fromCallable(new Callable<Video>() {
            @Override
            public Video call() {
                VideoObject obj = item.getObject();
                String videoId;
                // Picks the lookup key. No object, no media type, or type "url" uses the item URL;
                // "vod" uses the object id; any other type uses an empty id. The match ignores
                // case, so "VOD" also counts as vod.
                if (obj == null || TextUtils.isEmpty(obj.getMediaType()) || obj.getMediaType().equalsIgnoreCase("url")) {
                    videoId = item.getUrl();
                } else if (obj.getMediaType().equalsIgnoreCase("vod")) {
                    videoId = obj.getId();
                } else {
                    videoId = "";
                }
                Video model = RalvobexApplication.getRalvobexDatabase().videoDao().getVideo(videoId);
                if (model == null) {
                    model = new Video();
                }
                return model;
            }
        });
    }

    /**
     * Same lookup, keyed directly by the favorite's stored video id; a missing record also becomes
     * a new Video.
     */
    public final Observable<Video> getVideoForFavorite(final VideoFavorite favorite) {
        return Observable.fromCallable(new Callable<Video>() {
            @Override
            public Video call() {
                Video model = RalvobexApplication.getRalvobexDatabase().videoDao().getVideo(favorite.getVideo_id());
                if (model == null) {
                    model = new Video();
                }
                return model;
            }
        });
    }

}
