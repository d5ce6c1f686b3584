/*
 * Shows one category's recommended videos in a swipe-to-refresh RecyclerView and acts as the view
 * for SubCategoryPresenter, which calls back into showListVideo, showCachedListVideo and the error
 * methods. The list is drawn by one of six prebuilt layout managers, chosen from phone or tablet,
 * screen orientation and the stored PREF_NORMAL_LAYOUT flag, and ChangeLayoutEvent swaps between
 * them. A Handler reloads everything every PREF_REFRESH_VIDEO minutes; onPause and onShow cancel
 * it, while onResume and onDismiss schedule it again. Tapping an item opens a competition screen
 * or a VideoFragment, which gets the loaded list and can ask for more through IVideoCallback.
 * onCreateView must run first, because it builds the presenter, handler, managers and adapter that
 * nearly every other method uses.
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
import androidx.fragment.app.FragmentManager;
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

public class SubCategoryFragment extends BaseFragment implements SubCategoryMVPView, CategoryAdapter.VideoClickListener, View.OnClickListener, ThemeDialogFragment.IThemeApply, BaseFragmentDialogRefreshVideo.IRefreshListener, IVideoCallback {
    /**
     * Views bound from fragment_sub_category; setEmptyState shows exactly one of the two swipe
     * layouts, sflVideo for the list and sflEmpty for the empty view.
     */
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    @BindView(R.id.rv_video)
    public RecyclerView rvVideo;
    @BindView(R.id.sfl_video)
    public SwipeRefreshLayout sflVideo;
    @BindView(R.id.sfl_empty)
    public SwipeRefreshLayout sflEmpty;
    @BindView(R.id.empty_content)
    public NoDataView emptyContent;

    /**
     * initLayoutManagers builds the linear manager and five grid managers once, each grid with a
     * matching spacing decoration: 2 columns for the phone grid and tablet portrait normal, 4 for
     * portrait small, 3 for landscape normal and 5 for landscape small.
     */
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager phoneGridManager;
    public GridSpacingItemDecoration phoneSpacingDecoration;
    public GridLayoutManager portraitNormalManager;
    public GridSpacingItemDecoration portraitNormalSpacing;
    public GridLayoutManager portraitSmallManager;
    public GridSpacingItemDecoration portraitSmallSpacing;
    public GridLayoutManager landscapeNormalManager;
    public GridSpacingItemDecoration landscapeNormalSpacing;
    public GridLayoutManager landscapeSmallManager;
    public GridSpacingItemDecoration landscapeSmallSpacing;

    /**
     * Holds the prebuilt manager currently attached; toggleLayout compares it against each
     * prebuilt manager to pick the counterpart, so it must always be one of those instances.
     */
    public RecyclerView.LayoutManager layoutManager;
    public CategoryAdapter adapter;
    /**
     * This list instance is handed to CategoryAdapter when the adapter is created, and
     * showVideoPlayer filters it to build the player's playlist.
     */
    public ArrayList<StaffRecommendItemResponse> responses = new ArrayList<>();
    public SubCategoryPresenter presenter;
    public Handler refreshHandler;
    public VideoFragment videoFragment;
    public Category category;
    public PreferencesHelper preferencesHelper;

    /**
     * Set to true by every fetch; showListVideo overwrites it with replaceList. It is passed on to
     * the player as the addMoreVideo flag.
     */
    public boolean refreshing = true;
    /**
     * Calls the presenter with true, whereas every refresh path passes false; the results come
     * back through showListVideo.
     */
    public InfiniteAdapter.OnLoadMoreListener loadMoreListener = new InfiniteAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            Log.e("Main", "Load more fired");
            presenter.getRecommendations(getActivity(), true, category);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_category;
    }

    @Override
    public boolean isReloadWhenRecreat() {
        return false;
    }

    @Override
    public void onCreateView(View view) {
        // Without arguments, category stays null and is passed that way to every presenter
        // request.
        if (getArguments() != null) {
            this.category = (Category) getArguments().getSerializable("CATEGORY");
        }
        this.refreshHandler = new Handler();
        preferencesHelper = PreferencesHelper.getInstance(getBaseActivity());
        presenter = new SubCategoryPresenter(this);

        // The managers must exist before setupRecyclerView chooses among them, and
        // setupRecyclerView creates the adapter that the refresh listeners and startRefreshTimer
        // use.
        initLayoutManagers();
        setupRecyclerView();

        // Both swipe layouts get the same listener, since only one of them is visible at a time;
        // paging is switched back on before the reload.
        sflVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setShouldLoadMore(true);
                loadRecommendations();
            }
        });

        sflEmpty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setShouldLoadMore(true);
                loadRecommendations();
            }
        });
        // Starts the first load at once and schedules the periodic refresh.
        startRefreshTimer();
        FontBinding.bind(this);

        // The load-more listener is attached only after the first load has been requested.
        adapter.setOnLoadMoreListener(loadMoreListener);
        rvVideo.setHasFixedSize(true);
    }

    @Override
    public void onClick(View v) {
    }

    public final void disableLoadMore() {
        adapter.setShouldLoadMore(false);
    }

    /**
     * Compares names case-insensitively, so a question filed under "SPORT" matches a category
     * named "Sport". Every span lookup for position 1 calls this, so the cached question list is
     * walked on each layout pass.
     */
    public final boolean containsCategoryQuestion() {
        // Check if questions has this category
        if (MemCache.getDefault().getQuestionList() == null
                || MemCache.getDefault().getQuestionList().size() == 0)
            return false;

        for (Question question : MemCache.getDefault().getQuestionList()) {
            if (question.getCategory().getName().toUpperCase().equals(category.getName().toUpperCase()))
                return true;
        }
        return false;
    }

    /**
     * Uses the same name match as containsCategoryQuestion, but returns the first matching
     * question, or null when the cache is null, empty or has no match.
     */
    public final Question findCategoryQuestion() {
        if (MemCache.getDefault().getQuestionList() == null
                || MemCache.getDefault().getQuestionList().size() == 0)
            return null;
        for (Question question : MemCache.getDefault().getQuestionList()) {
            if (question.getCategory().getName().toUpperCase().equals(category.getName().toUpperCase()))
                return question;
        }
        return null;
    }

    /**
     * Cycles to the counterpart manager: linear and phone grid, portrait normal and portrait
     * small, landscape normal and landscape small. The new manager is not attached to rvVideo
     * here; onLayoutToggle does that.
     */
    public final void toggleLayout() {
        // The count is read once and index 0 is removed each time, because removing a decoration
        // shifts the rest down.
        int itemDecoration = rvVideo.getItemDecorationCount();
        while (itemDecoration > 0) {
            rvVideo.removeItemDecorationAt(0);
            itemDecoration--;
        }
        boolean showRefreshButton;
        if (layoutManager.equals(linearLayoutManager)) {
            layoutManager = phoneGridManager;
            rvVideo.addItemDecoration(phoneSpacingDecoration);
            adapter.setEDisplay(EDisplay.PHONE_SMALL);
            showRefreshButton = false;
        } else if (layoutManager.equals(phoneGridManager)) {
            // The linear list gets no spacing decoration, which matches setupRecyclerView's phone
            // normal case.
            layoutManager = linearLayoutManager;
            adapter.setEDisplay(EDisplay.PHONE_NORMAL);
            showRefreshButton = true;
        } else if (layoutManager.equals(portraitNormalManager)) {
            layoutManager = portraitSmallManager;
            rvVideo.addItemDecoration(portraitSmallSpacing);
            adapter.setEDisplay(EDisplay.TABLET_PORTRAIT_SMALL);
            showRefreshButton = false;
        } else if (layoutManager.equals(portraitSmallManager)) {
            layoutManager = portraitNormalManager;
            rvVideo.addItemDecoration(portraitNormalSpacing);
            adapter.setEDisplay(EDisplay.TABLET_PORTRAIT_NORMAL);
            showRefreshButton = true;
        } else if (layoutManager.equals(landscapeNormalManager)) {
            rvVideo.addItemDecoration(landscapeSmallSpacing);
            layoutManager = landscapeSmallManager;
            adapter.setEDisplay(EDisplay.TABLET_LANDSCAPE_SMALL);
            showRefreshButton = false;
        } else {
            rvVideo.addItemDecoration(landscapeNormalSpacing);
            layoutManager = landscapeNormalManager;
            adapter.setEDisplay(EDisplay.TABLET_LANDSCAPE_NORMAL);
            showRefreshButton = true;
        }

        // Report Gemius layout toggle
        GemiusReport.getInstance(getBaseActivity())
                .audienceExtra(getBaseActivity(),
                        showRefreshButton ? "Interfejs/Lista/Układ_lista" : "Interfejs/Lista/Układ_siatka");

        // showRefreshButton is true exactly when the new layout is a normal one, and storing it
        // lets setupRecyclerView restore the same choice on the next build or rotation.
        PreferencesHelper.getInstance(getBaseActivity()).putBoolean("PREF_NORMAL_LAYOUT", showRefreshButton);
    }

    /**
     * Turns on both spinners before the request; the paging flag is left to the caller.
     */
    public final void loadRecommendations() {
        sflVideo.setRefreshing(true);
        sflEmpty.setRefreshing(true);
        presenter.getRecommendations(getBaseActivity(), false, category);
        refreshing = true;
    }

    /**
     * Reloads right away and then re-arms refreshTask, which calls back here, so the cycle keeps
     * going on its own. Removing the callback first keeps at most one refresh pending.
     */
    public final void startRefreshTimer() {
        adapter.setShouldLoadMore(true);
        loadRecommendations();
        // Schedule the next refresh after the configured number of minutes
        this.refreshHandler.removeCallbacks(refreshTask);
        // The stored value is in minutes; the default of 5 gives 5 × 60000 = 300000 ms.
        this.refreshHandler.postDelayed(refreshTask, preferencesHelper.getInt("PREF_REFRESH_VIDEO", 5) * 60000);
    }

    public final void initLayoutManagers() {
        // A single gap in pixels, 2sdp converted for this screen, is shared by all five spacing
        // decorations.
        int spacing = getResources().getDimensionPixelOffset(com.intuit.sdp.R.dimen._2sdp);

        linearLayoutManager = new LinearLayoutManager(getBaseActivity());

        // build layout for phone
        this.phoneGridManager = new GridLayoutManager(getBaseActivity(), 2, LinearLayoutManager.VERTICAL, false);
        // Position 0 and items of view type 0 or -2 fill the whole row. Position 1 also fills the
        // row when the category has a question, since that is where showCachedListVideo inserts
        // it. Every other item takes one column.
        this.phoneGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0
                        || adapter.getItemViewType(position) == 0
                        || adapter.getItemViewType(position) == -2) {
                    return 2;
                }
                if (position == 1) {
                    // Check if this category contains questions
                    if (containsCategoryQuestion())
                        return 2;
                }

                return 1;
            }
        });
        this.phoneSpacingDecoration = new GridSpacingItemDecoration(2, spacing);

        //build layout for tablet
        //portrait look and feel
        this.portraitNormalManager = new GridLayoutManager(getBaseActivity(), 2, LinearLayoutManager.VERTICAL, false);
        this.portraitNormalManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0
                        || adapter.getItemViewType(position) == 0
                        || adapter.getItemViewType(position) == -2) {
                    return 2;
                }
                if (position == 1) {
                    // Check if this category contains questions
                    if (containsCategoryQuestion())
                        return 2;
                }

                return 1;
            }
        });
        this.portraitNormalSpacing = new GridSpacingItemDecoration(2, spacing);

        // In the 4-column grid, position 0 spans 4 columns, while an ordinary video at position 2
        // takes 1, so four fit on a row.
        this.portraitSmallManager = new GridLayoutManager(getBaseActivity(), 4, LinearLayoutManager.VERTICAL, false);
        this.portraitSmallManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0
                        || adapter.getItemViewType(position) == 0
                        || adapter.getItemViewType(position) == -2) {
                    return 4;
                }

                if (position == 1) {
                    // Check if this category contains questions
                    if (containsCategoryQuestion())
                        return 4;
                }

                return 1;
            }
        });
        this.portraitSmallSpacing = new GridSpacingItemDecoration(4, spacing);

        //landscape look and feel
        this.landscapeNormalManager = new GridLayoutManager(getBaseActivity(), 3, LinearLayoutManager.VERTICAL, false);
        this.landscapeNormalManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0
                        || adapter.getItemViewType(position) == 0
                        || adapter.getItemViewType(position) == -2) {
                    return 3;
                }
                if (position == 1) {
                    // Check if this category contains questions
                    if (containsCategoryQuestion())
                        return 3;
                }

                return 1;
            }
        });
        this.landscapeNormalSpacing = new GridSpacingItemDecoration(3, spacing);

        // The landscape small grid uses the same span rule with 5 columns.
        this.landscapeSmallManager = new GridLayoutManager(getBaseActivity(), 5, LinearLayoutManager.VERTICAL, false);
        this.landscapeSmallManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0
                        || adapter.getItemViewType(position) == 0
                        || adapter.getItemViewType(position) == -2) {
                    return 5;
                }
                if (position == 1) {
                    // Check if this category contains questions
                    if (containsCategoryQuestion())
                        return 5;
                }

                return 1;
            }
        });
        this.landscapeSmallSpacing = new GridSpacingItemDecoration(5, spacing);
    }

    public final void setupRecyclerView() {
        // Defaults to true, so the first launch uses the normal layout: a linear list on phones,
        // the 2- or 3-column grid on tablets.
        boolean isNormal = PreferencesHelper.getInstance(getBaseActivity())
                .getBoolean("PREF_NORMAL_LAYOUT", true);
        // The adapter is created only once and reused when the configuration changes, so the
        // loaded items survive rotation.
        if (adapter == null) {
            adapter = new CategoryAdapter(getBaseActivity(), this.responses);
        }
        adapter.setVideoClickListener(this);
        rvVideo.setNestedScrollingEnabled(false);
        rvVideo.setItemViewCacheSize(50);
        rvVideo.setHasFixedSize(true);
        int itemDecoration = rvVideo.getItemDecorationCount();
        while (itemDecoration > 0) {
            rvVideo.removeItemDecorationAt(0);
            itemDecoration--;
        }

        // Detaching and reattaching the adapter makes every item view rebind under the new manager
        // and display mode.
        rvVideo.setAdapter(null);

        if (Utility.isTablet(getBaseActivity())) {
            int orientation = Utility.getScreenOrientation(getBaseActivity());
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                rvVideo.setLayoutManager(isNormal ? portraitNormalManager : portraitSmallManager);
                rvVideo.addItemDecoration(isNormal ? portraitNormalSpacing : portraitSmallSpacing);
                adapter.setEDisplay(isNormal ? EDisplay.TABLET_PORTRAIT_NORMAL : EDisplay.TABLET_PORTRAIT_SMALL);
            } else {
                rvVideo.setLayoutManager(isNormal ? landscapeNormalManager : landscapeSmallManager);
                rvVideo.addItemDecoration(isNormal ? landscapeNormalSpacing : landscapeSmallSpacing);
                adapter.setEDisplay(isNormal ? EDisplay.TABLET_LANDSCAPE_NORMAL : EDisplay.TABLET_LANDSCAPE_SMALL);
            }
        } else {
            rvVideo.setLayoutManager(isNormal ? linearLayoutManager : phoneGridManager);
            if (!isNormal) {
                rvVideo.addItemDecoration(phoneSpacingDecoration);
            }
            adapter.setEDisplay(isNormal ? EDisplay.PHONE_NORMAL : EDisplay.PHONE_SMALL);
        }

        rvVideo.setAdapter(adapter);
        // Read back from rvVideo so that toggleLayout and onLayoutToggle know which prebuilt
        // manager is now attached.
        layoutManager = rvVideo.getLayoutManager();

        adapter.notifyDataSetChanged();
    }

    public final void applyTheme() {
        // Recolours the container and then the adapter's items; the adapter check lets this run
        // before setupRecyclerView has created it.
        this.llContent.setBackgroundColor(ColorUtils.getMainColor(getActivity()));
        if (adapter != null) {
            adapter.changeTheme();
        }
        emptyContent.applyTheme();
    }

    /**
     * Works like loadRecommendations, but switches paging off instead of leaving it as it was.
     */
    @Override
    public void doRefresh() {
        sflVideo.setRefreshing(true);
        sflEmpty.setRefreshing(true);
        adapter.setShouldLoadMore(false);
        presenter.getRecommendations(getBaseActivity(), false, category);
        refreshing = true;
    }

    /**
     * Replaces the adapter's whole list with the given one and redraws every item.
     */
    @Override
    public void doUpdateProgressList(List<StaffRecommendItemResponse> staffRecommendItemResponses) {
        adapter.setmStaffRecommendItemResponses(staffRecommendItemResponses);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void goToWelcomeScreen() {
        // Opens the splash screen and finishes the host activity, so the user cannot go back to
        // this list.
        getBaseActivity().onStartNewActivity(SplashActivity.class);
        getBaseActivity().finish();
    }

    @Override
    public void onApplyTheme(int themeId) {
        // The activity theme is set first, so the colours that applyTheme reads come from the new
        // theme.
        getBaseActivity().setTheme(themeId);
        applyTheme();
    }

    @Subscribe
    public void onChangeFont(FontChangeEvent event) {
        // The adapter resizes its item text, and FontBinding is applied again to pick up the new
        // scale.
        adapter.changeFontSize();
        FontBinding.bind(this);
    }

    @Subscribe
    public void onChangeTheme(ChangeThemeEvent event) {
        applyTheme();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Phones return here, since onResume locks them to portrait.
        if (RalvobexApplication.getAppContext().isTablet() ? false : true) {
            return;
        }
        View headerView = null;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                headerView = View.inflate(getBaseActivity(), R.layout.layout_home_setting_landscape, null);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                headerView = View.inflate(getBaseActivity(), R.layout.layout_home_setting, null);
                break;
        }
        // Only portrait and landscape rebuild the list; any other orientation value changes
        // nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (headerView == null) {
                return;
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            headerView.setLayoutParams(layoutParams);
            setupRecyclerView();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers destruction before onCreateView has created the handler;
        // cancelling stops refreshTask from firing after the fragment is gone.
        if (this.refreshHandler != null)
            this.refreshHandler.removeCallbacks(this.refreshTask);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending viewRefreshTask once the view hierarchy is torn down.
        viewHandler.removeCallbacks(viewRefreshTask);
    }

    @Override
    public void onDismiss() {
        // Pairs with onShow: the dialog paused the timer, and closing it reloads at once and
        // schedules again.
        this.startRefreshTimer();
    }

    @Override
    public void onFavoriteClick(StaffRecommendItemResponse response) {
        // isFav() already holds the new state here, so true is reported as an addition and false
        // as a removal. Nothing is reported when the item lacks reporting data or its gprism
        // value.
        if (response.isFav()) {
            if (response.getReporting() != null && response.getReporting().getGprism() != null)
                GemiusReport.getInstance(getBaseActivity())
                        .audienceExtra(getBaseActivity(), "Internal/Ulubione/Dodanie/VOD", response.getReporting());
        } else {
            if (response.getReporting() != null && response.getReporting().getGprism() != null)
                GemiusReport.getInstance(getBaseActivity())
                        .audienceExtra(getBaseActivity(), "Internal/Ulubione/Usunięcie/VOD", response.getReporting());
        }

        // The presenter stores the change, and the event then tells other screens about it.
        presenter.updateVideoFavorite(response);

        EventBus.getDefault().post(new FavoriteChanged(response));
    }

    @Subscribe
    public void onFavoriteRemove(FavoriteRemoveEvent event) {
        if (event.getVideoFavorite() != null) {
            removeFavorite(event.getVideoFavorite());
        }
    }

    @Subscribe
    public void onLayoutToggle(ChangeLayoutEvent event) {
        // Remembers the first fully visible item, so the list can reopen near it after the switch.
        int position = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) rvVideo.getLayoutManager();
            position = manager.findFirstCompletelyVisibleItemPosition();
        } else {
            GridLayoutManager manager = (GridLayoutManager) rvVideo.getLayoutManager();
            position = manager.findFirstCompletelyVisibleItemPosition();
        }
        toggleLayout();
        // The scroll is requested on the new manager before it is attached, so the first layout
        // starts at that position.
        this.layoutManager.scrollToPosition(position);
        rvVideo.setLayoutManager(this.layoutManager);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreFromPlayer() {
        // The player asks for the next batch; it reaches showListVideo, and showCachedListVideo
        // forwards it to the visible VideoFragment.
        presenter.getRecommendations(getBaseActivity(), true, category);
    }

    @Override
    public void onNoConnection() {
        // getString needs the fragment to be attached, hence the isAdded guard.
        if (isAdded())
            this.showErrorMessage(getString(R.string.no_connection_title));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic refresh while hidden; onResume schedules it again.
        this.refreshHandler.removeCallbacks(this.refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
        // Tablets may rotate in any way the user allows, which onConfigurationChanged handles;
        // phones are held in portrait.
        if (RalvobexApplication.getAppContext().isTablet()) {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Asks the presenter to refresh watch progress, but only when items are already loaded.
        if (adapter != null
                && adapter.getmStaffRecommendItemResponses() != null
                && adapter.getmStaffRecommendItemResponses().size() > 0) {
            presenter.updateVideoProgress(adapter.getmStaffRecommendItemResponses());
        }
        // Unlike startRefreshTimer, this only schedules the next refresh and does not reload right
        // away.
        this.refreshHandler.removeCallbacks(this.refreshTask);
        this.refreshHandler.postDelayed(this.refreshTask, preferencesHelper.getInt("PREF_REFRESH_VIDEO", 5) * 60000);
    }

    @Override
    public void onServerError(String errorMsg) {
        this.showErrorMessage(errorMsg);
    }

    @Override
    public void onSessionFailed(ErrorException e) {
        // Only an unauthorized error forces a logout, by setting the global logout flags and
        // posting LogoutEvent; any other code is ignored here.
        if (e.getErrorResponse().getCode() == ErrorCodeConstants.ERROR_UNAUTHORIZED) {
            Constants.FORCE_LOG_OUT = true;
            Constants.MSG_LOG_OUT = R.string.logout_msg;
            EventBus.getDefault().post(new LogoutEvent(Constants.MSG_LOG_OUT));
        }
    }

    @Override
    public void onShow() {
        // Cancels the periodic refresh while the dialog is showing; onDismiss restarts it.
        this.refreshHandler.removeCallbacks(this.refreshTask);
    }

    @Override
    public void onUnknownError() {
        if (isAdded()) {
            this.showErrorMessage(getString(R.string.unknown_error_msg));
        }
    }

    public Handler viewHandler = new Handler();
    /**
     * The isAdded check stops it from reloading once the fragment is detached; onDestroyView
     * removes it.
     */
    public Runnable viewRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (isAdded())
                startRefreshTimer();
        }
    };

    /**
     * Each run calls startRefreshTimer, which posts this task again, so refreshes repeat at the
     * configured interval.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            startRefreshTimer();
        }
    };

    @Override
    public void onVideoClickListener(StaffRecommendItemResponse stItemResponse) {
        // Items with cpid WEB_KONKUR_CP_ID open the competition screen instead of the player.
        if (stItemResponse.getCpid() == WebUtil.WEB_KONKUR_CP_ID) {
            showCompetition(stItemResponse);
        } else {
            showVideoPlayer(stItemResponse, false);
        }
    }

    /**
     * Works on the child fragment manager, so the fragment goes into a container inside this
     * fragment's own view. commitAllowingStateLoss lets the change go through after the state has
     * been saved, at the cost of losing it on restore. The four animations are enter, exit,
     * pop-enter and pop-exit.
     */
    public synchronized void pushFragment(final int containerId, final Fragment fragment, final boolean animate, boolean addToBackStack) {
        if (!isAdded())
            return;
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Requests fresh data without turning on the spinners.
     */
    public void refreshInSilent() {
        presenter.refreshData(getBaseActivity(), category);
        refreshing = true;
    }

    @Override
    public void retryNetWork() {
        // Does nothing without a network connection or before showVideoPlayer has built a player;
        // otherwise it pushes that player.
        if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext()))
            return;
        if (videoFragment != null)
            getBaseActivity().pushFragment(R.id.fl_contentFrame, videoFragment, false, true);
    }

    @Override
    public void showCachedListVideo(List<StaffRecommendItemResponse> staffRecommendItemResponses, boolean fromCache, boolean replaceList) {
        // Spinners stop first, whether or not anything is added.
        sflVideo.setRefreshing(false);
        sflEmpty.setRefreshing(false);
        // Both operands are plain booleans, so the non-short-circuit | gives the same result as
        // ||: the adapter is cleared for a replacement or a cached list.
        if (replaceList | fromCache)
            adapter.refresh();

        // The question is inserted only into an empty adapter, and only when index 1 of the
        // incoming list is not already a question. Example: [A, B, C] with a matching question Q
        // becomes [A, Q, B, C], and [A] becomes [A, Q]. The caller's list is changed in place.
        if (adapter.getItemCount() == 0
                && staffRecommendItemResponses != null
                && staffRecommendItemResponses.size() > 0 &&
                (staffRecommendItemResponses.size() == 1
                        || (staffRecommendItemResponses.size() > 1 && staffRecommendItemResponses.get(1).getQuestion() == null))) {

            // Find category question and add to list
            Question question = findCategoryQuestion();
            if (question != null) {
                StaffRecommendItemResponse questionItem = new StaffRecommendItemResponse();
                questionItem.setQuestion(question);
                staffRecommendItemResponses.add(1, questionItem);
                rvVideo.setTag(R.id.tag_id, 1);
            }
        }
        // New items are appended after whatever the adapter kept.
        adapter.addMoreItems(staffRecommendItemResponses);

        // Passes the same items to a visible player, with the refreshing flag that showListVideo
        // set from replaceList.
        if (videoFragment != null && videoFragment.isVisible())
            videoFragment.addMoreVideo(staffRecommendItemResponses, refreshing);
    }

    @Override
    public void showCompetition(StaffRecommendItemResponse stRes) {
        Fragment fragment = new CompetitionFragment();
        getParentFragment();
        Bundle b = new Bundle();
        // The tapped item goes to the competition screen under "EXTRA_ITEM", and the screen is
        // pushed onto the activity's back stack.
        b.putSerializable("EXTRA_ITEM", stRes);
        fragment.setArguments(b);
        getBaseActivity().pushFragment(R.id.fl_contentFrame, fragment, false, true);
    }

    @Override
    public void showListVideo(StaffRecommendItemsResponse response, boolean hasMorePages, boolean replaceList) {
        // Three outcomes. If the adapter already has items and the page is empty, paging stops and
        // the list stays as it is. If either side has items, paging follows hasMorePages and the
        // page is shown. Otherwise the empty view appears.
        if (adapter.getmStaffRecommendItemResponses().size() > 0
                && (response.getResults() == null
                || response.getResults().size() == 0)) {
            // Turn off load more
            disableLoadMore();
        } else {
            // && binds tighter than ||, so this reads (adapter has items) || (response has
            // results). Example: a first page of 20 items with hasMorePages true enters this
            // branch and keeps paging on.
            if (adapter != null && adapter.getItemCount() != 0 ||
                    (response != null
                            && response.getResults() != null
                            && response.getResults().size() != 0)) {
                // Disable load more
                if (hasMorePages == false) {
                    // Paging stays on only while more pages remain.
                    adapter.setShouldLoadMore(false);
                } else {
                    adapter.setShouldLoadMore(true);
                }

                setEmptyState(false);
                // Recorded before the render, so showCachedListVideo passes this value to the
                // player.
                this.refreshing = replaceList;
                showCachedListVideo(response.getResults(), false, replaceList);
            } else {
                adapter.setShouldLoadMore(false);
                setEmptyState(true);
            }
        }
    }

    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void showVideoPlayer(StaffRecommendItemResponse response, boolean autoPlay) {
        VideoObject object = response.getObject();
        // Only items whose media type is "vod", in any letter case, are reported, keyed by their
        // object id.
        if (object != null
                && object.getMediaType() != null
                && object.getMediaType().equalsIgnoreCase("vod")) {
            GemiusReport.getInstance(getBaseActivity())
                    .audienceExtra(getBaseActivity(), "Interfejs/Lista/Wideo/" + object.getId());
        }
        // The player is kept in videoFragment, so retryNetWork can push it later and new pages can
        // reach it.
        videoFragment = VideoFragment.newInstance(response, autoPlay);
        videoFragment.setIVideoCallback(this);
        // The player gets only real videos, since filterVideos removes question and end markers.
        videoFragment.addMoreVideo(filterVideos(responses), refreshing);


        // Without a network connection the player is not pushed; NoConnectionEvent carries this
        // fragment instead.
        if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
            EventBus.getDefault().post(new NoConnectionEvent(this, true));
        } else {
            getBaseActivity().pushFragment(R.id.fl_contentFrame, videoFragment, false, true);
        }
    }

    /**
     * Keeps only entries that are neither questions nor no-more markers, in their original order.
     * Example: [A, Q, B, end] gives [A, B]. The input list must not be null.
     */
    public final List<StaffRecommendItemResponse> filterVideos(List<StaffRecommendItemResponse> videos) {
        List<StaffRecommendItemResponse> result = new ArrayList<>();

        for (StaffRecommendItemResponse v : videos) {
            // filter all questions
            if (v.getQuestion() == null && !v.isNomoreItem()) {
                result.add(v);
            }
        }
        return result;
    }

    //----------------------------------------- inner-----------------------------------------//
    public final void showErrorMessage(String message) {
        // Skips everything when detached, since a toast needs a context; otherwise it shows the
        // toast and stops both spinners.
        if (!isAdded() || getActivity() == null) return;
        ToastUtils.showShortToast(getContext(), message);
        sflVideo.setRefreshing(false);
        sflEmpty.setRefreshing(false);
    }

    public final void setEmptyState(boolean state) {
        // Visibility is toggled so that exactly one swipe layout shows. Spinners are stopped only
        // for the empty state, because the list path stops them in showCachedListVideo.
        sflVideo.setVisibility(state ? View.GONE : View.VISIBLE);
        sflEmpty.setVisibility(state ? View.VISIBLE : View.GONE);
        if (state) { // Stop loading
            sflVideo.setRefreshing(false);
            sflEmpty.setRefreshing(false);
        }

        // The retry listener is installed again on every call; it reloads without changing the
        // paging flag.
        emptyContent.setOnRetry(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRecommendations();
            }
        });
    }
    // Remove favorite item

    public final void removeFavorite(VideoFavorite event) {
        // Skips end markers and questions, then clears the favourite flag on every item whose id
        // equals the removed video's id, redrawing the list after each match.
        if (adapter != null
                && adapter.getmStaffRecommendItemResponses() != null
                && adapter.getmStaffRecommendItemResponses().size() > 0) {

            for (StaffRecommendItemResponse item : adapter.getmStaffRecommendItemResponses()) {
                if (!item.isNomoreItem() && item.getQuestion() == null && item.getId().equals(event.getVideo_id())) {
                    item.setFav(false);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
