/*
 * Connects HomeFragment's view fields and click handlers to the inflated layout and releases them
 * in unbind. Each clickable view is looked up by id, cast to its field type when the fragment has
 * a field for it, and stored in a matching View field here. It is then given a listener that calls
 * one no-argument method on the fragment. The other views are only looked up and assigned. unbind
 * clears the target first, then every fragment field, then each listener, and throws if called
 * again.
 */
package pl.ralvobex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import pl.ralvobex.view.widget.EllipsisTextView;
import pl.ralvobex.view.widget.ToolbarImageView;
import pl.ralvobex.view.widget.WeatherIcon;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  /**
   * One reference per clickable view, kept so unbind can detach its listener after the fragment's
   * own fields are nulled; additionalInfoView has no fragment field at all.
   */
  public View fabPrefView;
  public View fabNotificationView;
  public View fabThemeView;
  public View fabRegulationView;
  public View fabLogoutView;
  public View ivChangeLayoutView;
  public View ivSettingView;
  public View additionalInfoView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The five floating buttons each map to their own handler: showPrefs, showNotifications,
    // showTheme, showRegulation and logOut.
    view = Utils.findRequiredView(source, R.id.fab_pref, "field 'fabPref' and method 'showPrefs'");
    target.fabPref = Utils.castView(view, R.id.fab_pref, "field 'fabPref'", FloatingActionButton.class);
    fabPrefView = view;
    // Each listener captures the final target, so the fragment stays reachable from the view until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrefs();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_notification, "field 'fabNotification' and method 'showNotifications'");
    target.fabNotification = Utils.castView(view, R.id.fab_notification, "field 'fabNotification'", FloatingActionButton.class);
    fabNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNotifications();
      }
    });
    // The layout id fab_them binds to the field fabTheme and the method showTheme.
    view = Utils.findRequiredView(source, R.id.fab_them, "field 'fabTheme' and method 'showTheme'");
    target.fabTheme = Utils.castView(view, R.id.fab_them, "field 'fabTheme'", FloatingActionButton.class);
    fabThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_regulation, "field 'fabRegulation' and method 'showRegulation'");
    target.fabRegulation = Utils.castView(view, R.id.fab_regulation, "field 'fabRegulation'", FloatingActionButton.class);
    fabRegulationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRegulation();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_logout, "field 'fabLogout' and method 'logOut'");
    target.fabLogout = Utils.castView(view, R.id.fab_logout, "field 'fabLogout'", FloatingActionButton.class);
    fabLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    // These views only become fields; they get no listener, so unbind nulls them without any
    // detaching.
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionMenu.class);
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.rlToolBarHome = Utils.findRequiredViewAsType(source, R.id.rl_toolBarHome, "field 'rlToolBarHome'", RelativeLayout.class);
    target.imvLogo = Utils.findRequiredViewAsType(source, R.id.imv_home_logo, "field 'imvLogo'", ImageView.class);
    // The two toolbar icons are ToolbarImageView instances whose taps call changeLayout and
    // showSetting.
    view = Utils.findRequiredView(source, R.id.iv_changeLayout, "field 'ivChangeLayout' and method 'changeLayout'");
    target.ivChangeLayout = Utils.castView(view, R.id.iv_changeLayout, "field 'ivChangeLayout'", ToolbarImageView.class);
    ivChangeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'showSetting'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ToolbarImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSetting();
      }
    });
    // The temperature, location and weather views are only assigned; tvLocation is typed as
    // EllipsisTextView and ivWeather as WeatherIcon.
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", EllipsisTextView.class);
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'ivWeather'", WeatherIcon.class);
    target.rlOptions = Utils.findRequiredViewAsType(source, R.id.rl_options, "field 'rlOptions'", RelativeLayout.class);
    target.rlLogo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'rlLogo'", RelativeLayout.class);
    // ll_additionalInfo is bound for its click only, with showAdditionalInfo as the handler, so
    // the view is held solely in additionalInfoView.
    view = Utils.findRequiredView(source, R.id.ll_additionalInfo, "method 'showAdditionalInfo'");
    additionalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAdditionalInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Throwing here turns a second unbind into an IllegalStateException instead of a silent no-op.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // All seventeen fragment fields assigned in the constructor are set back to null here.
    target.fabPref = null;
    target.fabNotification = null;
    target.fabTheme = null;
    target.fabRegulation = null;
    target.fabLogout = null;
    target.fabMenu = null;
    target.llSetting = null;
    target.llContent = null;
    target.rlToolBarHome = null;
    target.imvLogo = null;
    target.ivChangeLayout = null;
    target.ivSetting = null;
    target.tvTemperature = null;
    target.tvLocation = null;
    target.ivWeather = null;
    target.rlOptions = null;
    target.rlLogo = null;

    // All eight listeners are removed, including the one on the additional-info view that has no
    // fragment field.
    fabPrefView.setOnClickListener(null);
    fabPrefView = null;
    fabNotificationView.setOnClickListener(null);
    fabNotificationView = null;
    fabThemeView.setOnClickListener(null);
    fabThemeView = null;
    fabRegulationView.setOnClickListener(null);
    fabRegulationView = null;
    fabLogoutView.setOnClickListener(null);
    fabLogoutView = null;
    ivChangeLayoutView.setOnClickListener(null);
    ivChangeLayoutView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    additionalInfoView.setOnClickListener(null);
    additionalInfoView = null;
  }
}
