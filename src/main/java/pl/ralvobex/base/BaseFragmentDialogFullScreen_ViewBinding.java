/*
 * Looks up iv_menuRight, which may be absent, and stores it in the dialog's field. When it exists,
 * a debounced click listener is attached that calls the dialog's no-argument onDismiss. Unbind
 * clears the field and detaches the listener.
 */
package pl.ralvobex.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralvobex.view.widget.CustomImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class BaseFragmentDialogFullScreen_ViewBinding implements Unbinder {
  public BaseFragmentDialogFullScreen target;

  public View menuRightView;

  @UiThread
  public BaseFragmentDialogFullScreen_ViewBinding(final BaseFragmentDialogFullScreen target,
      View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.iv_menuRight);
    // A missing view leaves the field null, and menuRightView and the listener are set only when
    // the view exists.
    target.ivMenuRight = Utils.castView(view, R.id.iv_menuRight, "field 'ivMenuRight'", CustomImageView.class);
    if (view != null) {
      menuRightView = view;
      // The debouncing listener ignores repeated clicks until it resets, so a quick double tap
      // calls onDismiss once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDismiss();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragmentDialogFullScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMenuRight = null;

    // The check is needed because no listener was attached when the layout lacks the view.
    if (menuRightView != null) {
      menuRightView.setOnClickListener(null);
      menuRightView = null;
    }
  }
}
