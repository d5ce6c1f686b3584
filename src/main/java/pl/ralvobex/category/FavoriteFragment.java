/*
 * Shows the user's favourite videos in a swipe-to-refresh list. Its layout manager depends on
 * phone or tablet, on orientation and on a saved list-or-grid preference. Loading goes through a
 * FavoritePresenter built with this fragment as its view. Results and errors come back through the
 * SubCategoryMVPView callbacks, which fill CategoryAdapter, switch between the list and the empty
 * view, and stop the refresh spinners. When a favourite-category question is cached in MemCache, a
 * question row sits at index 1 and spans the full grid width. Playing a video pushes a
 * VideoFragment that gets the list without question or marker rows, and a Handler reruns loading
 * on an interval set in preferences.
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
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;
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
import pl.ralvobex.view.widget.NoFavView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class FavoriteFragment extends BaseFragment
    implements SubCategoryMVPView, CategoryAdapter.VideoClickListener, View.OnClickListener,
    ThemeDialogFragment.IThemeApply, BaseFragmentDialogRefreshVideo.IRefreshListener,
    IVideoCallback {

  /**
   * Views injected by ButterKnife from fragment_favorite. sflVideo and sflEmpty are the two swipe
   * containers, and setEmptyState shows exactly one of them.
   */
  @BindView(R.id.ll_content)
  public LinearLayout llContent;
  @BindView(R.id.empty_content)
  public NoFavView emptyContent;
  @BindView(R.id.rv_video)
  public RecyclerView rvVideo;

  @BindView(R.id.sfl_video)
  public SwipeRefreshLayout sflVideo;

  @BindView(R.id.sfl_empty)
  public SwipeRefreshLayout sflEmpty;

  public FavoritePresenter presenter;

  public CategoryAdapter categoryAdapter;

  public Handler handler;

  /**
   * One manager per device class, orientation and layout mode, each built once in
   * createLayoutManagers. currentLayoutManager records which one is attached, so toggleLayout can
   * pick its partner by comparing against these fields.
   */
  public LinearLayoutManager phoneNormalLayoutManager;
  public GridLayoutManager phoneSmallLayoutManager;
  public GridLayoutManager tabletPortraitNormalLayoutManager;
  public GridLayoutManager tabletPortraitSmallLayoutManager;
  public GridLayoutManager tabletLandscapeNormalLayoutManager;
  public GridLayoutManager tabletLandscapeSmallLayoutManager;
  public RecyclerView.LayoutManager currentLayoutManager;
  public PreferencesHelper preferences;
  public VideoFragment videoFragment;

  /**
   * Spacing decorations matched to each grid's column count. The phone list layout has none.
   */
  public GridSpacingItemDecoration phoneSmallDecoration;
  public GridSpacingItemDecoration tabletPortraitNormalDecoration;
  public GridSpacingItemDecoration tabletPortraitSmallDecoration;
  public GridSpacingItemDecoration tabletLandscapeNormalDecoration;
  public GridSpacingItemDecoration tabletLandscapeSmallDecoration;

  /**
   * Backing list handed to CategoryAdapter when it is created. showVideoPlayer also reads it to
   * seed the player.
   */
  public ArrayList<StaffRecommendItemResponse> recommendations = new ArrayList<>();

  public FavoriteFragment() {
    // Load-more listener is created but never attached.
    new InfiniteAdapter.OnLoadMoreListener() {
      @Override public void onLoadMore() {
        Log.e("Main", "Load more fired");
        loadRecommendations();
      }
    };
  }

  @Override public void onClick(View v) {

  }

  /**
   * Holds whether more pages are expected. It is passed to the player with each batch and starts
   * as true.
   */
  public boolean refreshing = true;

  public final void disableLoadMore() {
    categoryAdapter.setShouldLoadMore(false);
  }

  @Override public boolean isReloadWhenRecreat() {
    return false;
  }

  /**
   * Reposts itself through scheduleAutoRefresh, so one run keeps the cycle going until onPause,
   * onDestroy or onShow removes it.
   */
  public Runnable refreshRunnable = new Runnable() {
    @Override public void run() {
      scheduleAutoRefresh();
    }
  };

  /**
   * Loads now, then re-arms the timer. Removing the callback first keeps only one run pending. The
   * preference is in minutes, so the default 5 gives 5 * 60 * 1000 = 300000 ms.
   */
  public final void scheduleAutoRefresh() {
    loadRecommendations();
    handler.removeCallbacks(refreshRunnable);
    handler.postDelayed(refreshRunnable,
        preferences.getInt("PREF_REFRESH_VIDEO", 5) * 60 * 1000);
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_favorite;
  }

  /**
   * Must run before applyLayoutManager, which attaches these fields. Each grid gives full width to
   * position 0, to items of view type 0 or -2, and to position 1 when a favourite question exists,
   * since showCachedListVideo inserts the question there. Every other item takes one column. In
   * the 5-column landscape small grid, for example, position 1 takes 5 spans with a question and 1
   * without.
   */
  public final void createLayoutManagers() {
    int padding = getResources().getDimensionPixelOffset(com.intuit.sdp.R.dimen._2sdp);
    phoneNormalLayoutManager = new LinearLayoutManager(getBaseActivity());

    phoneSmallLayoutManager =
        new GridLayoutManager(getBaseActivity(), 2,
            GridLayoutManager.VERTICAL, false);
    phoneSmallLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        // categoryAdapter is read here only when the RecyclerView lays out, not when the lookup is
        // created.
        if (position == 0 || categoryAdapter.getItemViewType(position) == 0
            || categoryAdapter.getItemViewType(position) == -2) {
          return 2;
        }
        if (position == 1 && hasFavoriteQuestion()) {
          return 2;
        }
        return 1;
      }
    });
    phoneSmallDecoration = new GridSpacingItemDecoration(2, padding);

    tabletPortraitNormalLayoutManager =
        new GridLayoutManager(getBaseActivity(), 2,
            GridLayoutManager.VERTICAL, false);
    tabletPortraitNormalLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {

        if (position == 0 || categoryAdapter.getItemViewType(position) == 0
            || categoryAdapter.getItemViewType(position) == -2) {
          return 2;
        }
        if (position == 1 && hasFavoriteQuestion()) {
          return 2;
        }
        return 1;
      }
    });
    tabletPortraitNormalDecoration =
        new GridSpacingItemDecoration(2, padding);
    tabletPortraitSmallLayoutManager =
        new GridLayoutManager(getBaseActivity(), 4,
            GridLayoutManager.VERTICAL, false);
    tabletPortraitSmallLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {

        if (position == 0 || categoryAdapter.getItemViewType(position) == 0
            || categoryAdapter.getItemViewType(position) == -2) {
          return 4;
        }
        if (position == 1 && hasFavoriteQuestion()) {
          return 4;
        }
        return 1;
      }
    });
    tabletPortraitSmallDecoration =
        new GridSpacingItemDecoration(4, padding);

    tabletLandscapeNormalLayoutManager =
        new GridLayoutManager(getBaseActivity(), 3,
            GridLayoutManager.VERTICAL, false);
    tabletLandscapeNormalLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {

        if (position == 0 || categoryAdapter.getItemViewType(position) == 0
            || categoryAdapter.getItemViewType(position) == -2) {
          return 3;
        }
        if (position == 1 && hasFavoriteQuestion()) {
          return 3;
        }
        return 1;
      }
    });
    tabletLandscapeNormalDecoration =
        new GridSpacingItemDecoration(3, padding);

    tabletLandscapeSmallLayoutManager =
        new GridLayoutManager(getBaseActivity(), 5,
            GridLayoutManager.VERTICAL, false);
    tabletLandscapeSmallLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {

        if (position == 0 || categoryAdapter.getItemViewType(position) == 0
            || categoryAdapter.getItemViewType(position) == -2) {
          return 5;
        }
        if (position == 1 && hasFavoriteQuestion()) {
          return 5;
        }
        return 1;
      }
    });
    tabletLandscapeSmallDecoration =
        new GridSpacingItemDecoration(5, padding);
  }

  /**
   * Re-reads PREF_NORMAL_LAYOUT and the device class on every call, so it also serves after
   * rotation. The adapter is created only once, around recommendations, and is reused afterwards.
   */
  public final void applyLayoutManager() {
    boolean isNormalLayout =
        PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_NORMAL_LAYOUT", true);

    if (categoryAdapter == null) {
      categoryAdapter = new CategoryAdapter(getBaseActivity(), recommendations);
    }

    categoryAdapter.setVideoClickListener(this);

    rvVideo.setNestedScrollingEnabled(false);
    rvVideo.setItemViewCacheSize(50);
    rvVideo.setHasFixedSize(true);
    // Clears every decoration first so that reapplying never stacks spacing.
    while (rvVideo.getItemDecorationCount() > 0) {
      rvVideo.removeItemDecorationAt(0);
    }
    // The adapter is detached before the manager swap and reattached afterwards, so the new
    // manager starts from an empty view. currentLayoutManager is then read back from the view for
    // toggleLayout.
    rvVideo.setAdapter(null);
    if (Utility.isTablet(getBaseActivity())) {
      if (Utility.getScreenOrientation(getBaseActivity()) == Configuration.ORIENTATION_PORTRAIT) {
        rvVideo.setLayoutManager(
            isNormalLayout ? tabletPortraitNormalLayoutManager : tabletPortraitSmallLayoutManager);
        rvVideo.addItemDecoration(
            isNormalLayout ? tabletPortraitNormalDecoration : tabletPortraitSmallDecoration);
        categoryAdapter.setEDisplay(
            isNormalLayout ? EDisplay.TABLET_PORTRAIT_NORMAL : EDisplay.TABLET_PORTRAIT_SMALL);
      } else {
        rvVideo.setLayoutManager(
            isNormalLayout ? tabletLandscapeNormalLayoutManager : tabletLandscapeSmallLayoutManager);
        rvVideo.addItemDecoration(
            isNormalLayout ? tabletLandscapeNormalDecoration : tabletLandscapeSmallDecoration);
        categoryAdapter.setEDisplay(
            isNormalLayout ? EDisplay.TABLET_LANDSCAPE_NORMAL : EDisplay.TABLET_LANDSCAPE_SMALL);
      }
    } else {
      rvVideo.setLayoutManager(isNormalLayout ? phoneNormalLayoutManager : phoneSmallLayoutManager);
      // The phone list is the only layout without a spacing decoration.
      if (!isNormalLayout) {
        rvVideo.addItemDecoration(phoneSmallDecoration);
      }
      categoryAdapter.setEDisplay(
          isNormalLayout ? EDisplay.PHONE_NORMAL : EDisplay.PHONE_SMALL);
    }
    rvVideo.setAdapter(categoryAdapter);
    currentLayoutManager = rvVideo.getLayoutManager();
    categoryAdapter.notifyDataSetChanged();
  }

  /**
   * Switches to the other mode of the same device class and orientation, then saves the choice so
   * applyLayoutManager restores it later. It only updates currentLayoutManager, the decoration and
   * the adapter's display; onLayoutToggle attaches the manager. The final branch covers tablet
   * landscape small.
   */
  public final void toggleLayout() {
    while (rvVideo.getItemDecorationCount() > 0) {
      rvVideo.removeItemDecorationAt(0);
    }
    boolean isNormalLayout;
    if (currentLayoutManager.equals(phoneNormalLayoutManager)) {
      currentLayoutManager = phoneSmallLayoutManager;
      rvVideo.addItemDecoration(phoneSmallDecoration);
      categoryAdapter.setEDisplay(EDisplay.PHONE_SMALL);
      isNormalLayout = false;
    } else if (currentLayoutManager.equals(phoneSmallLayoutManager)) {
      currentLayoutManager = phoneNormalLayoutManager;
      categoryAdapter.setEDisplay(EDisplay.PHONE_NORMAL);
      isNormalLayout = true;
    } else if (currentLayoutManager.equals(tabletPortraitNormalLayoutManager)) {
      currentLayoutManager = tabletPortraitSmallLayoutManager;
      rvVideo.addItemDecoration(tabletPortraitSmallDecoration);
      categoryAdapter.setEDisplay(EDisplay.TABLET_PORTRAIT_SMALL);
      isNormalLayout = false;
    } else if (currentLayoutManager.equals(tabletPortraitSmallLayoutManager)) {
      currentLayoutManager = tabletPortraitNormalLayoutManager;
      rvVideo.addItemDecoration(tabletPortraitNormalDecoration);
      categoryAdapter.setEDisplay(EDisplay.TABLET_PORTRAIT_NORMAL);
      isNormalLayout = true;
    } else if (currentLayoutManager.equals(tabletLandscapeNormalLayoutManager)) {
      rvVideo.addItemDecoration(tabletLandscapeSmallDecoration);
      currentLayoutManager = tabletLandscapeSmallLayoutManager;
      categoryAdapter.setEDisplay(EDisplay.TABLET_LANDSCAPE_SMALL);
      isNormalLayout = false;
    } else {
      rvVideo.addItemDecoration(tabletLandscapeNormalDecoration);
      currentLayoutManager = tabletLandscapeNormalLayoutManager;
      categoryAdapter.setEDisplay(EDisplay.TABLET_LANDSCAPE_NORMAL);
      isNormalLayout = true;
    }
    // The reported path depends on which mode was switched to.
    GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(),
        isNormalLayout ? "Interfejs/Lista/Uk\u0142ad_lista" : "Interfejs/Lista/Uk\u0142ad_siatka");
    PreferencesHelper.getInstance(getBaseActivity()).putBoolean("PREF_NORMAL_LAYOUT", isNormalLayout);
  }

  /**
   * A load counts as empty when the adapter is missing or empty, or the page replaces the list, and
   * the response has no results or only the no-more marker. With a null response and a favourite
   * question, the list shows just that question row instead of the empty view, and load-more
   * stops.
   */
  @Override public void showListVideo(StaffRecommendItemsResponse response, boolean hasMorePages,
      boolean replaceList) {

    if ((categoryAdapter == null || categoryAdapter.getItemCount() == 0 || replaceList)
        && (response == null
        || response.getResults() == null
        || response.getResults().size() == 0
        || (response.getResults().size() == 1
        && response.getResults().get(0).isNomoreItem()))) {

      Question question = findFavoriteQuestion();
      Log.e("ads", "" + question);
      // Only a null response with a cached favourite question takes this path. A present but empty
      // response falls through to the empty view.
      if (response == null && question != null) {
        categoryAdapter.refresh();
        Log.e("ads", "ads not null");
        List<StaffRecommendItemResponse> models = new ArrayList<>();
        StaffRecommendItemResponse responseModel = new StaffRecommendItemResponse();
        responseModel.setQuestion(question);
        models.add(responseModel);
        // Tags rvVideo with 1 under tag_id, as showCachedListVideo also does when it inserts the
        // question row.
        rvVideo.setTag(R.id.tag_id, 1);
        categoryAdapter.addMoreItems(models);
        disableLoadMore();
        setEmptyState(false);
        sflVideo.setRefreshing(false);
        sflEmpty.setRefreshing(false);
        return;
      }
      Log.e("ads", "no data");
      setEmptyState(true);
      categoryAdapter.refresh();
    } else {
      setEmptyState(false);
      // Records whether more pages follow; this value is handed to the player with later batches.
      this.refreshing = hasMorePages;
      // A non-empty result goes through the same path as cached data. fromCache is false, so only
      // replaceList decides whether the adapter is cleared.
      if (response != null && response.getResults() != null && response.getResults().size() > 0) {
        List<StaffRecommendItemResponse> models = response.getResults();
        showCachedListVideo(models, false, replaceList);
      }
    }
  }

  /**
   * A cached question counts when its category name, upper-cased, equals FAVOURITE, so favourite
   * and Favourite both match. An absent or empty cache gives false.
   */
  public final boolean hasFavoriteQuestion() {
    if (MemCache.getDefault().getQuestionList() == null || MemCache.getDefault().getQuestionList().size() == 0) {
      return false;
    }
    for (Question question : MemCache.getDefault().getQuestionList()) {
      if (question.getCategory().getName().toUpperCase().equals("FAVOURITE")) {
        return true;
      }
    }
    return false;
  }

  /**
   * True when any item in the adapter's list is the no-more marker.
   */
  public final boolean hasNoMoreItems() {
    List<StaffRecommendItemResponse> models = categoryAdapter.getmStaffRecommendItemResponses();
    for (StaffRecommendItemResponse staffRecommendItemResponse : models) {
      if (staffRecommendItemResponse.isNomoreItem()) {
        return true;
      }
    }
    return false;
  }

  /**
   * A first page or a cached list clears the adapter before the new models are appended. Both
   * spinners stop whatever the outcome.
   */
  @Override public void showCachedListVideo(List<StaffRecommendItemResponse> models,
      boolean fromCache, boolean replaceList) {

    sflVideo.setRefreshing(false);
    sflEmpty.setRefreshing(false);
    if (replaceList || fromCache) {
      categoryAdapter.refresh();
    }
    // With an empty adapter, the favourite question is inserted at index 1 unless the second model
    // is already a question. For example, [A, B, C] becomes [A, Q, B, C], and a single [A] becomes
    // [A, Q]. The insert changes the caller's list itself.
    if (categoryAdapter.getItemCount() == 0
        && models != null
        && models.size() > 0
        && (models.size() == 1 || (models.size() > 1 && models.get(1).getQuestion() == null))) {

      Question question = findFavoriteQuestion();

      if (question != null) {
        StaffRecommendItemResponse responseModel = new StaffRecommendItemResponse();
        responseModel.setQuestion(question);
        models.add(1, responseModel);
        rvVideo.setTag(R.id.tag_id, 1);
      }
    }
    categoryAdapter.addMoreItems(models);
    // An open, visible player gets the same batch with question and marker rows removed, together
    // with the current refreshing flag.
    if (videoFragment != null) {
      if (videoFragment.isVisible()) {
        videoFragment.addMoreVideo(filterVideoItems(models), refreshing);
      }
    }

    if (!hasNoMoreItems()) {
      disableLoadMore();
    }
    categoryAdapter.notifyDataSetChanged();
  }

  /**
   * Uses the same match as hasFavoriteQuestion but returns the first matching question, logging
   * each category name it checks.
   */
  public final Question findFavoriteQuestion() {
    if (MemCache.getDefault().getQuestionList() == null || MemCache.getDefault().getQuestionList().size() == 0) {
      Log.e("ads", "ads size null");
      return null;
    }
    for (Question question : MemCache.getDefault().getQuestionList()) {
      Log.e("ads", "ads name " + question.getCategory().getName());
      if (question.getCategory().getName().toUpperCase().equals("FAVOURITE")) {
        return question;
      }
    }
    return null;
  }

  /**
   * Entering the empty state also stops both spinners. The retry listener is set anew on every
   * call and reloads the list.
   */
  public final void setEmptyState(boolean isEmbty) {
    sflVideo.setVisibility(isEmbty ? View.GONE : View.VISIBLE);
    sflEmpty.setVisibility(isEmbty ? View.VISIBLE : View.GONE);
    if (isEmbty) {
      sflVideo.setRefreshing(false);
      sflEmpty.setRefreshing(false);
    }
    emptyContent.setOnRetry(new View.OnClickListener() {
      @Override public void onClick(View view) {
        loadRecommendations();
      }
    });
  }

  /**
   * The item goes to CompetitionFragment as a Serializable under EXTRA_ITEM. The screen is pushed
   * into the activity's content frame with a back-stack entry.
   */
  @Override public void showCompetition(StaffRecommendItemResponse staffRecommendItemResponse) {
    Fragment fragment = new CompetitionFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("EXTRA_ITEM", staffRecommendItemResponse);
    fragment.setArguments(bundle);

    getParentFragment();
    boolean bAddTobackStack = true;
    getBaseActivity().pushFragment(R.id.fl_contentFrame, fragment, false, bAddTobackStack);
  }

  /**
   * Order matters here. handler, preferences and presenter must exist before loadRecommendations
   * and the refresh callbacks use them, and the managers must exist before applyLayoutManager
   * attaches one. Both swipe containers trigger the same load, and load-more is switched off once
   * the first request has started.
   */
  @Override public void onCreateView(View view) {
    handler = new Handler();
    preferences = PreferencesHelper.getInstance(getBaseActivity());
    presenter = new FavoritePresenter(this);
    createLayoutManagers();
    applyLayoutManager();
    sflVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadRecommendations();
      }
    });
    sflEmpty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadRecommendations();
      }
    });
    FontBinding.bind(this);
    loadRecommendations();

    categoryAdapter.setShouldLoadMore(false);
  }

  /**
   * Phones return at once, since onResume locks them to portrait. On tablets, only landscape and
   * portrait inflate a layout and go on to applyLayoutManager, which picks the manager for the new
   * orientation.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (!RalvobexApplication.getAppContext().isTablet()) {
      return;
    }
    View parentView = null;
    switch (newConfig.orientation) {
      case Configuration.ORIENTATION_LANDSCAPE:
        parentView = View.inflate(getBaseActivity(), R.layout.layout_home_setting_landscape, null);
        break;

      case Configuration.ORIENTATION_PORTRAIT:
        parentView = View.inflate(getBaseActivity(), R.layout.layout_home_setting, null);
        break;

      default:

    }

    switch (newConfig.orientation) {
      case Configuration.ORIENTATION_LANDSCAPE:
      case Configuration.ORIENTATION_PORTRAIT:
        if (parentView == null) {
          return;
        }
        parentView.setLayoutParams(
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        applyLayoutManager();
        break;
    }
  }

  /**
   * Drops any pending auto-refresh so it cannot run after the fragment is destroyed.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      handler.removeCallbacks(refreshRunnable);
    }
  }

  @Override public void onNoConnection() {
    if (!isAdded()) return;
    showError(getString(R.string.no_connection_title));
  }

  /**
   * Does nothing once the fragment is detached. Otherwise it shows a short toast and stops both
   * spinners, so a failed load does not leave them spinning.
   */
  public final void showError(String message) {
    if (!isAdded() || getActivity() == null) return;
    ToastUtils.showShortToast(getContext(), message);
    sflVideo.setRefreshing(false);
    sflEmpty.setRefreshing(false);
  }

  @Override public void onServerError(String message) {
    showError(message);
  }

  @Override public void onUnknownError() {
    if (!isAdded()) return;
    showError(getString(R.string.unknown_error_msg));
  }

  /**
   * Only ERROR_UNAUTHORIZED forces a logout; any other session error is ignored here.
   */
  @Override public void onSessionFailed(ErrorException e) {
    // The static logout flags are set before the event is posted, so they already hold their
    // values when subscribers receive it.
    if (e.getErrorResponse().getCode() == ErrorCodeConstants.ERROR_UNAUTHORIZED) {
      Constants.FORCE_LOG_OUT = true;
      Constants.MSG_LOG_OUT = R.string.logout_msg;
      EventBus.getDefault().post(new LogoutEvent(Constants.MSG_LOG_OUT));
    }
  }

  /**
   * Starts the splash screen and finishes the host activity.
   */
  @Override public void goToWelcomeScreen() {
    getBaseActivity().onStartNewActivity(SplashActivity.class);
    getBaseActivity().finish();
  }

  /**
   * Tablets may rotate freely, while phones are locked to portrait. With items already shown, the
   * presenter is asked to update their progress.
   */
  @Override public void onResume() {
    super.onResume();
    applyTheme();
    if (RalvobexApplication.getAppContext().isTablet()) {
      getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
    } else {
      getBaseActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    if (categoryAdapter != null
        && categoryAdapter.getmStaffRecommendItemResponses() != null
        && categoryAdapter.getmStaffRecommendItemResponses().size() > 0) {
      presenter.updateVideoProgress(categoryAdapter.getmStaffRecommendItemResponses());
    }
  }

  /**
   * Stops the auto-refresh cycle while paused. handler is created in onCreateView.
   */
  @Override public void onPause() {
    super.onPause();
    handler.removeCallbacks(refreshRunnable);
  }

  @Override public void showLoading(boolean show) {

  }

  /**
   * Replaces the adapter's list wholesale instead of appending to it.
   */
  @Override public void doUpdateProgressList(List<StaffRecommendItemResponse> models) {
    categoryAdapter.setmStaffRecommendItemResponses(models);
    categoryAdapter.notifyDataSetChanged();
  }

  @Subscribe public void onChangeTheme(ChangeThemeEvent event) {
    applyTheme();
  }

  /**
   * The activity theme is set first so that applyTheme reads colours from it.
   */
  @Override public void onApplyTheme(int styleId) {
    getBaseActivity().setTheme(styleId);
    applyTheme();
  }

  /**
   * categoryAdapter may still be null before applyLayoutManager has run.
   */
  public final void applyTheme() {
    llContent.setBackgroundColor(ColorUtils.getMainColor(getActivity()));
    if (categoryAdapter != null) {
      categoryAdapter.changeTheme();
    }
    emptyContent.applyTheme();
  }

  @Subscribe public void onLayoutToggle(ChangeLayoutEvent event) {
    int pos;
    // The visible position is read from the manager that is still attached, before toggleLayout
    // changes currentLayoutManager.
    if (currentLayoutManager instanceof LinearLayoutManager) {
      pos =
          ((LinearLayoutManager) rvVideo.getLayoutManager())
              .findFirstCompletelyVisibleItemPosition();
    } else {
      pos =
          ((GridLayoutManager) rvVideo.getLayoutManager())
              .findFirstCompletelyVisibleItemPosition();
    }
    toggleLayout();
    // The new manager is scrolled to the saved position before it is attached, so the same item
    // stays near the top.
    currentLayoutManager.scrollToPosition(pos);
    rvVideo.setLayoutManager(currentLayoutManager);
    categoryAdapter.notifyDataSetChanged();
  }

  @Override public void onVideoClickListener(StaffRecommendItemResponse staffRecommendItemResponse) {
    // Items with cpid WEB_KONKUR_CP_ID open the competition screen; all others open the player.
    if (staffRecommendItemResponse.getCpid() == WebUtil.WEB_KONKUR_CP_ID) {
      showCompetition(staffRecommendItemResponse);
    } else showVideoPlayer(staffRecommendItemResponse, false);
  }

  /**
   * Does nothing without a network connection or before any player has been built.
   */
  @Override public void retryNetWork() {
    if (Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
      if (videoFragment != null) {
        getBaseActivity().pushFragment(R.id.fl_contentFrame, videoFragment, false, true);
      }
    }
  }

  @Override public void onFavoriteClick(StaffRecommendItemResponse staffRecommendItemResponse) {
    // A favourite item is reported as an addition and any other as a removal, but only when
    // reporting data with a gprism value is present. The presenter update runs in every case.
    if (staffRecommendItemResponse.isFav()) {
      if (staffRecommendItemResponse.getReporting() != null && staffRecommendItemResponse.getReporting().getGprism() != null) {
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Ulubione/Dodanie/VOD", staffRecommendItemResponse.getReporting());
      }
    } else {
      if (staffRecommendItemResponse.getReporting() != null && staffRecommendItemResponse.getReporting().getGprism() != null) {
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Ulubione/Usuni\u0119cie/VOD", staffRecommendItemResponse.getReporting());
      }
    }
    presenter.updateVideoFavorite(staffRecommendItemResponse);
  }

  /**
   * The adapter resizes its text first, then the fragment's font bindings are reapplied.
   */
  @Subscribe public void onChangeFont(FontChangeEvent event) {
    categoryAdapter.changeFontSize();
    FontBinding.bind(this);
  }

  /**
   * Unlike loadRecommendations, this passes true and leaves the spinners untouched.
   */
  @Override public void onLoadMoreFromPlayer() {
    presenter.getRecommendations(getBaseActivity(), true);
  }

  @Subscribe public void favoriteRemoved(FavoriteRemoveEvent event) {
    Log.e("favoriteRemoved", "favoriteRemoved");
    refreshInSilent();
  }

  /**
   * Runs the same silent reload as favoriteRemoved, but also stops the spinners and swallows any
   * exception.
   */
  @Subscribe public void favoriteChanged(FavoriteChanged event) {
    try {
      Log.e("favoriteChanged", "favoriteChanged");
      sflVideo.setRefreshing(false);
      sflEmpty.setRefreshing(false);
      refreshInSilent();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Call this method to refresh new Video
   */
  public void refreshInSilent() {
    // Reloads through loadVideoUpdateFav without starting the spinners. It clears refreshing, so
    // the next batch handed to the player carries false.
    presenter.loadVideoUpdateFav(getBaseActivity());
    refreshing = false;
  }

  /**
   * Shows both spinners before the request; the view callbacks stop them again.
   */
  public final void loadRecommendations() {
    sflVideo.setRefreshing(true);
    sflEmpty.setRefreshing(true);
    presenter.getRecommendations(getBaseActivity(), false);
  }

  /**
   * Makes the same request as loadRecommendations and also sets refreshing back to true.
   */
  @Override public void doRefresh() {
    sflVideo.setRefreshing(true);
    sflEmpty.setRefreshing(true);
    presenter.getRecommendations(getBaseActivity(), false);
    refreshing = true;
  }

  @Override public void onDismiss() {
    // Closing the refresh dialog loads at once and restarts the timer; onShow cancels the pending
    // run while the dialog is open.
    scheduleAutoRefresh();
  }

  @Override public void onShow() {
    handler.removeCallbacks(refreshRunnable);
  }

  @Override public void showVideoPlayer(StaffRecommendItemResponse model, boolean autoPlay) {
    VideoObject videoObject = model.getObject();

    if (videoObject != null) {
      if (videoObject.getMediaType() != null) {
        if (videoObject.getMediaType().equalsIgnoreCase("vod")) {
          GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Interfejs/Lista/Wideo/" + videoObject.getId());
        }
      }
    }

    // The player is built and seeded with the filtered recommendations before the connectivity
    // check. So even when offline, videoFragment is stored, and retryNetWork can push it once the
    // network returns.
    videoFragment = VideoFragment.newInstance(model, autoPlay);
    videoFragment.setIVideoCallback(this);
    videoFragment.addMoreVideo(filterVideoItems(recommendations), refreshing);
    if (!Utility.hasNetworkConnection(RalvobexApplication.getAppContext())) {
      EventBus.getDefault().post(new NoConnectionEvent(this, true));
      return;
    }
    getBaseActivity().pushFragment(R.id.fl_contentFrame, videoFragment, false, true);
  }

  /**
   * Keeps only playable rows by dropping question rows and the no-more marker. For example, [A, Q,
   * B, marker] gives [A, B]. The result is a new list.
   */
  public final List<StaffRecommendItemResponse> filterVideoItems(List<StaffRecommendItemResponse> models) {
    List<StaffRecommendItemResponse> responses = new ArrayList<>();

    for (StaffRecommendItemResponse response : models) {
      if (response.getQuestion() == null && !response.isNomoreItem()) {
        responses.add(response);
      }
    }
    return responses;
  }

  /**
   * Replaces the contents of the given container in this fragment's child manager. It returns
   * early once detached, and slide animations are set only when removeStack is true. The
   * back-stack entry has no name. commitAllowingStateLoss lets the commit go through after state
   * is saved, but that change may then be lost on restore.
   */
  public synchronized void pushFragment(int view, Fragment fragment, boolean removeStack, boolean addToBackStack) {
    if (!isAdded()) return;
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

    if (removeStack) {
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
    }
    transaction.replace(view, fragment);
    if (addToBackStack) {
      transaction.addToBackStack(null);
    }
    transaction.commitAllowingStateLoss();
  }
}
