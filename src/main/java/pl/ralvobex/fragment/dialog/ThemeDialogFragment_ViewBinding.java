/*
 * Connects ThemeDialogFragment's annotated fields and click handlers to the inflated layout: each
 * view is looked up by id in source and cast to its field's type. The apply and close views get
 * debouncing listeners that call applyTheme and closeTheme. The base binding runs first, and
 * unbind reverses everything, clearing fields and listeners before handing back to the base.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralvobex.base.BaseFragmentDialogFullScreen_ViewBinding;
import pl.ralvobex.view.widget.CustomButton;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class ThemeDialogFragment_ViewBinding extends BaseFragmentDialogFullScreen_ViewBinding {
  public ThemeDialogFragment target;

  public View viewApply;

  public View viewMenuRight;

  @UiThread
  public ThemeDialogFragment_ViewBinding(final ThemeDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    // rl_apply is both the rlApply field and the applyTheme trigger, so the raw view is kept in
    // order to remove its listener in unbind.
    view = Utils.findRequiredView(source, R.id.rl_apply, "field 'rlApply' and method 'applyTheme'");
    target.rlApply = Utils.castView(view, R.id.rl_apply, "field 'rlApply'", CustomButton.class);
    viewApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyTheme();
      }
    });
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
    // The close view has no field on the fragment; its reference is kept only so that unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_menuRight, "method 'closeTheme'");
    viewMenuRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeTheme();
      }
    });
  }

  @Override
  public void unbind() {
    ThemeDialogFragment target = this.target;
    // A second unbind fails, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvColor = null;
    target.ivBackground = null;
    target.rlApply = null;
    target.tvApply = null;

    viewApply.setOnClickListener(null);
    viewApply = null;
    viewMenuRight.setOnClickListener(null);
    viewMenuRight = null;

    super.unbind();
  }
}
