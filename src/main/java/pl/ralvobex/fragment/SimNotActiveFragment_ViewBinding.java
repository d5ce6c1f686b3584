/*
 * Connects SimNotActiveFragment's rl_send view to its onClick method with a debounced click
 * listener, and removes that listener in unbind. No fragment fields are assigned, so viewSend is
 * the only view reference this binding holds.
 */
package pl.ralvobex.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SimNotActiveFragment_ViewBinding implements Unbinder {
  public SimNotActiveFragment target;

  public View viewSend;

  @UiThread
  public SimNotActiveFragment_ViewBinding(final SimNotActiveFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_send, "method 'onClick'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target marks the binding as used; calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
