/*
 * Binds UnknownErrorDialogFragment's logo field and routes clicks on both the OK view and the
 * close view, through debouncing listeners, to closeError. The base binding is set up first, and
 * unbind clears the logo field and both listeners before calling the base unbind.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralvobex.base.BaseFragmentDialogFullScreen_ViewBinding;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class UnknownErrorDialogFragment_ViewBinding extends BaseFragmentDialogFullScreen_ViewBinding {
  public UnknownErrorDialogFragment target;

  public View viewOk;

  public View viewMenuRight;

  @UiThread
  public UnknownErrorDialogFragment_ViewBinding(final UnknownErrorDialogFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.imvLogo = Utils.findRequiredViewAsType(source, R.id.iv_tb_logo, "field 'imvLogo'", ImageView.class);
    // Neither button has a field on the fragment, so their views are kept here only to detach the
    // listeners in unbind.
    view = Utils.findRequiredView(source, R.id.rl_ok, "method 'closeError'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeError();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menuRight, "method 'closeError'");
    viewMenuRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeError();
      }
    });
  }

  @Override
  public void unbind() {
    UnknownErrorDialogFragment target = this.target;
    // Throws on a repeated unbind, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvLogo = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewMenuRight.setOnClickListener(null);
    viewMenuRight = null;

    super.unbind();
  }
}
