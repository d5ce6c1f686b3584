/*
 * Binds DislikeFragment's tvEmail by id and routes debounced taps on it to sendFeedback. unbind
 * clears the field, the listener and then the base binding, and may be called only once.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralvobex.base.BaseFragmentDialogFullScreen_ViewBinding;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class DislikeFragment_ViewBinding extends BaseFragmentDialogFullScreen_ViewBinding {
  public DislikeFragment target;

  /**
   * Kept only so unbind can detach the click listener from the email view.
   */
  public View viewEmail;

  @UiThread
  public DislikeFragment_ViewBinding(final DislikeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The lookup throws if tv_email is missing from the layout, and castView throws if it isn't a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_email, "field 'tvEmail' and method 'sendFeedback'");
    target.tvEmail = Utils.castView(view, R.id.tv_email, "field 'tvEmail'", TextView.class);
    viewEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback();
      }
    });
  }

  @Override
  public void unbind() {
    DislikeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's field is cleared before the listener so the fragment no longer holds the
    // view.
    target.tvEmail = null;

    viewEmail.setOnClickListener(null);
    viewEmail = null;

    super.unbind();
  }
}
