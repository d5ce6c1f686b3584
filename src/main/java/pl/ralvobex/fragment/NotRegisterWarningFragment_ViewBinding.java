/*
 * Connects the warning fragment's send button to its accept method, and disconnects it later. The
 * constructor finds rl_send in the given root view and installs a debounced click listener that
 * calls target.accept(). unbind drops that listener and the held references.
 */
package pl.ralvobex.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class NotRegisterWarningFragment_ViewBinding implements Unbinder {
  public NotRegisterWarningFragment target;

  public View viewSend;

  @UiThread
  public NotRegisterWarningFragment_ViewBinding(final NotRegisterWarningFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_send, "method 'accept'");
    viewSend = view;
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
    // A second unbind finds target already null and throws, so each binding instance can be
    // cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
