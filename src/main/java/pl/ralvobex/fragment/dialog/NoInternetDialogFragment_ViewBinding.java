/*
 * Binds NoInternetDialogFragment's logo and wires debounced taps: the refresh layout goes to
 * onRefresh and the right-hand menu icon goes to onClose. Neither clickable view is stored in the
 * fragment, so this binding keeps both for unbind. unbind may run only once; it clears the field,
 * both listeners and then the base binding.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralvobex.base.BaseFragmentDialogFullScreen_ViewBinding;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class NoInternetDialogFragment_ViewBinding extends BaseFragmentDialogFullScreen_ViewBinding {
  public NoInternetDialogFragment target;

  public View viewRefreshNetwork;

  public View viewClose;

  @UiThread
  public NoInternetDialogFragment_ViewBinding(final NoInternetDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.imvLogo = Utils.findRequiredViewAsType(source, R.id.iv_tb_logo, "field 'imvLogo'", ImageView.class);
    // Only a method is bound here, so the view is not cast. The lookup still throws if the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.rl_refreshNetwork, "method 'onRefresh'");
    viewRefreshNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menuRight, "method 'onClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    NoInternetDialogFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvLogo = null;

    viewRefreshNetwork.setOnClickListener(null);
    viewRefreshNetwork = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    super.unbind();
  }
}
