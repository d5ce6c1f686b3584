/*
 * Butter Knife binding for SimNotPlusFragment. The constructor fills the text view field and
 * routes taps on the send row to the fragment's onClick through a debouncing listener, which drops
 * clicks that arrive in quick succession. unbind reverses this and can run only once.
 */
package pl.ralvobex.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SimNotPlusFragment_ViewBinding implements Unbinder {
  public SimNotPlusFragment target;

  public View viewRlSend;

  @UiThread
  public SimNotPlusFragment_ViewBinding(SimNotPlusFragment target, View source) {
    this.target = target;

    target.tvSimOperators = Utils.findRequiredViewAsType(source, R.id.tv_simOperators, "field 'tvSimOperators'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_send, "method 'onClick'");
    // The row is kept so that unbind can detach its listener.
    viewRlSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimNotPlusFragment target = this.target;
    // Clearing target below makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSimOperators = null;

    viewRlSend.setOnClickListener(null);
    viewRlSend = null;
  }
}
