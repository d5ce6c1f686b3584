/*
 * Shows one category's recommended videos in a RecyclerView, fed by LiveVideoPresenter, which
 * calls back into showListVideo, showCachedListVideo and the error methods. Layout managers and
 * spacing decorations are built once in createLayoutManagers. applyLayoutManager then picks one
 * from the device type, the orientation and the saved PREF_NORMAL_LAYOUT flag, and toggleLayout
 * switches between the two modes of the current form. A handler-driven cycle reloads the first
 * page every PREF_REFRESH_VIDEO minutes; it is stopped in onPause, onShow and onDestroy and
 * rescheduled in onResume and onDismiss. Clicking an item opens either a competition screen or a
 * VideoFragment. The VideoFragment gets the filtered list and later pages, with reloadPending
 * telling it whether a batch replaces or extends its list.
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

public class LiveVideoFragment extends BaseFragment implements SubCategoryMVPView, CategoryAdapter.VideoClickListener, View.OnClickListener, ThemeDialogFragment.IThemeApply, BaseFragmentDialogRefreshVideo.IRefreshListener, IVideoCallback {

    /**
     * The six managers cover every display mode; applyLayoutManager and toggleLayout tell the
     * current mode apart by comparing currentLayoutManager with these exact instances.
     */
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager phoneGridLayoutManager;
    public GridLayoutManager portraitGridLayoutManager;
    public GridLayoutManager portraitWideGridLayoutManager;
    public GridLayoutManager landscapeGridLayoutManager;
    public GridLayoutManager landscapeWideGridLayoutManager;

    /**
     * Each decoration matches the column count of one grid manager; callers remove all decorations
     * before adding one, so spacing never stacks.
     */
    public GridSpacingItemDecoration phoneSpacingDecoration;
    public GridSpacingItemDecoration portraitSpacingDecoration;
    public GridSpacingItemDecoration portraitWideSpacingDecoration;
    public GridSpacingItemDecoration landscapeSpacingDecoration;
    public GridSpacingItemDecoration landscapeWideSpacingDecoration;

    @BindView(R.id.ll_content)
    public LinearLayout llContent;

    @BindView(R.id.sfl_video)
    public SwipeRefreshLayout sflVideo;

    @BindView(R.id.rv_video)
    public RecyclerView rvVideo;

    @BindView(R.id.sfl_empty)
    public SwipeRefreshLayout sflEmpty;

    @BindView(R.id.empty_content)
    public NoDataView emptyContent;

    /**
     * Handed to a new CategoryAdapter in applyLayoutManager and filtered into the player's list in
     * showVideoPlayer.
     */
    public ArrayList<StaffRecommendItemResponse> recommendItems = new ArrayList<>();

    public CategoryAdapter categoryAdapter;

    public PreferencesHelper preferencesHelper;
    public LiveVideoPresenter presenter;

    /**
     * Must refer to one of the manager fields above, because toggleLayout chooses the next mode by
     * equality with them.
     */
    public RecyclerView.LayoutManager currentLayoutManager;

    /**
     * Taken from the CATEGORY argument in onCreateView; sent with every presenter request and used
     * for name matching in findQuestion.
     */
    public Category category;

    /**
     * Passed to VideoFragment.addMoreVideo; set true by each reload request, and showListVideo
     * sets it to replaceList, which is true for a first page.
     */
    public boolean reloadPending = true;

    /**
     * Asks for the next page of the same category (second argument true), while refreshes pass
     * false for a first page; registered on the adapter at the end of onCreateView.
     */
    public InfiniteAdapter.OnLoadMoreListener loadMoreListener = new InfiniteAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            Log.e("Main", "Load more fired");
            presenter.getRecommendations(getActivity(), true, category);
        }
    };

    /**
     * Created in onCreateView and used only for periodicRefreshTask, so every schedule first
     * removes that task to keep one pending copy.
     */
    public Handler handler;
    public VideoFragment videoFragment;

    public final void disableLoadMore() {
        categoryAdapter.setShouldLoadMore(false);
    }

    /**
     * Runs the full findQuestion scan on each call, including every span lookup for position 1.
     */
    public final boolean hasQuestion() {
        return null != findQuestion();
    }

    /**
     * Returns the first cached question whose category name equals this category's name after
     * upper-casing both, so "Sport" matches "SPORT"; null when the cached list is null, empty or
     * has no match.
     */
    public final Question findQuestion() {
        if (MemCache.getDefault().getQuestionList() != null && MemCache.getDefault().getQuestionList().size() != 0) {
            for (Question p : MemCache.getDefault().getQuestionList()) {
                if (p.getCategory().getName().toUpperCase().equals(category.getName().toUpperCase())) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Pairs are phone list and 2-column grid, tablet portrait 2 and 4 columns, and tablet
     * landscape 3 and 5 columns. The final else catches the 5-column landscape manager. Only
     * currentLayoutManager changes here; onLayoutToggle sets it on rvVideo. The new mode is saved
     * so applyLayoutManager restores it later.
     */
    public final void toggleLayout() {
        boolean isNormalLayout = false;

        // Removes index 0 until the count reaches zero, so the new mode starts without the old
        // spacing.
        int count = rvVideo.getItemDecorationCount();
        while (count > 0) {
            rvVideo.removeItemDecorationAt(0);
            count = rvVideo.getItemDecorationCount();
        }

        if (currentLayoutManager.equals(linearLayoutManager)) {
            currentLayoutManager = phoneGridLayoutManager;
            rvVideo.addItemDecoration(phoneSpacingDecoration);
            categoryAdapter.setEDisplay(EDisplay.PHONE_SMALL);
        } else if (currentLayoutManager.equals(phoneGridLayoutManager)) {
            // Phone list mode is the only mode with no spacing decoration.
            currentLayoutManager = linearLayoutManager;
            isNormalLayout = true;
            categoryAdapter.setEDisplay(EDisplay.PHONE_NORMAL);
        } else if (currentLayoutManager.equals(portraitGridLayoutManager)) {
            currentLayoutManager = portraitWideGridLayoutManager;
            rvVideo.addItemDecoration(portraitWideSpacingDecoration);
            categoryAdapter.setEDisplay(EDisplay.TABLET_PORTRAIT_SMALL);
        } else if (currentLayoutManager.equals(portraitWideGridLayoutManager)) {
            currentLayoutManager = portraitGridLayoutManager;
            isNormalLayout = true;
            rvVideo.addItemDecoration(portraitSpacingDecoration);
            categoryAdapter.setEDisplay(EDisplay.TABLET_PORTRAIT_NORMAL);
        } else if (currentLayoutManager.equals(landscapeGridLayoutManager)) {
            rvVideo.addItemDecoration(landscapeWideSpacingDecoration);
            currentLayoutManager = landscapeWideGridLayoutManager;
            categoryAdapter.setEDisplay(EDisplay.TABLET_LANDSCAPE_SMALL);
        } else {
            rvVideo.addItemDecoration(landscapeSpacingDecoration);
            currentLayoutManager = landscapeGridLayoutManager;
            isNormalLayout = true;
            categoryAdapter.setEDisplay(EDisplay.TABLET_LANDSCAPE_NORMAL);
        }

        // Reports the new mode as list or grid to GemiusReport.
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(),
                isNormalLayout ? "Interfejs/Lista/Uk\u0142ad_lista" : "Interfejs/Lista/Uk\u0142ad_siatka");

        PreferencesHelper.getInstance(getBaseActivity()).putBoolean("PREF_NORMAL_LAYOUT", isNormalLayout);
    }

    /**
     * Reload the video list
     */
    public final void refreshRecommendations() {
        // Both spinners are started because either the list or the empty view may be showing;
        // showCachedListVideo and showErrorToast stop them.
        sflVideo.setRefreshing(true);
        sflEmpty.setRefreshing(true);
        presenter.getRecommendations(getBaseActivity(), false, category);
        reloadPending = true;
    }

    /**
     * Re-enables paging, reloads, and then replaces any pending periodic task. periodicRefreshTask
     * calls back into this method, so the cycle repeats until its callbacks are removed. With the
     * default of 5, the delay is 5 * 60000 = 300000 ms.
     */
    public final void restartRefreshTimer() {
        categoryAdapter.setShouldLoadMore(true);
        refreshRecommendations();
        handler.removeCallbacks(periodicRefreshTask);
        handler.postDelayed(periodicRefreshTask, (preferencesHelper.getInt("PREF_REFRESH_VIDEO", 5) * 60000));
    }

    /**
     * Must run before applyLayoutManager, which sets these instances on rvVideo. The span lookups
     * only read categoryAdapter when layout happens, and by then applyLayoutManager has created
     * it.
     */
    public final void createLayoutManagers() {
        int padding = getResources().getDimensionPixelOffset(com.intuit.sdp.R.dimen._2sdp);

        linearLayoutManager = new LinearLayoutManager(getBaseActivity());

        // Each grid's lookup returns the full column count for position 0, view types 0 and -2,
        // and position 1 when a question exists (matching where showCachedListVideo inserts it);
        // every other item takes one column.
        phoneGridLayoutManager = new GridLayoutManager(getBaseActivity(), 2, GridLayoutManager.VERTICAL, false);
        phoneGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first row, view types 0 and -2 and the question at position 1 take the full width
                return position == 0 || categoryAdapter.getItemViewType(position) == 0 || categoryAdapter.getItemViewType(position) == -2 ? 2 :
                        (position == 1 && hasQuestion() ? 2 : 1);
            }
        });
        phoneSpacingDecoration = new GridSpacingItemDecoration(2, padding);

        portraitGridLayoutManager = new GridLayoutManager(getBaseActivity(), 2, GridLayoutManager.VERTICAL, false);
        portraitGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 || categoryAdapter.getItemViewType(position) == 0 || categoryAdapter.getItemViewType(position) == -2 ? 2 :
                        (position == 1 && hasQuestion() ? 2 : 1);
            }
        });
        portraitSpacingDecoration = new GridSpacingItemDecoration(2, padding);

        // The 4- and 5-column wide grids keep the same full-width rule with their own span totals.
        portraitWideGridLayoutManager = new GridLayoutManager(getBaseActivity(), 4, GridLayoutManager.VERTICAL, false);
        portraitWideGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 || categoryAdapter.getItemViewType(position) == 0 || categoryAdapter.getItemViewType(position) == -2 ? 4 :
                        (position == 1 && hasQuestion() ? 4 : 1);
            }
        });
        portraitWideSpacingDecoration = new GridSpacingItemDecoration(4, padding);

        landscapeGridLayoutManager = new GridLayoutManager(getBaseActivity(), 3, GridLayoutManager.VERTICAL, false);
        landscapeGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 || categoryAdapter.getItemViewType(position) == 0 || categoryAdapter.getItemViewType(position) == -2 ? 3 :
                        (position == 1 && hasQuestion() ? 3 : 1);
            }
        });
        landscapeSpacingDecoration = new GridSpacingItemDecoration(3, padding);

        landscapeWideGridLayoutManager = new GridLayoutManager(getBaseActivity(), 5, GridLayoutManager.VERTICAL, false);
        landscapeWideGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 || categoryAdapter.getItemViewType(position) == 0 || categoryAdapter.getItemViewType(position) == -2 ? 5 :
                        (position == 1 && hasQuestion() ? 5 : 1);
            }
        });
        landscapeWideSpacingDecoration = new GridSpacingItemDecoration(5, padding);
    }

    /**
     * Apply a layout to the list
     */
    public final void applyLayoutManager() {
        // Defaults to the normal mode when nothing has been saved yet.
        boolean isNormalLayout = PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_NORMAL_LAYOUT", true);

        // Created only once, so items survive a re-application after rotation; only the display
        // mode changes.
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(getBaseActivity(), recommendItems);
        }
        categoryAdapter.setVideoClickListener(this);

        rvVideo.setNestedScrollingEnabled(false);
        rvVideo.setItemViewCacheSize(50);
        rvVideo.setHasFixedSize(true);

        int count = rvVideo.getItemDecorationCount();
        while (count > 0) {
            rvVideo.removeItemDecorationAt(0);
            count = rvVideo.getItemDecorationCount();
        }

        // The adapter is detached while the manager and display mode change, and reattached after
        // them.
        rvVideo.setAdapter(null);

        // Tablets choose the grid by current orientation, and phones choose between list and
        // 2-column grid.
        if (Utility.isTablet(getBaseActivity())) {
            if (Utility.getScreenOrientation(getBaseActivity()) == Configuration.ORIENTATION_PORTRAIT) {
                rvVideo.setLayoutManager(isNormalLayout ? portraitGridLayoutManager : portraitWideGridLayoutManager);
                rvVideo.addItemDecoration(isNormalLayout ? portraitSpacingDecoration : portraitWideSpacingDecoration);
                categoryAdapter.setEDisplay(isNormalLayout ? EDisplay.TABLET_PORTRAIT_NORMAL : EDisplay.TABLET_PORTRAIT_SMALL);
            } else {
                rvVideo.setLayoutManager(isNormalLayout ? landscapeGridLayoutManager : landscapeWideGridLayoutManager);
                rvVideo.addItemDecoration(isNormalLayout ? landscapeSpacingDecoration : landscapeWideSpacingDecoration);
                categoryAdapter.setEDisplay(isNormalLayout ? EDisplay.TABLET_LANDSCAPE_NORMAL : EDisplay.TABLET_LANDSCAPE_SMALL);
            }
        } else {
            rvVideo.setLayoutManager(isNormalLayout ? linearLayoutManager : phoneGridLayoutManager);
            if (!isNormalLayout) rvVideo.addItemDecoration(phoneSpacingDecoration);
            categoryAdapter.setEDisplay(isNormalLayout ? EDisplay.PHONE_NORMAL : EDisplay.PHONE_SMALL);
        }

        rvVideo.setAdapter(categoryAdapter);

        // Read back from rvVideo so toggleLayout's comparisons start from the mode just applied.
        currentLayoutManager = rvVideo.getLayoutManager();

        // Rebinds all items so they take the display mode set above.
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Safe to call before the adapter exists; only the background and the empty view are themed
     * then.
     */
    public final void applyTheme() {
        llContent.setBackgroundColor(ColorUtils.getMainColor(getActivity()));

        if (categoryAdapter != null) {
            categoryAdapter.changeTheme();
        }
        emptyContent.applyTheme();
    }

    @Override
    public void onDestroy() {
        // Stops the refresh cycle so restartRefreshTimer does not run after the fragment is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacks(periodicRefreshTask);
        }
        super.onDestroy();
    }

    @Override
    public void onServerError(String message) {
        showErrorToast(message);
    }

    @Override
    public void onUnknownError() {
        // getString needs an attached fragment, so errors that arrive after detachment are
        // dropped.
        if (isAdded()) {
            showErrorToast(getString(R.string.unknown_error_msg));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_category;
    }

    @Override
    public void onNoConnection() {
        if (isAdded()) {
            showErrorToast(getString(R.string.no_connection_title));
        }
    }

    @Override
    public void onSessionFailed(ErrorException errorException) {
        // Only an unauthorized code acts here, by setting the global logout flags and posting
        // LogoutEvent; other session errors are ignored.
        if (errorException.getErrorResponse().getCode() == ErrorCodeConstants.ERROR_UNAUTHORIZED) {
            Constants.FORCE_LOG_OUT = true;
            Constants.MSG_LOG_OUT = R.string.logout_msg;
            EventBus.getDefault().post(new LogoutEvent(Constants.MSG_LOG_OUT));
        }
    }

    @Override
    public void goToWelcomeScreen() {
        getBaseActivity().onStartNewActivity(SplashActivity.class);
        getBaseActivity().finish();
    }

    /**
     * The order matters. Arguments, handler, preferences and presenter come before the layout
     * setup. Managers are built before they are applied. restartRefreshTimer then needs the
     * adapter and handler and starts the first load. The load-more listener is attached once the
     * adapter exists.
     */
    @Override
    public void onCreateView(View rootView) {
        if (getArguments() != null) {
            category = (Category) getArguments().getSerializable("CATEGORY");
        }

        handler = new Handler();
        preferencesHelper = PreferencesHelper.getInstance(getBaseActivity());

        presenter = new LiveVideoPresenter(this);

        createLayoutManagers();
        applyLayoutManager();

        // Pulling either the list or the empty view turns paging back on and reloads the first
        // page.
        sflVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                categoryAdapter.setShouldLoadMore(true);
                refreshRecommendations();
            }
        });
        sflEmpty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                categoryAdapter.setShouldLoadMore(true);
                refreshRecommendations();
            }
        });

        // Starts the first load and the periodic refresh cycle.
        restartRefreshTimer();

        FontBinding.bind(this);

        categoryAdapter.setOnLoadMoreListener(loadMoreListener);

        rvVideo.setHasFixedSize(true);
    }

    @Override
    public boolean isReloadWhenRecreat() {
        return false;
    }

    @Subscribe
    public void onChangeTheme(ChangeThemeEvent eventTheme) {
        applyTheme();
    }

    @Subscribe
    public void onChangeFont(FontChangeEvent fontChangeEvent) {
        // The adapter resizes its item fonts and the fragment's own views are rebound.
        categoryAdapter.changeFontSize();
        FontBinding.bind(this);
    }

    /**
     * Paired with onShow: the periodic refresh is paused while shown and resumes on dismiss with
     * an immediate reload.
     */
    @Override
    public void onDismiss() {
        restartRefreshTimer();
    }

    @Override
    public void onShow() {
        handler.removeCallbacks(periodicRefreshTask);
    }

    @Override
    public void showLoading(boolean active) {
    }

    @Subscribe
    public void onFavoriteRemove(FavoriteRemoveEvent event) {
        // Events without a favorite are ignored.
        if (event.getVideoFavorite() != null) {
            unmarkFavorite(event.getVideoFavorite());
        }
    }

    /**
     * Restarts the refresh cycle only while the fragment is attached; onDestroyView removes it
     * from viewHandler.
     */
    public Runnable addedRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                restartRefreshTimer();
            }
        }
    };

    /**
     * Each run reloads and reposts itself through restartRefreshTimer.
     */
    public Runnable periodicRefreshTask = new Runnable() {
        @Override
        public void run() {
            restartRefreshTimer();
        }
    };

    public Handler viewHandler = new Handler();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewHandler.removeCallbacks(addedRefreshTask);
    }

    @Override
    public void doRefresh() {
        sflVideo.setRefreshing(true);
        sflEmpty.setRefreshing(true);
        categoryAdapter.setShouldLoadMore(false);
        presenter.getRecommendations(getBaseActivity(), false, category);
        reloadPending = true;
    }

    /**
     * Clears the favorite flag on every video row whose id equals the removed favorite's video id.
     * Question rows and no-more rows are skipped, and the adapter is notified after each match.
     */
    public final void unmarkFavorite(VideoFavorite videoFavorite) {
        if (categoryAdapter != null && categoryAdapter.getmStaffRecommendItemResponses() != null && categoryAdapter.getmStaffRecommendItemResponses().size() > 0) {
            for (StaffRecommendItemResponse item : categoryAdapter.getmStaffRecommendItemResponses()) {
                if (!item.isNomoreItem() && item.getQuestion() == null && item.getId().equals(videoFavorite.getVideo_id())) {
                    item.setFav(false);
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyTheme();

        // Tablets may rotate freely, while phones are held in portrait, which is why
        // onConfigurationChanged ignores phones.
        if (RalvobexApplication.getAppContext().isTablet()) {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Asks the presenter to refresh watch progress only when items are loaded; results come
        // back through doUpdateProgressList.
        if (categoryAdapter != null && categoryAdapter.getmStaffRecommendItemResponses() != null && categoryAdapter.getmStaffRecommendItemResponses().size() > 0) {
            presenter.updateVideoProgress(categoryAdapter.getmStaffRecommendItemResponses());
        }

        // The periodic refresh removed in onPause is scheduled again.
        handler.removeCallbacks(periodicRefreshTask);
        handler.postDelayed(periodicRefreshTask, (preferencesHelper.getInt("PREF_REFRESH_VIDEO", 5) * 60000));
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(periodicRefreshTask);
    }

    /**
     * Only portrait and landscape changes on tablets re-run applyLayoutManager, so the grid
     * matching the new orientation and the saved mode is set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!RalvobexApplication.getAppContext().isTablet()) return;

        View rootView = null;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                rootView = View.inflate(getBaseActivity(), R.layout.layout_home_setting, null);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                rootView = View.inflate(getBaseActivity(), R.layout.layout_home_setting_landscape, null);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rootView == null) return;
            rootView.setLayoutParams(new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            applyLayoutManager();
        }
    }

    /**
     * Keeps the first completely visible item at the top across the switch. For example, position
     * 7 in the list becomes the first position scrolled to in the grid. The index is -1 when no
     * item is fully visible.
     */
    @Subscribe
    public void onLayoutToggle(ChangeLayoutEvent event) {
        int currentTopItemIndex = -1;
        if (currentLayoutManager instanceof LinearLayoutManager) {
            currentTopItemIndex = ((LinearLayoutManager) rvVideo.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else {
            currentTopItemIndex = ((GridLayoutManager) rvVideo.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }

        toggleLayout();

        // The scroll target is stored on the new manager before it is attached, and is applied at
        // its first layout.
        currentLayoutManager.scrollToPosition(currentTopItemIndex);
        rvVideo.setLayoutManager(currentLayoutManager);

        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void retryNetWork() {
        // Pushes the player that showVideoPlayer built but could not show while offline.
        if (Utility.hasNetworkConnection(RalvobexApplication.getAppContext()) && videoFragment != null) {
            getBaseActivity().pushFragment(R.id.fl_contentFrame, videoFragment, false, true);
        }
    }

    @Override
    public void onVideoClickListener(final StaffRecommendItemResponse videoItem) {
        // Items with cpid WEB_KONKUR_CP_ID open the competition screen instead of the player.
        if (videoItem.getCpid() == WebUtil.WEB_KONKUR_CP_ID) {
            showCompetition(videoItem);
        } else {
            showVideoPlayer(videoItem, false);
        }
    }

    @Override
    public void onLoadMoreFromPlayer() {
        presenter.getRecommendations(getBaseActivity(), true, category);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onFavoriteClick(StaffRecommendItemResponse item) {
        if (item.isFav()) {
            if (item.getReporting() != null && item.getReporting().getGprism() != null) {
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(),
                        "Internal/Ulubione/Dodanie/VOD",
                        item.getReporting());
            }
        } else {
            if (item.getReporting() != null && item.getReporting().getGprism() != null) {
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(),
                        "Internal/Ulubione/Usuni\u0119cie/VOD",
                        item.getReporting());
            }
        }

        presenter.updateVideoFavorite(item);

        EventBus.getDefault().post(new FavoriteChanged(item));
    }

    /**
     * There are three outcomes. An empty response on a non-empty list stops paging. An empty
     * response on an empty adapter shows the empty view. Otherwise the results are shown, with
     * paging left on only while more pages remain, and a first page clearing the list first.
     */
    @Override
    public void showListVideo(StaffRecommendItemsResponse data, boolean hasMorePages, boolean replaceList) {
        if (categoryAdapter.getmStaffRecommendItemResponses().size() > 0 && (data.getResults() == null || data.getResults().size() == 0)) {
            disableLoadMore();
        } else {
            if ((categoryAdapter == null || categoryAdapter.getItemCount() == 0) && (data == null || data.getResults() == null || data.getResults().size() == 0)) {
                categoryAdapter.setShouldLoadMore(false);
                showEmptyState(true);
            } else {
                // For example, a last page with hasMorePages false stops further onLoadMore calls
                // until a swipe refresh re-enables paging.
                if (!hasMorePages) {
                    categoryAdapter.setShouldLoadMore(false);
                } else {
                    categoryAdapter.setShouldLoadMore(true);
                }
                showEmptyState(false);
                // Following replaceList, the player is told to replace its list for a first page
                // and to append for later pages.
                reloadPending = replaceList;
                showCachedListVideo(data.getResults(), false, replaceList);
            }
        }
    }

    @Override
    public void showCachedListVideo(List<StaffRecommendItemResponse> items, boolean fromCache, boolean replaceList) {
        sflVideo.setRefreshing(false);
        sflEmpty.setRefreshing(false);

        // Both fromCache and replaceList clear the adapter before the new items are appended.
        if (replaceList || fromCache) {
            categoryAdapter.refresh();
        }

        if (categoryAdapter.getItemCount() == 0 && items != null && items.size() > 0) {
            // The size check keeps get(1) in range, and a batch whose second item is already a
            // question gets no second one.
            if (items.size() == 1 || items.get(1).getQuestion() == null) {
                Question p = findQuestion();
                if (p != null) {
                    StaffRecommendItemResponse qResponse = new StaffRecommendItemResponse();
                    qResponse.setQuestion(p);
                    items.add(1, qResponse);
                    rvVideo.setTag(R.id.tag_id, 1);
                }
            }
        }

        categoryAdapter.addMoreItems(items);
        if (videoFragment != null && videoFragment.isVisible()) {
            videoFragment.addMoreVideo(items, reloadPending);
        }
    }

    @Override
    public void doUpdateProgressList(List<StaffRecommendItemResponse> items) {
        categoryAdapter.setmStaffRecommendItemResponses(items);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void showVideoPlayer(StaffRecommendItemResponse item, boolean autoPlay) {
        // VOD items are reported by object id before the player opens.
        VideoObject object = item.getObject();

        if (object != null && object.getMediaType() != null && object.getMediaType().equalsIgnoreCase("vod")) {
            GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(),
                    "Interfejs/Lista/Wideo/" + object.getId());
        }

        // The player gets the current list without question or no-more rows, along with this
        // fragment as its callback for loading more pages.
        videoFragment = VideoFragment.newInstance(item, autoPlay);
        videoFragment.setIVideoCallback(this);
        videoFragment.addMoreVideo(filterVideos(recommendItems), reloadPending);

        // Offline, NoConnectionEvent is posted with this fragment, and retryNetWork later pushes
        // the same videoFragment.
        if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
            EventBus.getDefault().post(new NoConnectionEvent(this, true));
        } else {
            getBaseActivity().pushFragment(R.id.fl_contentFrame, videoFragment, false, true);
        }
    }

    @Override
    public void showCompetition(StaffRecommendItemResponse item) {
        CompetitionFragment competitionFragment = new CompetitionFragment();
        getParentFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ITEM", item);
        competitionFragment.setArguments(bundle);

        getBaseActivity().pushFragment(R.id.fl_contentFrame, competitionFragment, false, true);
    }

    public final void showErrorToast(String msg) {
        // Ignored when the fragment is detached; otherwise it also stops both spinners so a failed
        // load does not leave them running.
        if (isAdded() && getActivity() != null) {
            ToastUtils.showShortToast(getContext(), msg);
            sflVideo.setRefreshing(false);
            sflEmpty.setRefreshing(false);
        }
    }

    /**
     * True shows the pull-to-refresh empty view and stops its spinners, and false shows the list;
     * either way the empty view's retry reloads the first page.
     */
    public final void showEmptyState(boolean isWishList) {
        sflVideo.setVisibility(isWishList ? View.GONE : View.VISIBLE);
        sflEmpty.setVisibility(isWishList ? View.VISIBLE : View.GONE);
        if (isWishList) {
            sflVideo.setRefreshing(false);
            sflEmpty.setRefreshing(false);
        }
        emptyContent.setOnRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRecommendations();
            }
        });
    }

    /**
     * Returns a new list with only video rows, dropping questions and no-more markers; an empty
     * input gives an empty list.
     */
    public final List<StaffRecommendItemResponse> filterVideos(List<StaffRecommendItemResponse> items) {
        List<StaffRecommendItemResponse> filteredItems = new ArrayList<>();
        for (StaffRecommendItemResponse item : items) {
            if ((item.getQuestion() == null) && !item.isNomoreItem()) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    @Override
    public void onApplyTheme(int style) {
        // Sets the activity theme before recoloring this fragment's views.
        getBaseActivity().setTheme(style);
        applyTheme();
    }

    /**
     * Replaces the container in the child fragment manager and does nothing when detached.
     * commitAllowingStateLoss lets the commit go ahead after state has been saved.
     */
    public synchronized void pushFragment(int containerId, Fragment fragment, boolean showAnim, boolean addToBackStack) {
        if (!isAdded()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (showAnim) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public void refreshInSilent() {
        // Reloads through refreshData without starting any spinner, and still marks the next batch
        // as a replacement for the player.
        presenter.refreshData(getBaseActivity(), category);
        reloadPending = true;
    }
}
