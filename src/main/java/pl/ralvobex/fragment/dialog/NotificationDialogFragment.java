/*
 * Shows the user's notifications as a paged list inside a scroll view, with pull-to-refresh and a
 * switch for push notifications. NotificationPresenter loads the pages: the initial load and
 * reloads pass false, and scroll-end paging passes true. Results arrive in showNotifications,
 * which appends them and uses the page size to decide whether more remain. The loading and hasMore
 * flags are shared between the scroll listener, the reload path and showNotifications. A
 * NotificationEvent, received only between onStart and onStop, and a swipe refresh both clear the
 * list and reload from the start.
 */
package pl.ralvobex.fragment.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.tags.Tags;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.ralvobex.adapter.NotificationAdapter;
import pl.ralvobex.base.BaseFragmentDialogRefreshVideo;
import pl.ralvobex.constants.Constants;
import pl.ralvobex.data.eventBus.NotificationEvent;
import pl.ralvobex.data.notification.Notification;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.interfaces.INotificationListener;
import pl.ralvobex.mvpview.NotificationMVPView;
import pl.ralvobex.presenter.NotificationPresenter;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.utils.GlideUtils;
import pl.ralvobex.view.widget.ScrollViewHack;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class NotificationDialogFragment extends BaseFragmentDialogRefreshVideo implements NotificationMVPView, INotificationListener {

  @BindView(R.id.iv_background) public ImageView ivBackground;
  @BindView(R.id.rv_notification) public RecyclerView rvNotification;
  @BindView(R.id.cb_onOffNotify) public AppCompatCheckBox cbOnOff;
  @BindView(R.id.sfl_notify) public SwipeRefreshLayout sflNotify;
  @BindView(R.id.imgV_tb_logo) public ImageView ivLogo;
  @BindView(R.id.skv_loading) public SpinKitView skvLoading;
  @BindView(R.id.sv_notify) public ScrollViewHack svNotify;

  /**
   * The list passed to the adapter. Each change here is followed by a notify call on the adapter.
   */
  public ArrayList<Notification> notifications;
  public NotificationAdapter adapter;
  public NotificationPresenter presenter;
  /**
   * True while a page load is pending. Scroll-end paging is skipped meanwhile.
   */
  public boolean loading;
  /**
   * Becomes false once a page shorter than 20 arrives, and is reset to true on every reload.
   */
  public boolean hasMore = true;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_notifications;
  }

  /**
   * Clears the list and reloads from the first page. The event parameter is never read, which is
   * why the swipe-refresh listener can pass null.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNotiReceived(NotificationEvent notificationEvent) {
    notifications.clear();
    adapter.notifyDataSetChanged();
    sflNotify.setRefreshing(true);
    presenter.loadNotifications(false);
    // loading makes scroll-end paging wait for the reload, and hasMore is reset because paging
    // starts over.
    loading = true;
    hasMore = true;
    // The bottom spinner is hidden because the pull-to-refresh indicator already shows this
    // reload.
    skvLoading.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onCreateView(View view) {
    if (PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_CONTRAST_ENABLED", false)) {
      ivLogo.setBackgroundTintList(ColorUtils.getLogoColorStateList(getContext()));
    } else {
      ivLogo.clearColorFilter();
      ivLogo.setBackgroundTintList(null);
    }
    GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Interfejs/Menu/Powiadomienia");
    presenter = new NotificationPresenter(this);
    this.notifications = new ArrayList<>();
    adapter = new NotificationAdapter(notifications, this);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
    // The cache size is the pixel value of a scalable dimension truncated to int, so the number of
    // cached item views varies with screen density.
    rvNotification.setItemViewCacheSize((int) getResources().getDimension(com.intuit.sdp.R.dimen._10sdp));
    rvNotification.setHasFixedSize(true);
    rvNotification.setAdapter(adapter);
    // Scrolling is left to the enclosing svNotify, whose scroll-end callback drives paging.
    rvNotification.setNestedScrollingEnabled(false);
    rvNotification.setLayoutManager(linearLayoutManager);

    GlideUtils.load(getBaseActivity(), R.drawable.ic_notification, ivBackground);
    if (!PreferencesHelper.getInstance(getContext()).getBoolean("PREF_DARK_MODE_ENABLED", true)) {
      // SRC_ATOP recolours only the drawn pixels of the icon: black when dark mode is off, white
      // when it is on or unset.
      ivBackground.setColorFilter(android.graphics.Color.parseColor("#000000"), android.graphics.PorterDuff.Mode.SRC_ATOP);
    } else {
      ivBackground.setColorFilter(android.graphics.Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    sflNotify.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        onNotiReceived(null);
      }
    });
    svNotify.setScrollViewListener(new ScrollViewHack.ScrollViewListener() {
      // While a load is pending, the event is ignored. With hasMore false, the spinner is hidden
      // and nothing loads. Otherwise the spinner shows and the next page is requested. For
      // example, after a first page of 20, scrolling to the end requests more; after a page of 7,
      // it stops.
      @Override public void onScrollEnded(ScrollViewHack scrollView, int x, int y, int oldX, int oldY) {
        if (loading) {
          return;
        }
        if (!hasMore) {
          skvLoading.setVisibility(View.GONE);
          return;
        }
        skvLoading.setVisibility(View.VISIBLE);
        loading = true;
        presenter.loadNotifications(true);
      }
    });
    cbOnOff.setChecked(PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_NOTIFICATION_ON", true));
    // Each toggle reports an audience event, sends the Pushwoosh boolean tag and stores the
    // choice, which is read back above with on as the default.
    cbOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), isCheck ? "Internal/Menu/Powiadomienia/W\u0142\u0105cz_push" : "Internal/Menu/Powiadomienia/Wy\u0142\u0105cz_push");
        Pushwoosh.getInstance().sendTags(Tags.booleanTag("Notification On", isCheck));
        PreferencesHelper.getInstance(getBaseActivity()).putBoolean("PREF_NOTIFICATION_ON", isCheck);
      }
    });
    // The first load starts with the pull indicator showing, and showNotifications turns it off.
    sflNotify.setRefreshing(true);
    presenter.loadNotifications(false);
  }

  @Override
  public void onNotificationClickListener(Notification notification) {
    // Notifications without a deep link ignore the tap.
    if (TextUtils.isEmpty(notification.getDeepLink())) {
      return;
    }
    // The deep link is handed over through a static field before MainActivity is started.
    Constants.DEEP_LINK = notification.getDeepLink();
    startActivity(new Intent(getBaseActivity(), MainActivity.class));
  }

  @Override
  public void deletedNotification(Notification notification) {
    // The position is read before removal, since afterwards indexOf would no longer find the item.
    int position = notifications.indexOf(notification);
    notifications.remove(notification);
    adapter.notifyItemRemoved(position);
  }

  @Override
  public void onDeleteNotification(Notification notification) {
    // This only asks the presenter; the list itself changes in deletedNotification.
    presenter.deleteNotification(notification);
  }

  @Override
  public void onNoConnection() {

  }

  @Override
  public void retryNetWork() {

  }

  @Override
  public void onServerError(String message) {

  }

  @Override
  public void onUnknownError() {

  }

  @Override
  public void showLoading(boolean isShow) {
    // Hiding uses INVISIBLE, which keeps the spinner's space in the layout, unlike the GONE used
    // once paging ends.
    skvLoading.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);

  }

  @Override
  public void showNotifications(List<Notification> notifications) {
    // a full page of 20 means more may follow
    hasMore = !notifications.isEmpty() && notifications.size() >= 20;
    // Clearing loading here re-enables scroll-end paging. Results are appended, so a reload relies
    // on the list having been cleared first.
    sflNotify.setRefreshing(false);
    loading = false;
    this.notifications.addAll(notifications);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The check keeps a repeated onStart from registering this subscriber twice, which EventBus
    // rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().unregister(this);
  }
}
