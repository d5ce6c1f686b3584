/*
 * Shows a non-cancellable full-screen dialog for a lost connection and reports the outcome through
 * a RefreshNetwork listener set by the caller. The refresh button re-checks connectivity. When
 * connected and a listener is set, it dismisses and calls onRefreshNetWork; when offline, it shows
 * a short toast. The close icon dismisses and calls onClose, again only when a listener is set, so
 * without one the dialog stays open.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import pl.ralvobex.base.BaseFragmentDialogFullScreen;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.utils.Connectivity;
import pl.ralvobex.utils.ToastUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class NoInternetDialogFragment extends BaseFragmentDialogFullScreen {

  @BindView(R.id.iv_tb_logo) public ImageView imvLogo;

  public RefreshNetwork retryInternet;

  public RefreshNetwork getRetryInternet() {
    return retryInternet;
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_no_connection;
  }

  public void setRetryInternet(RefreshNetwork retryInternet) {
    this.retryInternet = retryInternet;
  }

  @Override public void onCreateView(View view) {
    GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Brak_internetu");
    // Back presses and outside taps can't dismiss it, leaving the two buttons as the only exits.
    setCancelable(false);
    // Contrast mode (default off) shows the standard logo with the logo tint. Otherwise any tint
    // is cleared and dark mode, which defaults to on, picks the dark logo.
    if (PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_CONTRAST_ENABLED", false)) {
      imvLogo.setImageResource(R.drawable.ic_logo);
      imvLogo.setColorFilter(ColorUtils.getLogoColor(getContext()));
    } else {
      imvLogo.clearColorFilter();
      imvLogo.setBackgroundTintList(null);
      if (PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_DARK_MODE_ENABLED", true)) {
        imvLogo.setImageResource(R.drawable.ic_logo_dark);
      } else {
        imvLogo.setImageResource(R.drawable.ic_logo);
      }
    }
  }

  @OnClick(R.id.rl_refreshNetwork)
  public void onRefresh() {
    if (Connectivity.isConnected(getBaseActivity())) {
      if (getRetryInternet() != null) {
        // Dismissal is requested before the callback runs.
        dismiss();
        getRetryInternet().onRefreshNetWork();
      }
    } else {
      ToastUtils.showShortToast(getBaseActivity(), getString(R.string.no_connection_title));
    }
  }

  @OnClick(R.id.iv_menuRight)
  public void onClose() {
    if (getRetryInternet() != null) {
      dismiss();
      getRetryInternet().onClose();
    }
  }

  public interface RefreshNetwork {
    void onRefreshNetWork();
    void onClose();
  }
}
