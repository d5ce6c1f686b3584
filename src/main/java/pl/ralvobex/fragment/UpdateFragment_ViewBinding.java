/*
 * Butter Knife binding for UpdateFragment. The constructor fills three view fields and attaches
 * debouncing listeners to the skip and update rows; both forward the tapped view to the fragment's
 * onClick, which tells them apart by id. The row references are kept so that unbind can detach the
 * listeners after it nulls the fields, and unbind can run only once.
 */
package pl.ralvobex.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class UpdateFragment_ViewBinding implements Unbinder {
  public UpdateFragment target;

  public View viewRlSkip;

  public View viewRlUpdate;

  @UiThread
  public UpdateFragment_ViewBinding(final UpdateFragment target, View source) {
    this.target = target;

    View view;
    // rl_skip is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.rl_skip, "field 'rlSkip' and method 'onClick'");
    target.rlSkip = Utils.castView(view, R.id.rl_skip, "field 'rlSkip'", RelativeLayout.class);
    viewRlSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The tapped view is passed along because onClick switches on its id.
        target.onClick(clicked);
      }
    });
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msgUpdate, "field 'tvMsg'", TextView.class);
    target.tvTitleUpdate = Utils.findRequiredViewAsType(source, R.id.tv_titleUpdate, "field 'tvTitleUpdate'", TextView.class);
    // rl_update gets a listener but no field.
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'onClick'");
    viewRlUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateFragment target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSkip = null;
    target.tvMsg = null;
    target.tvTitleUpdate = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    viewRlSkip.setOnClickListener(null);
    viewRlSkip = null;
    viewRlUpdate.setOnClickListener(null);
    viewRlUpdate = null;
  }
}
