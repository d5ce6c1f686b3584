/*
 * Fills the eight view fields of a NoDataView from views found by id under a source view, and
 * nulls all eight on unbind. Each lookup goes through Utils.findRequiredViewAsType, so a missing
 * id or a view of another class stops binding with an exception. After unbind the binding holds no
 * target, and a second unbind throws.
 */
package pl.ralvobex.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class NoDataView_ViewBinding implements Unbinder {
  public NoDataView target;

  @UiThread
  public NoDataView_ViewBinding(NoDataView target) {
    // The single-argument form searches the target's own inflated children.
    this(target, target);
  }

  @UiThread
  public NoDataView_ViewBinding(NoDataView target, View source) {
    this.target = target;

    target.imgWaring = Utils.findRequiredViewAsType(source, R.id.img_waring, "field 'imgWaring'", ImageView.class);
    target.rlWaring = Utils.findRequiredViewAsType(source, R.id.rl_waring, "field 'rlWaring'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.txtReload = Utils.findRequiredViewAsType(source, R.id.txt_reload, "field 'txtReload'", TextView.class);
    // The layout must hold a CustomButton here, because NoDataView.applyTheme calls changeState on
    // this field.
    target.rlRefreshNetwork = Utils.findRequiredViewAsType(source, R.id.rl_refreshNetwork, "field 'rlRefreshNetwork'", CustomButton.class);
    // container_all is resolved through com.pushwoosh.R, unlike the other ids, which come from the
    // app's R.
    target.containerAll = Utils.findRequiredViewAsType(source, com.pushwoosh.R.id.container_all, "field 'containerAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoDataView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind fail the check above.
    this.target = null;

    target.imgWaring = null;
    target.rlWaring = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.llContent = null;
    target.txtReload = null;
    target.rlRefreshNetwork = null;
    target.containerAll = null;
  }
}
