/*
 * Loads menu categories for a MenuMVPView. getListCategory takes the navigation url from
 * preferences, or fetches the configuration and saves it through ConfigUrlMapper. It then requests
 * sub-categories from that url. On success the result goes to MemCache and, as JSON, to
 * preferences. On error it falls back to MemCache, then to that JSON copy. Before display the list
 * gets Today and Favourite at the front and Live and TV at the end, the order MainFragment's pager
 * expects. Questions are fetched separately, kept in MemCache and posted on EventBus.
 */
package pl.ralvobex.home;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.cache.MemCache;
import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.menu.CategoryResponse;
import pl.ralvobex.data.video.Category;
import pl.ralvobex.data.video.items.ItemPostBody;
import pl.ralvobex.data.video.items.ParamPost;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.domain.MenuRepository;
import pl.ralvobex.network.AdsAdapter;
import pl.ralvobex.network.AdsService;
import pl.ralvobex.network.RetrofitAdapter;
import pl.ralvobex.network.StaffRecommendService;
import pl.ralvobex.network.cache.MenuDataRepository;
import pl.ralvobex.network.config.ConfigurationService;
import pl.ralvobex.network.config.RetrofitConfigAdapter;
import pl.ralvobex.network.rx.RxLifecycleHelper;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class MenuPresenter extends BasePresenter<MenuMVPView> {
    public MenuRepository repository;
    public ConfigurationService configService;
    public AdsService adsService;
    /**
     * Preference key of the JSON copy written by cacheCategories and read by getCachedCategories.
     */
    private static final String KEY_CATEGORY_CACHE = "CATEGORY_CACHE";

    public MenuPresenter(@NonNull MenuMVPView view) {
        // Attached first so getMvpView is available to every later call.
        attachView(view);
        repository = RetrofitAdapter.build(view).create(MenuRepository.class);
        StaffRecommendService staffRecommendService = RetrofitAdapter.build(view).create(StaffRecommendService.class);
        configService = RetrofitConfigAdapter.build().create(ConfigurationService.class);
        adsService = AdsAdapter.build().create(AdsService.class);

    }

    public final void loadQuestions() {
        // The stored phone number, or "" when none is saved, is the argument to getQuestions.
        String cacheUrl = PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).getString("PREF_PHONE_NUMBER", "");
        adsService.getQuestions(cacheUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleHelper.bind(getMvpView()))
                .subscribe(questions -> {

                    // Stored in MemCache so getListCategory skips reloading, and posted so
                    // EventBus subscribers receive the list.
                    MemCache.getDefault().setQuestionList(questions);
                    EventBus.getDefault().post(questions);


                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; MemCache stays empty, so the next
                        // getListCategory requests questions again.
                        throwable.printStackTrace();
                    }
                });
    }

    public void getListCategory(Context context) {
        // An empty value means no configuration has been saved yet, which triggers the
        // configuration request below.
        String cacheUrl = PreferencesHelper.getInstance(context).getString("PREF_CONFIG_NAVIGATION_URL", "");
        if (getMvpView() != null)
            getMvpView().showLoading(true);
        Observable<CategoryResponse> o;

        PreferencesHelper preferences = PreferencesHelper.getInstance(context);
        String jsonResponse = preferences.getString("PREF_LIST_VIDEO_CACHED", "");


        //check cache url
        Observable<String> cacheObservable = TextUtils.isEmpty(cacheUrl) ? configService
                .getConfiguration(new ItemPostBody("2.0", "getConfiguration", 1, null))
                .flatMap(new ConfigUrlMapper(this, preferences)) : Observable.just(cacheUrl);
        // The category request is chained after the url, whether it came from preferences or from
        // a freshly saved configuration. The request body asks for "getSubCategories". A new
        // MenuDataRepository is built per url with the app cache directory.
        o = cacheObservable.flatMap(s -> new MenuDataRepository(repository, context.getCacheDir())
                .getListCategory(s,new ItemPostBody("2.0", "getSubCategories", 1, new ParamPost(5011036))));

        // Questions are requested only when MemCache holds none.
        if (MemCache.getDefault().getQuestionList() == null || MemCache.getDefault().getQuestionList().size() == 0) {
            loadQuestions();
        }
        // The whole chain, including the configuration request, is subscribed on the io scheduler.
        // Results are handled on the main thread.
        o
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleHelper.bind(getMvpView()))
                .subscribe(response -> {
                    // The view may have been detached before the result arrives.
                    if (getMvpView() == null) return;

                    getMvpView().showLoading(false);
                    // With a null result the spinner is hidden but no list is shown.
                    if (response != null && response.getResult() != null) {
                        // Kept in memory for the first fallback in the error handler.
                        MemCache.getDefault().setCategories(response.convertBaseResponse());
                        List<Category> result = new ArrayList<>();
                        result.addAll(response.getResult());

                        //Add Today Category
                        Category todayCategory = new Category();
                        todayCategory.setType(Category.Type.TODAY);
                        todayCategory.setName("Dzisiaj");

                        //Add Favourite Category
                        Category favouriteCategory = new Category();
                        favouriteCategory.setType(Category.Type.FAVOURITE);
                        favouriteCategory.setName("Ulubione");

                        //Add TV Category
                        Category tvCategory = new Category();
                        tvCategory.setType(Category.Type.TV_CHANNELS);
                        tvCategory.setName("Kanały TV");

                        //Add Live Channel Category
                        Category liveCategory = new Category();
                        liveCategory.setType(Category.Type.LIVE);
                        liveCategory.setName("Na żywo");

                        // Favourite is inserted at 0 first, then Today at 0, so Today ends up
                        // first. A server list [A, B] becomes [Dzisiaj, Ulubione, A, B, Na żywo,
                        // Kanały TV]. The name check skips an insert when the server already has
                        // that name. Live and TV are appended without a check.
                        if (!containsCategory(result, favouriteCategory))
                            result.add(0, favouriteCategory);
                        if (!containsCategory(result, todayCategory))
                            result.add(0, todayCategory);
                        result.add(liveCategory);
                        result.add(tvCategory);

                        getMvpView().loadMenuToView(result);

                        // The JSON copy is written after the view has the list.
                        cacheCategories(response.convertBaseResponse());
                    }
                }, throwable -> {
                    if (getMvpView() == null) return;

                    getMvpView().showLoading(false);
                    throwable.printStackTrace();

                    // The toast appears only without a network connection; the fallbacks below run
                    // either way.
                    if (!Utility.hasNetworkConnection(context))
                        ToastUtils.showShortToast(context, context.getString(R.string.no_connection_title));
                    // First fallback: categories kept in MemCache by an earlier success. Here the
                    // Today entry is named "Na dzisiaj", and containsCategory compares against
                    // that name.
                    if (MemCache.getDefault().getCategories() != null && MemCache.getDefault().getCategories().getResult() != null) {
                        List<Category> result = new ArrayList<>();
                        result.addAll((Collection<Category>) MemCache.getDefault().getCategories().getResult());
                        //Add Today Category
                        Category todayCategory = new Category();
                        todayCategory.setType(Category.Type.TODAY);
                        todayCategory.setName("Na dzisiaj");

                        //Add Favourite Category
                        Category favouriteCategory = new Category();
                        favouriteCategory.setType(Category.Type.FAVOURITE);
                        favouriteCategory.setName("Ulubione");

                        //Add TV Category
                        Category tvCategory = new Category();
                        tvCategory.setType(Category.Type.TV_CHANNELS);
                        tvCategory.setName("Kanały TV");

                        //Add Live Channel Category
                        Category liveCategory = new Category();
                        liveCategory.setType(Category.Type.LIVE);
                        liveCategory.setName("Na żywo");

                        if (!containsCategory(result, favouriteCategory))
                            result.add(0, favouriteCategory);
                        if (!containsCategory(result, todayCategory))
                            result.add(0, todayCategory);
                        result.add(liveCategory);
                        result.add(tvCategory);

                        getMvpView().loadMenuToView(result);
                    } else {

                        // Second fallback: the JSON copy in preferences. When none exists, nothing
                        // is shown and only the spinner was hidden.
                        BaseResponse<List<Category>> response = getCachedCategories();
                        if (response == null) return;
                        // Put back into MemCache so a later error can use the first fallback.
                        MemCache.getDefault().setCategories(response);
                        List<Category> result = new ArrayList<>();
                        result.addAll(response.getResult());

                        //Add Today Category
                        Category todayCategory = new Category();
                        todayCategory.setType(Category.Type.TODAY);
                        todayCategory.setName("Na dzisiaj");

                        //Add Favourite Category
                        Category favouriteCategory = new Category();
                        favouriteCategory.setType(Category.Type.FAVOURITE);
                        favouriteCategory.setName("Ulubione");

                        //Add TV Category
                        Category tvCategory = new Category();
                        tvCategory.setType(Category.Type.TV_CHANNELS);
                        tvCategory.setName("Kanały TV");

                        //Add Live Channel Category
                        Category liveCategory = new Category();
                        liveCategory.setType(Category.Type.LIVE);
                        liveCategory.setName("Na żywo");

                        if (!containsCategory(result, favouriteCategory))
                            result.add(0, favouriteCategory);
                        if (!containsCategory(result, todayCategory))
                            result.add(0, todayCategory);
                        result.add(liveCategory);
                        result.add(tvCategory);

                        getMvpView().loadMenuToView(result);
                    }
                });
    }

    @Nullable
    public final BaseResponse<List<Category>> getCachedCategories() {

        // The null default tells an absent key apart from a stored value.
        String json = PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).getString(KEY_CATEGORY_CACHE, null);

        if (json != null) {
            // The anonymous TypeToken subclass captures the full generic type. Gson then builds
            // Category objects inside the list instead of generic maps.
            Type listType = new TypeToken<BaseResponse<List<Category>>>() {
            }.getType();
            return new Gson().fromJson(json, listType);
        }

        return null;
    }

    public final void cacheCategories(BaseResponse<List<Category>> response) {
        // The whole BaseResponse is serialized, not just its list, so getCachedCategories can read
        // it back with the same type.
        String json = new Gson().toJson(response);

        PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).putString(KEY_CATEGORY_CACHE, json);
    }

    public final boolean containsCategory(List<Category> listCategory, Category category) {
        if (listCategory.size() == 0) return false;

        for (Category c : listCategory) {
            // Matches by name only, case-sensitive; id and type are ignored.
            if (c.getName().equals(category.getName())) {
                return true;
            }
        }

        return false;
    }
}
