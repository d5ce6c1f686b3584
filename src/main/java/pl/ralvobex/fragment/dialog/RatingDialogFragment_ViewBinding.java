/*
 * Binds the rating dialog's two buttons to their fragment fields and routes clicks on them and on
 * the close icon to the fragment's onClick. One local variable is reused for each lookup. Each
 * found view is also kept in a field here so unbind can remove its listener. unbind may run once,
 * and a second call throws IllegalStateException because the target is already null.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralvobex.base.BaseFragmentDialogFullScreen_ViewBinding;
import pl.ralvobex.view.widget.CustomButton;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class RatingDialogFragment_ViewBinding extends BaseFragmentDialogFullScreen_ViewBinding {
  public RatingDialogFragment target;

  public View viewRatingCancel;

  public View viewRatingConfirm;

  public View viewMenuRight;

  @UiThread
  public RatingDialogFragment_ViewBinding(final RatingDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id, and castView
    // throws if the view is not a CustomButton.
    view = Utils.findRequiredView(source, R.id.rl_ratingCancel, "field 'cBtnCancel' and method 'onClick'");
    target.cBtnCancel = Utils.castView(view, R.id.rl_ratingCancel, "field 'cBtnCancel'", CustomButton.class);
    viewRatingCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ratingConfirm, "field 'cBtnConfirm' and method 'onClick'");
    target.cBtnConfirm = Utils.castView(view, R.id.rl_ratingConfirm, "field 'cBtnConfirm'", CustomButton.class);
    viewRatingConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close icon gets only a click route, and no fragment field is set for it here.
    view = Utils.findRequiredView(source, R.id.iv_menuRight, "method 'onClick'");
    viewMenuRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RatingDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cBtnCancel = null;
    target.cBtnConfirm = null;

    // Removing the three listeners drops the anonymous objects that hold the fragment, so the
    // views no longer reference it after unbind.
    viewRatingCancel.setOnClickListener(null);
    viewRatingCancel = null;
    viewRatingConfirm.setOnClickListener(null);
    viewRatingConfirm = null;
    viewMenuRight.setOnClickListener(null);
    viewMenuRight = null;

    // The base class clears its own bindings only after this class has cleared its fields.
    super.unbind();
  }
}
