/*
 * Binds the views of the notification-preferences dialog to its fragment and routes clicks on the
 * OK and cancel buttons to one handler. The constructor looks up each view in the inflated source,
 * stores the submit row, star image and OK button on the fragment, and keeps both clickable views
 * in fields here so unbind can detach their listeners. unbind may run only once after the
 * constructor, and a second call throws IllegalStateException.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralvobex.base.BaseFragmentDialogFullScreen_ViewBinding;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class PrefsNotiFyDialogFragment_ViewBinding extends BaseFragmentDialogFullScreen_ViewBinding {
  public PrefsNotiFyDialogFragment target;

  public View viewBtnOk;

  public View viewBtnCancel;

  @UiThread
  public PrefsNotiFyDialogFragment_ViewBinding(final PrefsNotiFyDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
    target.imgStar = Utils.findRequiredViewAsType(source, R.id.img_star, "field 'imgStar'", ImageView.class);
    // findRequiredView throws with this description if the layout lacks the id, and castView
    // throws if the view is not a Button.
    viewBtnOk = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(viewBtnOk, R.id.btn_ok, "field 'btnOk'", Button.class);
    viewBtnOk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cancel gets a click route but no fragment field, and both buttons pass the clicked view to
    // the same onViewClicked.
    viewBtnCancel = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    viewBtnCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrefsNotiFyDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSubmit = null;
    target.imgStar = null;
    target.btnOk = null;

    // Clearing each listener drops the anonymous object that holds the fragment, so the views stop
    // referring to it after unbind.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;

    super.unbind();
  }
}
