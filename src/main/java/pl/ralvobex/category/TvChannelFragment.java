/*
 * Shows the recommended videos of one category in a RecyclerView whose layout depends on phone or
 * tablet, orientation and a stored normal or compact choice. Requests go through
 * TvChannelPresenter, and results come back through showListVideo and showCachedListVideo into
 * CategoryAdapter. Each loaded page is also passed to the video player fragment while it is
 * visible. A timer on refreshHandler reloads the first page every PREF_REFRESH_VIDEO minutes; it
 * is stopped on pause, while the refresh dialog shows and on destroy, and restarted on resume and
 * dismiss. createLayoutManagers must run before setupRecyclerView, and setupRecyclerView must
 * create the adapter before any load starts.
 */
package pl.ralvobex.category;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.iamtheib.infiniterecyclerview.InfiniteAdapter;
import com.leo.font.lib.binder.FontBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.ralvobex.activity.SplashActivity;
import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.base.BaseFragmentDialogRefreshVideo;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.cache.MemCache;
import pl.ralvobex.constants.Constants;
import pl.ralvobex.constants.EDisplay;
import pl.ralvobex.data.error.ErrorCodeConstants;
import pl.ralvobex.data.error.ErrorException;
import pl.ralvobex.data.eventBus.ChangeLayoutEvent;
import pl.ralvobex.data.eventBus.ChangeThemeEvent;
import pl.ralvobex.data.eventBus.FavoriteChanged;
import pl.ralvobex.data.eventBus.FavoriteRemoveEvent;
import pl.ralvobex.data.eventBus.LogoutEvent;
import pl.ralvobex.data.eventBus.NoConnectionEvent;
import pl.ralvobex.data.questionnaire.Question;
import pl.ralvobex.data.video.Category;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;
import pl.ralvobex.data.video.VideoFavorite;
import pl.ralvobex.data.video.VideoObject;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.font.FontChangeEvent;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.fragment.dialog.ThemeDialogFragment;
import pl.ralvobex.interfaces.IVideoCallback;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.utils.WebUtil;
import pl.ralvobex.view.GridSpacingItemDecoration;
import pl.ralvobex.view.widget.NoDataView;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Acts as the view for TvChannelPresenter, which receives this fragment in its constructor, and as
 * the target for item clicks, theme choice, refresh-dialog and player callbacks.
 */
public class TvChannelFragment extends BaseFragment implements SubCategoryMVPView,
        CategoryAdapter.VideoClickListener, View.OnClickListener,
        ThemeDialogFragment.IThemeApply, BaseFragmentDialogRefreshVideo.IRefreshListener,
        IVideoCallback {

    @BindView(R.id.rv_video)
    public RecyclerView rvVideo;
    @BindView(R.id.sfl_video)
    public SwipeRefreshLayout sflVideo;
    @BindView(R.id.sfl_empty)
    public SwipeRefreshLayout sflEmpty;
    @BindView(R.id.empty_content)
    public NoDataView emptyContent;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;

    /**
     * This list is handed to the adapter when the adapter is created; showVideoPlayer filters it
     * to seed the player's queue.
     */
    public ArrayList<StaffRecommendItemResponse> recommendItems = new ArrayList<>();
    public CategoryAdapter categoryAdapter;

    /**
     * Set to true whenever a first-page request is issued and to replaceList when a page arrives;
     * passed to the player so it knows whether a page starts a new list.
     */
    public boolean firstPage = true;
    public Category category;

    public PreferencesHelper preferencesHelper;

    /**
     * Runs refreshTask for the periodic reload; it is separate from handler, which only has
     * autoRefreshTask removed from it.
     */
    public Handler refreshHandler;

    /**
     * Each layout is a manager and a spacing decoration with the same span count: phone grid 2,
     * tablet portrait 2 or compact 4, tablet landscape 3 or compact 5. The phone list has no
     * decoration.
     */
    public GridSpacingItemDecoration phoneSpacingDecoration;
    public GridSpacingItemDecoration tabletPortraitSpacingDecoration;
    public GridSpacingItemDecoration tabletPortraitSmallSpacingDecoration;
    public GridSpacingItemDecoration tabletLandscapeSpacingDecoration;
    public GridSpacingItemDecoration tabletLandscapeSmallSpacingDecoration;

    public GridLayoutManager phoneGridLayoutManager;
    public LinearLayoutManager linearLayoutManager;

    public GridLayoutManager tabletPortraitGridLayoutManager;
    public GridLayoutManager tabletPortraitSmallGridLayoutManager;

    public GridLayoutManager tabletLandscapeGridLayoutManager;
    public GridLayoutManager tabletLandscapeSmallGridLayoutManager;

    /**
     * Holds the manager of the active layout; toggleLayout identifies the mode by comparing it
     * with the fields above.
     */
    public RecyclerView.LayoutManager currentLayoutManager;

    /**
     * The last player created by showVideoPlayer; retryNetWork pushes it again once a network
     * connection exists.
     */
    public VideoFragment videoFragment;

    public TvChannelPresenter presenter;

    /**
     * Asks for the next page (true means append) of the same category; registered on the adapter
     * at the end of onCreateView.
     */
    public InfiniteAdapter.OnLoadMoreListener loadMoreListener = new InfiniteAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            Log.e("Main", "Load more fired");
            presenter.getRecommendations(getActivity(), true, category);
        }
    };

    @Subscribe
    public void onChangeFont(FontChangeEvent changeEvent){
        categoryAdapter.changeFontSize();
        FontBinding.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_category;
    }

    @Override
    public void onCreateView(View view) {
        // Without arguments category stays null. hasQuestion and findQuestion read its name, so
        // they need it set.
        if (getArguments() != null) {
            category = (Category) getArguments().getSerializable("CATEGORY");
        }

        // The handler and preferences must exist before startAutoRefresh, which uses both, and the
        // presenter before the first load.
        refreshHandler = new Handler();
        preferencesHelper = PreferencesHelper.getInstance(getBaseActivity());
        presenter = new TvChannelPresenter(this);

        // setupRecyclerView picks among the objects created here, and it also creates the adapter
        // that the refresh listeners and startAutoRefresh call.
        createLayoutManagers();
        setupRecyclerView();

        // Both swipe layouts behave alike: paging is switched back on and the first page is
        // requested again. The refresh timer is left as it is.
        sflVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                categoryAdapter.setShouldLoadMore(true);
                loadRecommendations();
            }
        });

        sflEmpty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                categoryAdapter.setShouldLoadMore(true);
                loadRecommendations();
            }
        });

        // Loads the first page right away and schedules the next automatic reload.
        startAutoRefresh();

        FontBinding.bind(this);
        categoryAdapter.setOnLoadMoreListener(loadMoreListener);
        rvVideo.setHasFixedSize(true);
    }

    /**
     * Matches by category name in upper case, so "Sport" and "SPORT" count as equal. Returns false
     * for a null or empty question list. Each span lookup calls this for position 1.
     */
    public final boolean hasQuestion(){
        if(MemCache.getDefault().getQuestionList() != null && MemCache.getDefault().getQuestionList().size() != 0){
            for(Question question : MemCache.getDefault().getQuestionList()){
                if(question.getCategory().getName().toUpperCase().equals(category.getName().toUpperCase())){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same matching as hasQuestion, but returns the first matching question, or null when none
     * matches.
     */
    public final Question findQuestion(){
        if(MemCache.getDefault().getQuestionList() != null && MemCache.getDefault().getQuestionList().size() != 0){
            for(Question question : MemCache.getDefault().getQuestionList()){
                if(question.getCategory().getName().toUpperCase().equals(category.getName().toUpperCase())){
                    return question;
                }
            }
        }

        return null;
    }

    public final void disableLoadMore() {
        categoryAdapter.setShouldLoadMore(false);
    }

    public Handler handler = new Handler();

    /**
     * Restarts the refresh cycle only while the fragment is attached; onDestroyView removes it
     * from handler.
     */
    public Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                startAutoRefresh();
            }

        }
    };

    /**
     * Cycles each device between its two layouts: phone list and 2-column grid, tablet portrait 2
     * and 4 columns, tablet landscape 3 and 5 columns. Old decorations are removed first, so at
     * most one stays attached. Only the manager field changes here; onLayoutToggle attaches it to
     * the RecyclerView.
     */
    public final void toggleLayout() {
        //Clear existing ItemDecorations
        while (rvVideo.getItemDecorationCount() > 0) {
            rvVideo.removeItemDecorationAt(0);
        }

        //Switch between layouts

        boolean layoutChanged = false;

        //Phone
        if (currentLayoutManager.equals(linearLayoutManager)) {
            currentLayoutManager = phoneGridLayoutManager;
            rvVideo.addItemDecoration(phoneSpacingDecoration);
            categoryAdapter.setEDisplay(EDisplay.PHONE_SMALL);
        } else if (currentLayoutManager.equals(phoneGridLayoutManager)) {
            // Moving back to the phone list adds no decoration, because the list has no grid
            // spacing.
            currentLayoutManager = linearLayoutManager;
            layoutChanged = true;
            categoryAdapter.setEDisplay(EDisplay.PHONE_NORMAL);
        }

        //Tablet PORTRAIT
        else if (currentLayoutManager.equals(tabletPortraitGridLayoutManager)) {
            currentLayoutManager = tabletPortraitSmallGridLayoutManager;
            rvVideo.addItemDecoration(tabletPortraitSmallSpacingDecoration);
            categoryAdapter.setEDisplay(EDisplay.TABLET_PORTRAIT_SMALL);
        } else if (currentLayoutManager.equals(tabletPortraitSmallGridLayoutManager)) {
            currentLayoutManager = tabletPortraitGridLayoutManager;
            layoutChanged = true;
            rvVideo.addItemDecoration(tabletPortraitSpacingDecoration);
            categoryAdapter.setEDisplay(EDisplay.TABLET_PORTRAIT_NORMAL);
        }

        //Tablet LANDSCAPE
        else if (currentLayoutManager.equals(tabletLandscapeGridLayoutManager)) {
            rvVideo.addItemDecoration(tabletLandscapeSmallSpacingDecoration);
            currentLayoutManager = tabletLandscapeSmallGridLayoutManager;
            categoryAdapter.setEDisplay(EDisplay.TABLET_LANDSCAPE_SMALL);
        } else {
            rvVideo.addItemDecoration(tabletLandscapeSpacingDecoration);
            currentLayoutManager = tabletLandscapeGridLayoutManager;
            layoutChanged = true;
            categoryAdapter.setEDisplay(EDisplay.TABLET_LANDSCAPE_NORMAL);
        }

        // layoutChanged is true whenever the new layout is the normal one, so it picks the report
        // label and the stored preference.
        String message = layoutChanged ? "Interfejs/Lista/Układ_lista" : "Interfejs/Lista/Układ_siatka";
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), message);

        // setupRecyclerView reads this key, so the choice survives rotation and recreation.
        PreferencesHelper.getInstance(getBaseActivity()).putBoolean(
                "PREF_NORMAL_LAYOUT", layoutChanged);
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            startAutoRefresh();
        }
    };

    /**
     * Shows the spinner on both swipe layouts and requests the first page (false means do not
     * append). showCachedListVideo, showEmptyState or showErrorToast stop the spinners later.
     */
    public final void loadRecommendations() {
        sflVideo.setRefreshing(true);
        sflEmpty.setRefreshing(true);
        presenter.getRecommendations(getBaseActivity(), false, category);
        firstPage = true;
    }

    /**
     * The delay is the stored number of minutes times 60000 ms; with the default of 5 it is 300000
     * ms. Old callbacks are removed first so only one reload is pending. refreshTask calls this
     * method again, which keeps the cycle going.
     */
    public final void startAutoRefresh() {
        categoryAdapter.setShouldLoadMore(true);

        loadRecommendations();
        //Clear old callbacks and post new refresh
        refreshHandler.removeCallbacks(refreshTask);
        refreshHandler.postDelayed(refreshTask, preferencesHelper.getInt(
                "PREF_REFRESH_VIDEO", 5) * 60000);
    }

    public final void createLayoutManagers() {
        // One pixel spacing value, read from an sdp dimension, is shared by every decoration.
        int spaceSize = getResources().getDimensionPixelOffset(com.intuit.sdp.R.dimen._2sdp);

        linearLayoutManager = new LinearLayoutManager(getBaseActivity());

        phoneGridLayoutManager = new GridLayoutManager(getBaseActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Each lookup gives a full row to position 0, to view types 0 and -2, and to position 1
        // when a question exists. Other rows take one span. Example: in the 5-column landscape
        // grid, position 0 takes 5 spans and a plain video takes 1 of 5.
        phoneGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || categoryAdapter.getItemViewType(position) == 0 ||
                        categoryAdapter.getItemViewType(position) == -2) {
                    return 2;
                }else if(position == 1 && hasQuestion()){
                    return 2;
                }
                return 1;
            }
        });
        phoneSpacingDecoration = new GridSpacingItemDecoration(2, spaceSize);

        tabletPortraitGridLayoutManager = new GridLayoutManager(getBaseActivity(), 2, GridLayoutManager.VERTICAL, false);
        tabletPortraitGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || categoryAdapter.getItemViewType(position) == 0 ||
                        categoryAdapter.getItemViewType(position) == -2) {
                    return 2;
                }else if(position == 1 && hasQuestion()){
                    return 2;
                }
                return 1;
            }
        });
        tabletPortraitSpacingDecoration = new GridSpacingItemDecoration(2, spaceSize);
        tabletPortraitSmallGridLayoutManager = new GridLayoutManager(getBaseActivity(), 4, GridLayoutManager.VERTICAL, false);
        tabletPortraitSmallGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || categoryAdapter.getItemViewType(position) == 0 ||
                        categoryAdapter.getItemViewType(position) == -2) {
                    return 4;
                }else if(position == 1 && hasQuestion()){
                    return 4;
                }
                return 1;
            }
        });
        tabletPortraitSmallSpacingDecoration = new GridSpacingItemDecoration(4, spaceSize);

        tabletLandscapeGridLayoutManager = new GridLayoutManager(getBaseActivity(), 3, GridLayoutManager.VERTICAL, false);
        tabletLandscapeGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || categoryAdapter.getItemViewType(position) == 0 ||
                        categoryAdapter.getItemViewType(position) == -2) {
                    return 3;
                }else if(position == 1 && hasQuestion()){
                    return 3;
                }
                return 1;
            }
        });
        tabletLandscapeSpacingDecoration = new GridSpacingItemDecoration(3, spaceSize);

        tabletLandscapeSmallGridLayoutManager = new GridLayoutManager(getBaseActivity(), 5, GridLayoutManager.VERTICAL, false);
        tabletLandscapeSmallGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || categoryAdapter.getItemViewType(position) == 0 ||
                        categoryAdapter.getItemViewType(position) == -2) {
                    return 5;
                }else if(position == 1 && hasQuestion()){
                    return 5;
                }
                return 1;
            }
        });
        tabletLandscapeSmallSpacingDecoration = new GridSpacingItemDecoration(5, spaceSize);

    }

    /**
     * Rebuilds the list for the current device, orientation and stored layout; PREF_NORMAL_LAYOUT
     * defaults to true. The adapter is created only once, so its rows survive when this reruns on
     * rotation.
     */
    public final void setupRecyclerView() {
        boolean isNormalLayout = PreferencesHelper.getInstance(getBaseActivity())
                .getBoolean("PREF_NORMAL_LAYOUT", true);

        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(getBaseActivity(), recommendItems);
        }
        categoryAdapter.setVideoClickListener(this);

        rvVideo.setNestedScrollingEnabled(false);
        // Keeps up to 50 item views cached off screen.
        rvVideo.setItemViewCacheSize(50);
        rvVideo.setHasFixedSize(true);
        while (rvVideo.getItemDecorationCount() > 0) {
            rvVideo.removeItemDecorationAt(0);
        }

        // Detaching the adapter drops the current item views, so they are rebuilt under the new
        // manager and display mode when it is attached again.
        rvVideo.setAdapter(null);

        if (Utility.isTablet(getBaseActivity())) {
            //Tablet
            if (Utility.getScreenOrientation(getBaseActivity())
                    == Configuration.ORIENTATION_PORTRAIT) {
                //Portrait
                rvVideo.setLayoutManager(isNormalLayout ?
                        tabletPortraitGridLayoutManager : tabletPortraitSmallGridLayoutManager);
                rvVideo.addItemDecoration(isNormalLayout ?
                        tabletPortraitSpacingDecoration : tabletPortraitSmallSpacingDecoration);
                categoryAdapter.setEDisplay(isNormalLayout ? EDisplay.TABLET_PORTRAIT_NORMAL
                        : EDisplay.TABLET_PORTRAIT_SMALL);
            } else {
                //Landscape
                rvVideo.setLayoutManager(isNormalLayout ?
                        tabletLandscapeGridLayoutManager : tabletLandscapeSmallGridLayoutManager);
                rvVideo.addItemDecoration(isNormalLayout ?
                        tabletLandscapeSpacingDecoration : tabletLandscapeSmallSpacingDecoration);
                categoryAdapter.setEDisplay(isNormalLayout ? EDisplay.TABLET_LANDSCAPE_NORMAL
                        : EDisplay.TABLET_LANDSCAPE_SMALL);
            }
        } else {
            //Phone
            rvVideo.setLayoutManager(isNormalLayout ?
                    linearLayoutManager : phoneGridLayoutManager);
            // The phone list layout gets no spacing decoration; only the phone grid does.
            if (!isNormalLayout) {
                rvVideo.addItemDecoration(phoneSpacingDecoration);
            }
            categoryAdapter.setEDisplay(isNormalLayout ? EDisplay.PHONE_NORMAL
                    : EDisplay.PHONE_SMALL);
        }

        rvVideo.setAdapter(categoryAdapter);
        // Read back from the RecyclerView so toggleLayout compares against the manager actually
        // attached.
        currentLayoutManager = rvVideo.getLayoutManager();
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Repaints the background, the adapter rows when the adapter exists, and the empty-state view.
     */
    public final void applyTheme() {
        llContent.setBackgroundColor(ColorUtils.getMainColor(getActivity()));

        if (categoryAdapter != null) {
            categoryAdapter.changeTheme();
        }

        emptyContent.applyTheme();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onApplyTheme(int themeId) {
        getBaseActivity().setTheme(themeId);
        applyTheme();
    }

    @Subscribe
    public void onLayoutToggle(ChangeLayoutEvent event) {
        int topPosition = 0;

        if (currentLayoutManager instanceof LinearLayoutManager) {
            topPosition = ((LinearLayoutManager) rvVideo.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        } else if (currentLayoutManager instanceof GridLayoutManager) {
            topPosition = ((GridLayoutManager) rvVideo.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        toggleLayout();

        currentLayoutManager.scrollToPosition(topPosition);

        rvVideo.setLayoutManager(currentLayoutManager);
        categoryAdapter.notifyDataSetChanged();

    }

    @Subscribe
    public void onChangeTheme(ChangeThemeEvent event) {
        applyTheme();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!RalvobexApplication.getAppContext().isTablet()) return;

        View screenLayout = null;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                screenLayout = View.inflate(getBaseActivity(), R.layout.layout_home_setting, null);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                screenLayout = View.inflate(getBaseActivity(), R.layout.layout_home_setting_landscape, null);
                break;
        }

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_LANDSCAPE:
                if (screenLayout == null) {
                    return;
                }
                screenLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

                // Rerunning setup picks the manager and decoration that match the new orientation.
                setupRecyclerView();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer while paused; onResume schedules it again.
        refreshHandler.removeCallbacks(refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyTheme();

        if (RalvobexApplication.getAppContext().isTablet()) {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Progress is updated only when the adapter exists and holds at least one row.
        if (categoryAdapter != null) {
            if (categoryAdapter.getmStaffRecommendItemResponses() != null &&
                    categoryAdapter.getmStaffRecommendItemResponses().size() > 0) {
                presenter.updateVideoProgress(categoryAdapter.getmStaffRecommendItemResponses());
            }
        }
        refreshHandler.removeCallbacks(refreshTask);
        refreshHandler.postDelayed(refreshTask, preferencesHelper.getInt(
                "PREF_REFRESH_VIDEO", 5) * 60000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending autoRefreshTask once the view is gone.
        handler.removeCallbacks(autoRefreshTask);
    }

    @Override
    public void onDestroy() {
        // refreshHandler is created only in onCreateView, so it can still be null here.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshTask);
        }
        super.onDestroy();
    }

    @Override
    public void showLoading(boolean isLoading) {
        //Not used
    }

    /**
     * Error callbacks end in showErrorToast, which also stops both spinners.
     */
    @Override
    public void onServerError(String msg) {
        showErrorToast(msg);
    }

    @Override
    public void goToWelcomeScreen() {
        getBaseActivity().onStartNewActivity(SplashActivity.class);
        getBaseActivity().finish();
    }

    @Override
    public void onNoConnection() {
        // getString needs an attached fragment, hence the isAdded check.
        if (isAdded()) {
            showErrorToast(getString(R.string.no_connection_title));
        }
    }

    @Override
    public void onUnknownError() {
        if (isAdded()) {
            showErrorToast(getString(R.string.unknown_error_msg));
        }
    }

    @Override
    public void onSessionFailed(ErrorException e) {
        // Only ERROR_UNAUTHORIZED forces a logout. Other session errors are ignored here.
        if (e.getErrorResponse().getCode() == ErrorCodeConstants.ERROR_UNAUTHORIZED)
        {
            Constants.FORCE_LOG_OUT = true;
            Constants.MSG_LOG_OUT = R.string.logout_msg;
            EventBus.getDefault().post(new LogoutEvent(Constants.MSG_LOG_OUT));
        }
    }

    @Override
    public void onShow() {
        refreshHandler.removeCallbacks(refreshTask);
    }

    @Override
    public void onDismiss() {
        startAutoRefresh();
    }

    @Override
    public void doRefresh() {
        sflVideo.setRefreshing(true);
        sflEmpty.setRefreshing(true);
        categoryAdapter.setShouldLoadMore(false);
        presenter.getRecommendations(getBaseActivity(), false, category);
        firstPage = true;

    }

    @Override
    public void onFavoriteClick(StaffRecommendItemResponse item) {
        if (item.isFav()) {
            if (item.getReporting() != null && item.getReporting().getGprism() != null) {
                GemiusReport.getInstance(getBaseActivity())
                        .audienceExtra(getBaseActivity(), "Internal/Ulubione/Dodanie/VOD", item.getReporting());
            }
        } else {
            if (item.getReporting() != null && item.getReporting().getGprism() != null) {
                GemiusReport.getInstance(getBaseActivity())
                        .audienceExtra(getBaseActivity(), "Internal/Ulubione/Usunięcie/VOD", item.getReporting());
            }
        }
        presenter.updateVideoFavorite(item);

        EventBus.getDefault().post(new FavoriteChanged(item));
    }

    /**
     * Does nothing when the fragment is detached or has no activity; otherwise shows the toast and
     * stops both spinners.
     */
    public final void showErrorToast(String msg) {
        if(isAdded() && getActivity() != null) {
            ToastUtils.showShortToast(getContext(), msg);
            sflVideo.setRefreshing(false);
            sflEmpty.setRefreshing(false);
        }
    }

    /**
     * Shows either the list layout or the empty layout. Spinners are stopped only for the empty
     * state; otherwise showCachedListVideo stops them. The retry button requests the first page
     * again.
     */
    public final void showEmptyState(boolean emptyState){
        //Switch between empty and non-empty layouts
        sflVideo.setVisibility(emptyState ? View.GONE : View.VISIBLE);
        sflEmpty.setVisibility(emptyState ? View.VISIBLE : View.GONE);

        //Stop loaders
        if(emptyState) {
            sflVideo.setRefreshing(false);
            sflEmpty.setRefreshing(false);
        }

        emptyContent.setOnRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecommendations();
            }
        });
    }

    @Override
    public void retryNetWork() {
        if (Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
            if (videoFragment != null) {
                getBaseActivity().pushFragment(R.id.fl_contentFrame,
                        videoFragment, false, true);
            }
        }
    }

    @Override
    public void onVideoClickListener(StaffRecommendItemResponse item) {
        // Items with cpid WEB_KONKUR_CP_ID open the competition screen instead of the player.
        if(item.getCpid() == WebUtil.WEB_KONKUR_CP_ID){
            showCompetition(item);
            return;
        }
        showVideoPlayer(item, false);
    }

    @Override
    public void onLoadMoreFromPlayer() {
        presenter.getRecommendations(getBaseActivity(), true, category);
    }

    /**
     * Move to new fragment and stack in backstack
     *
     * @param replaceId      container id the fragment is placed into
     * @param fragment       moved fragment
     * @param isAnimated     use slide animations for this transaction
     * @param isAddBackStack add the transaction to the back stack
     */
    public synchronized void pushFragment(int replaceId,
                                          Fragment fragment,
                                          boolean isAnimated,
                                          boolean isAddBackStack) {
        // A detached fragment has no usable child manager, so the call is ignored.
        if (!isAdded()) return;

        // Uses the child manager, so replaceId must be a container inside this fragment's view.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (isAnimated) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        transaction.replace(replaceId, fragment);

        if (isAddBackStack) {
            transaction.addToBackStack(null);
        }
        // Committing after the state is saved does not throw here, but the transaction can be lost
        // if the state is restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void showCachedListVideo(List<StaffRecommendItemResponse> items,
                                    boolean fromCache, boolean replaceList) {
        sflVideo.setRefreshing(false);
        sflEmpty.setRefreshing(false);

        // A first page or cached result replaces the current rows instead of being appended.
        if (replaceList || fromCache) {
            categoryAdapter.refresh();
        }

        // A question row is added only when the adapter reports no items, the page has rows, and
        // row 1 is not already a question. Example: [A, B, C] with a matching question becomes [A,
        // Q, B, C].
        if(categoryAdapter.getItemCount() == 0 && items != null
                && items.size() > 0 && (items.size() == 1 || items.get(1).getQuestion() == null)){
            Question question = findQuestion();

            if(question != null){
                StaffRecommendItemResponse staffRecommendItemResponse = new StaffRecommendItemResponse();
                staffRecommendItemResponse.setQuestion(question);
                // This changes the caller's list, so the list passed in must allow adding.
                items.add(1, staffRecommendItemResponse);

                // The RecyclerView gets tag 1 under tag_id whenever a question row is inserted.
                rvVideo.setTag(R.id.tag_id, 1);
            }
        }

        categoryAdapter.addMoreItems(items);

        //Try to add videos to player
        if (videoFragment != null && videoFragment.isVisible()) {
            videoFragment.addMoreVideo(items, firstPage);
        }

    }

    /**
     * Three cases. If the list already has rows and an empty page arrives, paging stops and the
     * rows stay. If rows exist in the list or the response, paging stays on only while more pages
     * remain. If neither has rows, the empty state is shown.
     */
    @Override
    public void showListVideo(StaffRecommendItemsResponse response,
                              boolean hasMorePages, boolean replaceList) {
        // The adapter and response are read here before any null check, so both must be non-null.
        // Example: 10 rows shown and an empty next page means paging stops and the rows stay.
        if (categoryAdapter.getmStaffRecommendItemResponses().size() > 0 && (response.getResults() == null || response.getResults().size() == 0)) {
            disableLoadMore();
        } else {
            // && binds tighter than ||, so this reads: the adapter has rows, or the response has
            // results.
            if ( categoryAdapter != null && categoryAdapter.getItemCount() != 0
                    || response != null && response.getResults() != null
                    && response.getResults().size() != 0) {
                if (!hasMorePages) {
                    categoryAdapter.setShouldLoadMore(false);
                } else {
                    categoryAdapter.setShouldLoadMore(true);
                }
                showEmptyState(false);

                // Set before showCachedListVideo so the player receives the right first-page flag.
                firstPage = replaceList;

                showCachedListVideo(response.getResults(), false, replaceList);
            } else {
                categoryAdapter.setShouldLoadMore(false);
                showEmptyState(true);
            }
        }
    }

    @Override
    public void showVideoPlayer(StaffRecommendItemResponse item, boolean autoPlay) {
        VideoObject video = item.getObject();
        if (video != null && video.getMediaType() != null
                && video.getMediaType().equalsIgnoreCase("vod")) {
            GemiusReport.getInstance(getBaseActivity())
                    .audienceExtra(getBaseActivity(), "Interfejs/Lista/Wideo/"
                    + video.getId());
        }
        videoFragment = VideoFragment.newInstance(item, autoPlay);
        videoFragment.setIVideoCallback(this);

        videoFragment.addMoreVideo(filterVideos(recommendItems), firstPage);

        if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
            EventBus.getDefault().post(new NoConnectionEvent(this, true));
        } else {
            getBaseActivity().pushFragment(R.id.fl_contentFrame,
                    videoFragment, false, true);
        }
    }

    /**
     * Returns a new list in the same order that keeps only rows with no question and no "no more"
     * marker; the input list is unchanged.
     */
    public final List<StaffRecommendItemResponse> filterVideos(List<StaffRecommendItemResponse> items){
        List<StaffRecommendItemResponse> filteredItems = new ArrayList<>();

        for(StaffRecommendItemResponse item : items) {
            if (item.getQuestion() == null && !item.isNomoreItem()) {
                filteredItems.add(item);
            }
        }

        return filteredItems;
    }

    @Override
    public void showCompetition(StaffRecommendItemResponse item) {
        Fragment fragmentOff = new CompetitionFragment();
        getParentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ITEM", item);
        fragmentOff.setArguments(bundle);
        getBaseActivity().pushFragment(R.id.fl_contentFrame, fragmentOff, false, true);
    }

    /**
     * Reloads through the presenter's refreshData without showing spinners; the next page that
     * arrives is treated as a first page.
     */
    public void refreshInSilent() {
        presenter.refreshData(getBaseActivity(), category);
        firstPage = true;
    }

    @Override
    public void doUpdateProgressList(List<StaffRecommendItemResponse> items) {
        categoryAdapter.setmStaffRecommendItemResponses(items);
        categoryAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onFavoriteRemove(FavoriteRemoveEvent event) {
        if (event.getVideoFavorite() != null) {
            markFavoriteRemoved(event.getVideoFavorite());
        }
    }

    /**
     * Clears the favourite flag on every video row whose id equals the favourite's video_id,
     * skipping question and "no more" rows. Each match rebinds the list, so duplicate ids are all
     * cleared.
     */
    public final void markFavoriteRemoved(VideoFavorite videoFavorite) {
        if (categoryAdapter != null) {
            if (categoryAdapter.getmStaffRecommendItemResponses() != null
                    && categoryAdapter.getmStaffRecommendItemResponses().size() > 0) {
                List<StaffRecommendItemResponse> items
                        = categoryAdapter.getmStaffRecommendItemResponses();
                for (StaffRecommendItemResponse item : items) {
                    if (!item.isNomoreItem() && item.getQuestion() == null
                            && item.getId().equals(videoFavorite.getVideo_id())) {
                        item.setFav(false);
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public boolean isReloadWhenRecreat() {
        return false;
    }
}
