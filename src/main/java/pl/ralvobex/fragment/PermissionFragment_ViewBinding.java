/*
 * Binds PermissionFragment's views. It assigns the RecyclerView rv_permission to
 * target.rvPermission and hooks rl_ok to target.accept() through a debounced click listener.
 * Lookup fails if either id is missing from the root view or has the wrong type. unbind reverses
 * both steps and is allowed once per instance.
 */
package pl.ralvobex.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class PermissionFragment_ViewBinding implements Unbinder {
  public PermissionFragment target;

  public View viewOk;

  @UiThread
  public PermissionFragment_ViewBinding(final PermissionFragment target, View source) {
    this.target = target;

    View view;
    target.rvPermission = Utils.findRequiredViewAsType(source, R.id.rv_permission, "field 'rvPermission'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_ok, "method 'accept'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so its field can still be nulled after this.target is
    // cleared, which marks the binding as spent.
    PermissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPermission = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
