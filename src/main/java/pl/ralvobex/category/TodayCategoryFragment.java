/*
 * Shows a refreshable list of recommended videos for the TODAY category. Results arrive through
 * the SubCategoryMVPView callbacks, mainly showListVideo and showCachedListVideo, and failures
 * arrive through the error handlers. The RecyclerView switches among one linear and five grid
 * layout managers, chosen by device type, orientation and a stored normal/small preference.
 * setupRecyclerView and toggleLayout keep currentLayoutManager, the spacing decoration and the
 * adapter's EDisplay in step. A Handler reposts refreshRunnable every PREF_REFRESH_VIDEO minutes,
 * and onPause, onShow and onDestroy cancel it. A click opens a competition screen, a VideoFragment
 * player or an external viewer, and an open player also receives later pages through addMoreVideo.
 */
package pl.ralvobex.category;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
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
import pl.ralvobex.adapter.VideoAdapter;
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
import pl.ralvobex.data.eventBus.RefreshHomevent;
import pl.ralvobex.data.questionnaire.Question;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;
import pl.ralvobex.data.video.VideoFavorite;
import pl.ralvobex.data.video.VideoObject;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.font.FontChangeEvent;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.fragment.dialog.ThemeDialogFragment;
import pl.ralvobex.interfaces.IVideoCallback;
import pl.ralvobex.mvpview.AdsMVPView;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.utils.WebUtil;
import pl.ralvobex.view.GridSpacingItemDecoration;
import pl.ralvobex.view.widget.NoDataView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class TodayCategoryFragment extends BaseFragment
        implements SubCategoryMVPView, VideoAdapter.VideoClickListener, View.OnClickListener,
        ThemeDialogFragment.IThemeApply, BaseFragmentDialogRefreshVideo.IRefreshListener,
        IVideoCallback, AdsMVPView {
    @BindView(R.id.sfl_video)
    SwipeRefreshLayout sflVideo;
    @BindView(R.id.sfl_empty)
    SwipeRefreshLayout sflEmpty;
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.empty_content)
    NoDataView emptyContent;

    /**
     * Created once in setupRecyclerView and kept across rebuilds. setupRecyclerView must therefore
     * run in onCreateView before any refresh, event or presenter callback touches it.
     */
    private VideoAdapter videoAdapter;
    /**
     * Given to the VideoAdapter constructor and filtered for the player in showVideoPlayer; this
     * class itself only reads it.
     */
    private ArrayList<StaffRecommendItemResponse> staffRecommendItems = new ArrayList<>();

    private TodayCategoryPresenter presenter;
    private PreferencesHelper preferencesHelper;
    private VideoFragment videoFragment;
    private Handler handler;
    /**
     * Holds whichever of the six managers is installed. toggleLayout compares it with equals
     * against each manager field, so it must always be one of those exact instances.
     */
    private RecyclerView.LayoutManager currentLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private GridSpacingItemDecoration phoneSpacingDecoration;
    private GridLayoutManager phoneSmallLayoutManager;

    private GridLayoutManager tabletPortraitNormalLayoutManager;
    private GridSpacingItemDecoration tabletPortraitNormalSpacingDecoration;

    private GridLayoutManager tabletPortraitSmallLayoutManager;
    private GridSpacingItemDecoration tabletPortraitSmallSpacingDecoration;

    private GridLayoutManager tabletLandscapeNormalLayoutManager;
    private GridSpacingItemDecoration tabletLandscapeNormalSpacingDecoration;

    private GridLayoutManager tabletLandscapeSmallLayoutManager;
    private GridSpacingItemDecoration tabletLandscapeSmallSpacingDecoration;
    /**
     * Passed to VideoFragment.addMoreVideo. Every full reload sets it to true, and showListVideo
     * sets it to replaceList, so appended pages carry false.
     */
    private boolean isFreshLoad = true;
    /**
     * Requests the next page when the adapter reaches its end. Paging here passes true to
     * getRecommendations, while full reloads pass false.
     */
    private InfiniteAdapter.OnLoadMoreListener loadMoreListener = new InfiniteAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            Log.e("Main", "Load more fired");
            presenter.getRecommendations(getBaseActivity(), true);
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

    private void disableLoadMore() {
        videoAdapter.setShouldLoadMore(false);
    }

    /**
     * Scans the question list cached in MemCache for a category named TODAY, ignoring case. A null
     * or empty list gives false. Every span lookup calls it, so position 1 fills a whole row
     * whenever such a question exists.
     */
    private boolean hasTodayQuestion() {
        if (MemCache.getDefault().getQuestionList() == null || MemCache.getDefault().getQuestionList().size() == 0) {
            return false;
        }
        for (Question question : MemCache.getDefault().getQuestionList()) {
            if (question.getCategory().getName().toUpperCase().equals("TODAY")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasTodayQuestion, but it returns the first matching question, or null when
     * there is none.
     */
    private Question getTodayQuestion() {
        if (MemCache.getDefault().getQuestionList() == null || MemCache.getDefault().getQuestionList().size() == 0) {
            return null;
        }
        for (Question question : MemCache.getDefault().getQuestionList()) {
            if (question.getCategory().getName().toUpperCase().equals("TODAY")) {
                return question;
            }
        }
        return null;
    }

    /**
     * Swaps currentLayoutManager for the other size in the same family: linear with phoneSmall,
     * tablet portrait normal with small, and tablet landscape normal with small. The final else
     * covers tabletLandscapeSmall and any other manager. It only picks the manager; onLayoutToggle
     * installs it.
     */
    private void toggleLayout() {
        boolean isNormalLayout = false;
        // Clearing every decoration first keeps two spacing decorations from stacking after a
        // switch.
        while (rvVideo.getItemDecorationCount() > 0) {
            rvVideo.removeItemDecorationAt(0);
        }

        if (currentLayoutManager.equals(linearLayoutManager)) {
            currentLayoutManager = phoneSmallLayoutManager;
            rvVideo.addItemDecoration(phoneSpacingDecoration);
            videoAdapter.setEDisplay(EDisplay.PHONE_SMALL);
        } else if (currentLayoutManager.equals(phoneSmallLayoutManager)) {
            isNormalLayout = true;
            // The linear phone layout gets no spacing decoration, as in setupRecyclerView.
            currentLayoutManager = linearLayoutManager;
            videoAdapter.setEDisplay(EDisplay.PHONE_NORMAL);
        } else if (currentLayoutManager.equals(tabletPortraitNormalLayoutManager)) {
            currentLayoutManager = tabletPortraitSmallLayoutManager;
            rvVideo.addItemDecoration(tabletPortraitSmallSpacingDecoration);
            videoAdapter.setEDisplay(EDisplay.TABLET_PORTRAIT_SMALL);
        } else if (currentLayoutManager.equals(tabletPortraitSmallLayoutManager)) {
            currentLayoutManager = tabletPortraitNormalLayoutManager;
            rvVideo.addItemDecoration(tabletPortraitNormalSpacingDecoration);
            videoAdapter.setEDisplay(EDisplay.TABLET_PORTRAIT_NORMAL);
            isNormalLayout = true;
        } else if (currentLayoutManager.equals(tabletLandscapeNormalLayoutManager)) {
            rvVideo.addItemDecoration(tabletLandscapeSmallSpacingDecoration);
            currentLayoutManager = tabletLandscapeSmallLayoutManager;
            videoAdapter.setEDisplay(EDisplay.TABLET_LANDSCAPE_SMALL);
        } else {
            rvVideo.addItemDecoration(tabletLandscapeNormalSpacingDecoration);
            currentLayoutManager = tabletLandscapeNormalLayoutManager;
            videoAdapter.setEDisplay(EDisplay.TABLET_LANDSCAPE_NORMAL);
            isNormalLayout = true;
        }
        // The chosen layout is reported and then stored under PREF_NORMAL_LAYOUT, which
        // setupRecyclerView reads on the next rebuild.
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), isNormalLayout ? "Interfejs/Lista/Układ_lista" : "Interfejs/Lista/Układ_siatka");
        PreferencesHelper.getInstance(getBaseActivity()).putBoolean("PREF_NORMAL_LAYOUT", isNormalLayout);
    }

    /**
     * Starts both spinners and requests the first page. isFreshLoad is set so that the next
     * addMoreVideo call to an open player receives true.
     */
    private void reloadVideos() {
        sflVideo.setRefreshing(true);
        sflEmpty.setRefreshing(true);
        presenter.getRecommendations(getBaseActivity(), false);
        isFreshLoad = true;
    }

    /**
     * Reloads at once, then schedules the next run. The delay is PREF_REFRESH_VIDEO minutes in
     * milliseconds; the default 5 gives 5 * 60 * 1000 = 300000 ms. removeCallbacks first keeps at
     * most one run pending.
     */
    private void restartRefreshTimer() {
        reloadVideos();
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, preferencesHelper.getInt("PREF_REFRESH_VIDEO", 5) * 60 * 1000);
    }

    /**
     * Each run calls restartRefreshTimer, which posts this runnable again. Reloads therefore
     * repeat until onPause, onShow or onDestroy removes the callback.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            restartRefreshTimer();
        }
    };

    private void createLayoutManagers() {
        // One spacing size, 2sdp converted to pixels, is shared by every grid decoration.
        int itemDecoration = getResources().getDimensionPixelOffset(com.intuit.sdp.R.dimen._2sdp);
        linearLayoutManager = new LinearLayoutManager(getBaseActivity());
        phoneSmallLayoutManager = new GridLayoutManager(getBaseActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Position 0, view types 0 and -2, and position 1 when a TODAY question exists span both
        // columns; any other item takes one of two. Example: with a TODAY question, positions 0
        // and 1 each fill a row, and ordinary items at 2 and 3 share the next row.
        phoneSmallLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Log.e("iii", videoAdapter.getItemViewType(position) + "");
                return (position == 0 || videoAdapter.getItemViewType(position) == 0 || videoAdapter.getItemViewType(position) == -2) ? 2 : (position == 1 && hasTodayQuestion()) ? 2 : 1;
            }
        });
        phoneSpacingDecoration = new GridSpacingItemDecoration(2, itemDecoration);
        tabletPortraitNormalLayoutManager = new GridLayoutManager(getBaseActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Same span rule as the phone grid, with two columns.
        tabletPortraitNormalLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Log.e("abc1", videoAdapter.getItemViewType(position) + "");

                return (position == 0 || videoAdapter.getItemViewType(position) == 0 || videoAdapter.getItemViewType(position) == -2) ? 2 : (position == 1 && hasTodayQuestion()) ? 2 : 1;
            }
        });
        tabletPortraitNormalSpacingDecoration = new GridSpacingItemDecoration(2, itemDecoration);

        // Four columns: full-width rows span 4, and any other item takes 1.
        tabletPortraitSmallLayoutManager = new GridLayoutManager(getBaseActivity(), 4, GridLayoutManager.VERTICAL, false);
        tabletPortraitSmallLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0 || videoAdapter.getItemViewType(position) == 0 || videoAdapter.getItemViewType(position) == -2) ? 4 : (position == 1 && hasTodayQuestion()) ? 4 : 1;

            }
        });
        tabletPortraitSmallSpacingDecoration = new GridSpacingItemDecoration(4, itemDecoration);

        // Three columns, with the same full-width rule.
        tabletLandscapeNormalLayoutManager = new GridLayoutManager(getBaseActivity(), 3, GridLayoutManager.VERTICAL, false);
        tabletLandscapeNormalLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0 || videoAdapter.getItemViewType(position) == 0 || videoAdapter.getItemViewType(position) == -2) ? 3 : (position == 1 && hasTodayQuestion()) ? 3 : 1;

            }
        });
        tabletLandscapeNormalSpacingDecoration = new GridSpacingItemDecoration(3, itemDecoration);

        // Five columns, with the same full-width rule.
        tabletLandscapeSmallLayoutManager = new GridLayoutManager(getBaseActivity(), 5, GridLayoutManager.VERTICAL, false);
        tabletLandscapeSmallLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 0 || videoAdapter.getItemViewType(position) == 0 || videoAdapter.getItemViewType(position) == -2) ? 5 : (position == 1 && hasTodayQuestion()) ? 5 : 1;
            }
        });
        tabletLandscapeSmallSpacingDecoration = new GridSpacingItemDecoration(5, itemDecoration);
    }

    /**
     * Rebuilds the list for the current device and orientation. It reads PREF_NORMAL_LAYOUT, which
     * defaults to true (normal), then installs the matching manager, decoration and EDisplay and
     * reattaches the adapter. onCreateView calls it, and so does a tablet orientation change.
     */
    private void setupRecyclerView() {
        boolean isNormalLayout = PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_NORMAL_LAYOUT", true);

        // Reusing the adapter keeps its items when the list is rebuilt after rotation.
        if (videoAdapter == null) {
            videoAdapter = new VideoAdapter(getBaseActivity(), staffRecommendItems);
        }
        videoAdapter.setVideoClickListener(this);
        rvVideo.setNestedScrollingEnabled(false);
        // RecyclerView keeps up to 50 offscreen item views before recycling them.
        rvVideo.setItemViewCacheSize(50);
        rvVideo.setHasFixedSize(true);
        while (rvVideo.getItemDecorationCount() > 0) {
            rvVideo.removeItemDecorationAt(0);
        }
        rvVideo.setAdapter(null);
        // On a tablet, any orientation other than portrait uses the landscape managers.
        if (Utility.isTablet(getBaseActivity())) {
            if (Utility.getScreenOrientation(getBaseActivity()) == Configuration.ORIENTATION_PORTRAIT) {
                rvVideo.setLayoutManager(isNormalLayout ? tabletPortraitNormalLayoutManager : tabletPortraitSmallLayoutManager);
                rvVideo.addItemDecoration(isNormalLayout ? tabletPortraitNormalSpacingDecoration : tabletPortraitSmallSpacingDecoration);
                videoAdapter.setEDisplay(isNormalLayout ? EDisplay.TABLET_PORTRAIT_NORMAL : EDisplay.TABLET_PORTRAIT_SMALL);
            } else {
                rvVideo.setLayoutManager(isNormalLayout ? tabletLandscapeNormalLayoutManager : tabletLandscapeSmallLayoutManager);
                rvVideo.addItemDecoration(isNormalLayout ? tabletLandscapeNormalSpacingDecoration : tabletLandscapeSmallSpacingDecoration);
                videoAdapter.setEDisplay(isNormalLayout ? EDisplay.TABLET_LANDSCAPE_NORMAL : EDisplay.TABLET_LANDSCAPE_SMALL);
            }
        } else {
            rvVideo.setLayoutManager(isNormalLayout ? linearLayoutManager : phoneSmallLayoutManager);
            // Only the phone grid gets spacing; the linear phone list has none.
            if(!isNormalLayout) {
                rvVideo.addItemDecoration(phoneSpacingDecoration);
            }
            videoAdapter.setEDisplay(isNormalLayout ? EDisplay.PHONE_NORMAL : EDisplay.PHONE_SMALL);
        }

        rvVideo.setAdapter(videoAdapter);

        // Reading the manager back from the view guarantees that currentLayoutManager is the
        // installed instance, which toggleLayout and onLayoutToggle depend on.
        currentLayoutManager = rvVideo.getLayoutManager();
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * The null check covers a call before setupRecyclerView has created the adapter.
     */
    private void applyTheme() {
        llContent.setBackgroundColor(ColorUtils.getMainColor(getActivity()));
        if (null != videoAdapter) {
            videoAdapter.changeTheme();
        }
        emptyContent.applyTheme();
    }

    /**
     * Order matters here. The handler, preferences and presenter must exist before
     * restartRefreshTimer, and the layout managers must exist before setupRecyclerView picks one.
     * restartRefreshTimer both loads the first page and starts the periodic refresh.
     */
    @Override
    public void onCreateView(View rootView) {
        handler = new Handler();
        preferencesHelper = PreferencesHelper.getInstance(getBaseActivity());
        presenter = new TodayCategoryPresenter(this);
        createLayoutManagers();
        setupRecyclerView();

        // Both swipe layouts turn paging back on and run a full reload. setEmptyState makes
        // sflEmpty the visible one when there are no items.
        sflVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videoAdapter.setShouldLoadMore(true);
                reloadVideos();
            }
        });
        sflEmpty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videoAdapter.setShouldLoadMore(true);
                reloadVideos();
            }
        });

        restartRefreshTimer();
        FontBinding.bind(this);

        videoAdapter.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * Removing the pending runnable stops a refresh from running after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * Starts SplashActivity and finishes the host activity.
     */
    @Override
    public void goToWelcomeScreen() {
        getBaseActivity().onStartNewActivity(SplashActivity.class);
        getBaseActivity().finish();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Called through EventBus while this fragment is registered; it clears the favorite flag on
     * the matching items.
     */
    @Subscribe
    public void onFavoriteRemove(final FavoriteRemoveEvent favoriteRemoveEvent) {
        removeFavoriteFromList(favoriteRemoveEvent.getVideoFavorite());
    }

    /**
     * Reload video list each time refresh action fired
     */
    @Override
    public void doRefresh() {
        // Paging is off during a full reload; showListVideo turns it back on when more pages
        // remain.
        videoAdapter.setShouldLoadMore(false);
        // Apart from the paging switch, these are the same steps as reloadVideos.
        sflVideo.setRefreshing(true);
        sflEmpty.setRefreshing(true);
        presenter.getRecommendations(getBaseActivity(), false);
        isFreshLoad = true;
    }

    /**
     * Replaces the adapter's list with the given one and rebinds every row.
     */
    @Override
    public void doUpdateProgressList(List<StaffRecommendItemResponse> staffRecommendItemResponseList) {
        videoAdapter.setmStaffRecommendItemResponses(staffRecommendItemResponseList);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(boolean refresh) {
    }

    @Override
    public void onSessionFailed(ErrorException e) {
        // ERROR_UNAUTHORIZED forces a logout through the event bus. Other session errors are not
        // acted on here.
        if (e.getErrorResponse().getCode() == ErrorCodeConstants.ERROR_UNAUTHORIZED) {
            // Both static flags are set before posting, so they are already in place when the
            // LogoutEvent is delivered.
            Constants.FORCE_LOG_OUT = true;
            Constants.MSG_LOG_OUT = R.string.logout_msg;
            EventBus.getDefault().post(new LogoutEvent(Constants.MSG_LOG_OUT));
        }
    }

    @Override
    public void onServerError(String message) {
        showError(message);
    }

    @Override
    public void onNoConnection() {
        // isAdded guards getString, which needs the fragment to be attached to a context.
        if (isAdded()) {
            showError(getString(R.string.no_connection_title));
        }
    }

    @Override
    public void onUnknownError() {
        if (isAdded()) {
            showError(getString(R.string.unknown_error_msg));
        }
    }

    /**
     * Only tablets react; phones, which onResume locks to portrait, return early. For portrait or
     * landscape the list is rebuilt with setupRecyclerView so the grid matches the new
     * orientation. Any other orientation value changes nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View view = null;
        if (!RalvobexApplication.getAppContext().isTablet())
            return;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = View.inflate(getBaseActivity(), R.layout.layout_home_setting_landscape, null);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = View.inflate(getBaseActivity(), R.layout.layout_home_setting, null);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (view == null) return;
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            setupRecyclerView();
        }
    }


    /**
     * Replaces the contents of containerViewId through the child fragment manager, with optional
     * slide animations and a back stack entry. It does nothing when the fragment is not attached.
     * commitAllowingStateLoss lets the commit go through after state is saved, but the change can
     * then be lost on restore.
     */
    public synchronized void pushFragment(int containerViewId, final Fragment fragment, boolean isAnimation, boolean isAddToBackstack) {
        if (!isAdded()) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (isAnimation) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }
        ft.replace(containerViewId, fragment);
        if (isAddToBackstack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * When the refresh listener reports a dismiss, the list reloads at once and the periodic timer
     * restarts.
     */
    @Override
    public void onDismiss() {
        restartRefreshTimer();
    }

    /**
     * Pauses the periodic refresh until onDismiss restarts it.
     */
    @Override
    public void onShow() {
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Refreshes through the presenter without starting either spinner.
     */
    public void refreshInSilent() {
        presenter.refreshData(getBaseActivity());
        isFreshLoad = true;
    }

    /**
     * Keeps the scroll position across a toggle. It reads the first completely visible position,
     * switches managers, and scrolls the new manager there before installing it and rebinding all
     * items. GridLayoutManager extends LinearLayoutManager, so both casts reach the same method.
     * When no item is fully visible the result is RecyclerView.NO_POSITION (-1), which is passed
     * on unchanged.
     */
    @Subscribe
    public void onLayoutToggle(ChangeLayoutEvent changeLayoutEvent) {
        int firstVisibleItem = currentLayoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) rvVideo.getLayoutManager()).findFirstCompletelyVisibleItemPosition() : ((GridLayoutManager) rvVideo.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        toggleLayout();
        currentLayoutManager.scrollToPosition(firstVisibleItem);
        rvVideo.setLayoutManager(currentLayoutManager);
        videoAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onChangeTheme(ChangeThemeEvent event) {
        applyTheme();
    }

    @Subscribe
    public void onRefreshHome(RefreshHomevent event) {
        doRefresh();
    }

    /**
     * With a connection back, it pushes the last player built by showVideoPlayer. Nothing happens
     * while offline or before any player exists.
     */
    @Override
    public void retryNetWork() {
        if (Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
            if (videoFragment != null) {
                getBaseActivity().pushFragment(R.id.fl_contentFrame, videoFragment, false, true);
            }
        }
    }

    @Override
    public void onApplyTheme(int themeStatusbar) {
        getBaseActivity().setTheme(themeStatusbar);
        applyTheme();
    }

    @Override
    public void onVideoClickListener(StaffRecommendItemResponse staffRecommendItemResponse) {
        // Items with cpid WEB_KONKUR_CP_ID open the competition screen instead of a player.
        if (staffRecommendItemResponse.getCpid() == WebUtil.WEB_KONKUR_CP_ID) {
            this.showCompetition(staffRecommendItemResponse);
        } else {
            // Non-URL items always go to the player. For URL items, an invalid URL is dropped
            // without feedback. A URL containing the https www YouTube watch prefix plays in the
            // player, and any other valid URL goes to openUrl.
            if (!staffRecommendItemResponse.isUrl()) {
                showVideoPlayer(staffRecommendItemResponse, false);
            } else {
                String url = staffRecommendItemResponse.getUrl();

                // Prepend http if url doesn't start with either http or https
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                // Make sure it is a valid url.
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    if (url.contains("https://www.youtube.com/watch?v=")) {
                        showVideoPlayer(staffRecommendItemResponse, false);
                    } else {
                        openUrl(url);
                    }
                }
            }
        }
    }

    /**
     * open url of video into web browser
     *
     * @param url video url
     */
    private void openUrl(String url) {
        Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intentWeb);
    }

    /**
     * show error message
     *
     * @param message
     */
    private void showError(String message) {
        // The toast and the spinner reset happen only while attached; otherwise the message is
        // dropped.
        if (isAdded() && getActivity() != null) {
            ToastUtils.showShortToast(getContext(), message);
            sflVideo.setRefreshing(false);
            sflEmpty.setRefreshing(false);
        }
    }

    @Override
    public void showListVideo(StaffRecommendItemsResponse staffRecommendItemsResponse, boolean hasMorePages, boolean replaceList) {
        // Three outcomes: a page with no results after items are already shown turns off paging;
        // nothing shown and nothing received switches to the empty view; otherwise the results are
        // appended. Paging stays on only when hasMorePages is true.
        if (videoAdapter.getmStaffRecommendItemResponses().size() > 0 && (staffRecommendItemsResponse.getResults() == null || staffRecommendItemsResponse.getResults().size() == 0)) {
            disableLoadMore();
        } else if (!(null != videoAdapter && videoAdapter.getItemCount() != 0) && !(null != staffRecommendItemsResponse && null != staffRecommendItemsResponse.getResults() && staffRecommendItemsResponse.getResults().size() != 0)) {
            videoAdapter.setShouldLoadMore(false);
            setEmptyState(true);
        } else {
            if (!hasMorePages) videoAdapter.setShouldLoadMore(false);
            else videoAdapter.setShouldLoadMore(true);

            setEmptyState(false);

            // isFreshLoad takes replaceList, so an open player learns whether this page starts a
            // new list.
            isFreshLoad = replaceList;
            showCachedListVideo(staffRecommendItemsResponse.getResults(), false, replaceList);

        }
    }

    /**
     * Stops both spinners and clears the adapter when the data replaces the list or comes from
     * cache, then appends. Into an empty adapter, the TODAY question is inserted at index 1 of the
     * incoming list unless a question is already there, and the RecyclerView is tagged with 1.
     * This modifies the passed list, so it must be mutable. Example: [A, B, C] becomes [A, Q, B,
     * C], and [A] becomes [A, Q].
     */
    @Override
    public void showCachedListVideo(List<StaffRecommendItemResponse> staffRecommendItemResponseList, boolean fromCache, boolean replaceList) {
        sflVideo.setRefreshing(false);
        sflEmpty.setRefreshing(false);
        if (replaceList || fromCache) {
            videoAdapter.refresh();
        }
        if (videoAdapter.getItemCount() == 0) {
            if (null != staffRecommendItemResponseList && staffRecommendItemResponseList.size() > 0) {
                if (staffRecommendItemResponseList.size() == 1 || staffRecommendItemResponseList.get(1).getQuestion() == null) {
                    Question question = getTodayQuestion();
                    if (question != null) {
                        StaffRecommendItemResponse itemQuestion = new StaffRecommendItemResponse();
                        itemQuestion.setQuestion(question);
                        staffRecommendItemResponseList.add(1, itemQuestion);
                        rvVideo.setTag(R.id.tag_id, 1);
                    }
                }
            }
        }
        // The list is appended, not replaced. Callers clear the adapter through fromCache or
        // replaceList first.
        videoAdapter.addMoreItems(staffRecommendItemResponseList);

        // A visible player receives the same list, including any inserted question item.
        if (videoFragment != null && videoFragment.isVisible()) {
            videoFragment.addMoreVideo(staffRecommendItemResponseList, isFreshLoad);
        }

    }

    /**
     * The item travels as a Serializable under EXTRA_ITEM and is shown through the host activity's
     * pushFragment.
     */
    @Override
    public void showCompetition(StaffRecommendItemResponse staffRecommendItemResponseList) {
        CompetitionFragment competitionFragment = new CompetitionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ITEM", staffRecommendItemResponseList);
        competitionFragment.setArguments(bundle);
        getBaseActivity().pushFragment(R.id.fl_contentFrame, competitionFragment, false, true);
    }

    /**
     * Reports VOD opens by id and builds a new VideoFragment each time, replacing the reference
     * that retryNetWork reuses. The new player is given the playable items. With a network
     * connection the player is pushed; otherwise a NoConnectionEvent carrying this fragment is
     * posted.
     */
    @Override
    public void showVideoPlayer(StaffRecommendItemResponse staffRecommendItemResponse, boolean autoPlay) {
        VideoObject videoObject = staffRecommendItemResponse.getObject();
        if (videoObject != null && videoObject.getMediaType() != null && videoObject.getMediaType().equalsIgnoreCase("vod")) {
            GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Interfejs/Lista/Wideo/" + videoObject.getId());
        }
        videoFragment = VideoFragment.newInstance(staffRecommendItemResponse, autoPlay);
        videoFragment.setIVideoCallback(this);
        videoFragment.addMoreVideo(filterPlayableItems(staffRecommendItems), isFreshLoad);

        if (Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
            getBaseActivity().pushFragment(R.id.fl_contentFrame, videoFragment, false, true);
        } else {
            EventBus.getDefault().post(new NoConnectionEvent(this, true));
        }
    }

    /**
     * Keeps items that are neither questions nor marked isNomoreItem. URL items stay only if
     * Utility.isYoutubeUrl accepts their URL. Example: [video, question, YouTube URL, other URL]
     * gives [video, YouTube URL].
     */
    private List<StaffRecommendItemResponse> filterPlayableItems(List<StaffRecommendItemResponse> itemList) {
        List<StaffRecommendItemResponse> listResult = new ArrayList<StaffRecommendItemResponse>();

        for (StaffRecommendItemResponse itemResponse : itemList) {
            if (itemResponse.getQuestion() == null && !itemResponse.isNomoreItem()) {
                if (itemResponse.isUrl()) {
                    if (Utility.isYoutubeUrl(itemResponse.getUrl())) {
                        listResult.add(itemResponse);
                    }
                } else {
                    listResult.add(itemResponse);
                }
            }
        }

        return listResult;
    }

    /**
     * Shows exactly one of the two swipe layouts, and stops both spinners only when switching to
     * empty. The retry listener is reinstalled on every call and runs a full reload.
     */
    private void setEmptyState(boolean isEmpty) {
        sflVideo.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        sflEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            sflVideo.setRefreshing(false);
            sflEmpty.setRefreshing(false);
        }
        emptyContent.setOnRetry(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadVideos();
            }
        });
    }

    /**
     * The player pages the same way as scrolling, and each new page reaches it in
     * showCachedListVideo while it is visible.
     */
    @Override
    public void onLoadMoreFromPlayer() {
        presenter.getRecommendations(getBaseActivity(), true);
    }

    @Subscribe
    public void onAdsLoaded(List<Question> questionList) {

    }

    /**
     * Reapplies the theme. Phones are locked to portrait and tablets may rotate freely. The
     * refresh delay restarts without an immediate reload, and the presenter is asked to update
     * progress for items already listed.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyTheme();

        if (RalvobexApplication.getAppContext().isTablet()) {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, preferencesHelper.getInt("PREF_REFRESH_VIDEO", 5) * 60 * 1000);
        if (videoAdapter != null){
            if (null != videoAdapter.getmStaffRecommendItemResponses() && videoAdapter.getmStaffRecommendItemResponses().size() > 0) {
                presenter.updateVideoProgress(videoAdapter.getmStaffRecommendItemResponses());
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending refresh so no reload runs while paused; onResume schedules it again.
        handler.removeCallbacks(refreshRunnable);
    }

    @Subscribe
    public void onChangeFont(FontChangeEvent fontChangeEvent) {
        // Resizes the adapter's text, then rebinds fonts on the fragment's own views.
        videoAdapter.changeFontSize();
        FontBinding.bind(this);
    }

    /**
     * update video favorites list and highlight favorite item on list
     *
     * @param staffRecommendItemResponse object item of video
     */
    @Override
    public void onFavoriteClick(StaffRecommendItemResponse staffRecommendItemResponse) {
        // isFav true is reported as an addition and false as a removal. A report is sent only when
        // both the reporting object and its gprism value are present. After that the presenter
        // updates the favorite and FavoriteChanged is broadcast.
        if (staffRecommendItemResponse.isFav()) {
            if (staffRecommendItemResponse.getReporting() != null && staffRecommendItemResponse.getReporting().getGprism() != null) {
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Ulubione/Dodanie/VOD", staffRecommendItemResponse.getReporting());
            }
        } else {
            if (staffRecommendItemResponse.getReporting() != null && staffRecommendItemResponse.getReporting().getGprism() != null) {
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Ulubione/Usunięcie/VOD", staffRecommendItemResponse.getReporting());
            }
        }
        presenter.updateVideoFavorite(staffRecommendItemResponse);
        EventBus.getDefault().post(new FavoriteChanged(staffRecommendItemResponse));
    }

    /**
     * Matches items by id against the favorite's video id, skipping items without an id and those
     * marked isNomoreItem. Each match is unflagged, and the whole list is rebound once per match.
     */
    private void removeFavoriteFromList(VideoFavorite videoFavorite) {
        if (null != videoAdapter && null != videoAdapter.getmStaffRecommendItemResponses() && videoAdapter.getmStaffRecommendItemResponses().size() > 0) {
            for (StaffRecommendItemResponse itemResponse : videoAdapter.getmStaffRecommendItemResponses()) {
                if (itemResponse.getId()!=null && !itemResponse.isNomoreItem()&&itemResponse.getId().equals(videoFavorite.getVideo_id())) {
                    itemResponse.setFav(false);
                    videoAdapter.notifyDataSetChanged();
                }
            }
        }
    }


}
