/*
 * Loads the category menu and keeps favourite hash tags in sync. getListCategory resolves the
 * navigation URL, either from preferences or by requesting the configuration and saving it through
 * PrefConfigMapper. It then passes that URL to fetchCategories, which answers from MemCache when
 * it holds categories and otherwise calls the network. The result loses one fixed category, each
 * entry is flagged from the local favourite database, and the list goes to the view.
 * updateHasTagFavorite writes one favourite change and announces it on EventBus.
 */
package pl.ralvobex.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import ralvobex.cyfrowy.pl.ralvobex.R;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.cache.MemCache;
import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.eventBus.HasTagChangeEvent;
import pl.ralvobex.data.menu.CategoryResponse;
import pl.ralvobex.data.video.Category;
import pl.ralvobex.data.video.HashTagFavorite;
import pl.ralvobex.data.video.items.ItemPostBody;
import pl.ralvobex.data.video.items.ParamPost;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.domain.MenuRepository;
import pl.ralvobex.mvpview.PrefMVPView;
import pl.ralvobex.network.RetrofitAdapter;
import pl.ralvobex.network.cache.MenuDataRepository;
import pl.ralvobex.network.config.ConfigurationService;
import pl.ralvobex.network.config.RetrofitConfigAdapter;
import pl.ralvobex.network.rx.RxSchedulers;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;

public class PrefPresenter extends BasePresenter<PrefMVPView> {

    /**
     * Retrofit service built with the view; fetchCategories uses it through a new
     * MenuDataRepository on each request.
     */
    public MenuRepository menuRepository;

    /**
     * Used only when no navigation URL has been saved yet.
     */
    public ConfigurationService configurationService;

    public PrefPresenter(@NonNull PrefMVPView mvpView) {
        attachView(mvpView);
        menuRepository = RetrofitAdapter.build(mvpView).create(MenuRepository.class);
        configurationService=RetrofitConfigAdapter.build().create(ConfigurationService.class);
    }

    public void updateHasTagFavorite(Category category) {
        // The whole category is kept as JSON in the favourite row's payload, and the row is keyed
        // by the category id.
        final String caregoryString = new Gson().toJson(category);
        final HashTagFavorite item = new HashTagFavorite(category.getId());
        item.setPayload(caregoryString);
        item.setCreated_time(System.currentTimeMillis());
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The category's isFav decides the action: false deletes the row and true inserts
                // it; this runs only when the stream is subscribed below.
                if(!category.isFav()) {
                    RalvobexApplication.getHashTagDatabase().hashTagFavoriteDao().delete(item);
                }else {
                    RalvobexApplication.getHashTagDatabase().hashTagFavoriteDao().insert(item);
                }
                return true;
            }
        })
                .compose(RxSchedulers.<Boolean>applyObservableAsync())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e("Save Video", aBoolean + " saved");
                        // The event is posted only after the database write succeeds; errors are
                        // only printed and nothing is posted.
                        EventBus.getDefault().post(new HasTagChangeEvent(item));

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
    public void getListCategory(final Context context) {
        // An empty saved navigation URL triggers a configuration request first; once
        // PrefConfigSaveTask has stored a URL, later calls skip that request.
        final String oldUrl = PreferencesHelper.getInstance(context).getString("PREF_CONFIG_NAVIGATION_URL", "");
        if (getMvpView() != null) {
            getMvpView().showLoading(true);
        }
        PreferencesHelper preferences = PreferencesHelper.getInstance(context);
        String categoryCached = preferences.getString("PREF_LIST_VIDEO_CACHED", "");
        Observable<String> url;
        if(TextUtils.isEmpty(oldUrl)) {
            // The configuration is saved and mapped to the navigation URL, which is an empty
            // string when the save fails before the URL is read.
            url=configurationService.getConfiguration(new ItemPostBody("2.0","getConfiguration",1,null))
                    .flatMap(new PrefConfigMapper(this,preferences));
        }else {
            url=Observable.just(oldUrl);
        }
        // The application context, not the caller's, is passed on and supplies the cache
        // directory.
        fetchCategories(RalvobexApplication.getAppContext(),url)
                .flatMap(new Function<BaseResponse<List<Category>>, ObservableSource<List<Category>>>() {

                    @Override
                    public ObservableSource<List<Category>> apply(BaseResponse<List<Category>> listBaseResponse) {
                        // The full response is cached before the filtering below.
                        MemCache.getDefault().setCategories(listBaseResponse);
                        List<Category> lst = listBaseResponse.getResult();
                        for (int i = 0; i < lst.size(); i++) {
                            // Only the first category with id 5021834 is removed; the loop stops
                            // there, so the index shift caused by remove does no harm.
                            if (5021834 == lst.get(i).getId()) {
                                lst.remove(i);
                                break;
                            }
                        }
                        return Observable.fromIterable(lst)
                                .flatMap(new Function<Category, ObservableSource<Category>>() {
                                    @Override
                                    public ObservableSource<Category> apply(Category category) {
                                        // One favourite lookup per category; a stored row sets
                                        // isFav to true and no row sets it to false, so flags left
                                        // from an earlier load are overwritten.
                                        HashTagFavorite item = RalvobexApplication.getHashTagDatabase()
                                                .hashTagFavoriteDao()
                                                .getFavoriteHashTag(category.getId());
                                        if (item != null) {
                                            category.setFav(true);
                                        } else {
                                            category.setFav(false);
                                        }
                                        return Observable.just(category);
                                    }
                                })
                                .toList().toObservable();
                    }
                 }).compose(RxSchedulers.<List<Category>>applyObservableAsync())
                .subscribe(new Consumer<List<Category>>() {

                                    @Override
                                    public void accept(List<Category> categories) throws Exception {
                                        // A detached view drops the result.
                                        if (getMvpView() == null) {
                                            return;
                                        }
                                        getMvpView().showLoading(false);
                                        getMvpView().loadMenuToView(categories);
                                    }
                                }, new Consumer<Throwable>() {

                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        if (getMvpView() != null) {
                                            getMvpView().showLoading(false);
                                        }
                                        // A toast appears only when there is no network; other
                                        // failures only clear the loading indicator.
                                        if (!Utility.hasNetworkConnection(context)) {
                                            ToastUtils.showShortToast(context, context.getString(R.string.no_connection_title));
                                        }
                                    }
                                }
                        );
    }

    public final Observable<BaseResponse<List<Category>>> fetchCategories(final Context ctx,
                                                                            Observable<String> lastUrl) {
        // The network path is taken when the cache holds no response, no result or an empty list;
        // otherwise the cached response is returned.
        if (MemCache.getDefault().getCategories() == null ||
                MemCache.getDefault().getCategories().getResult() == null ||
                MemCache.getDefault().getCategories().getResult().size() <= 0) {
            return lastUrl.flatMap(new Function<String, ObservableSource<CategoryResponse>>() {
                @Override
                public ObservableSource<CategoryResponse> apply(String url) {
                    // A new repository is created for each emitted URL, backed by the context's
                    // cache directory; the request asks for getSubCategories with
                    // ParamPost(5011036).
                    MenuDataRepository menuDataRepository = new MenuDataRepository(menuRepository,ctx.getCacheDir());
                    return menuDataRepository.getListCategory(url, new ItemPostBody("2.0",
                            "getSubCategories", 1, new ParamPost(5011036)));
                }
            }).flatMap(new Function<CategoryResponse, ObservableSource<BaseResponse<List<Category>>>>() {

                @Override
                public ObservableSource<BaseResponse<List<Category>>> apply(CategoryResponse listBaseResponse) {
                    // The CategoryResponse is copied into a BaseResponse, keeping the result and
                    // id and clearing the error, so both paths emit the same type.
                    final BaseResponse<List<Category>> response = new BaseResponse<>();
                    response.setResult(listBaseResponse.getResult());
                    response.setId(listBaseResponse.getId());
                    response.setError(null);
                    return Observable.fromCallable(new Callable<BaseResponse<List<Category>>>() {
                        @Override
                        public BaseResponse<List<Category>> call() {
                            return response;
                        }
                    });

                }
            });
        }
        else {
            // The cached response is read when the stream is subscribed, not when this method is
            // called.
            return Observable.fromCallable(new Callable<BaseResponse<List<Category>>>() {
                @Override
                public BaseResponse<List<Category>> call() {
                    Log.e("cache2",""+MemCache.getDefault().getCategories().getResult().size());
                    return MemCache.getDefault().getCategories();
                }
            });
        }
    }
}
