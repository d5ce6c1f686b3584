/*
 * Binds the seven view fields of a NoFavView to views found by id under a source view, and
 * releases them on unbind. A lookup throws an exception when an id is absent or the view has
 * another class. The fields match NoFavView's @BindView fields, so adding or removing one there
 * needs the same change here.
 */
package pl.ralvobex.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class NoFavView_ViewBinding implements Unbinder {
  public NoFavView target;

  @UiThread
  public NoFavView_ViewBinding(NoFavView target) {
    // Passing the target as the source looks the ids up in the panel's own inflated children.
    this(target, target);
  }

  @UiThread
  public NoFavView_ViewBinding(NoFavView target, View source) {
    this.target = target;

    target.imgWaring = Utils.findRequiredViewAsType(source, R.id.img_waring, "field 'imgWaring'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.txtReload = Utils.findRequiredViewAsType(source, R.id.txt_reload, "field 'txtReload'", TextView.class);
    target.rlRefreshNetwork = Utils.findRequiredViewAsType(source, R.id.rl_refreshNetwork, "field 'rlRefreshNetwork'", CustomButton.class);
    // This id comes from com.pushwoosh.R, while the other ids come from the app's R.
    target.containerAll = Utils.findRequiredViewAsType(source, com.pushwoosh.R.id.container_all, "field 'containerAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoFavView target = this.target;
    // Guards against unbinding twice, since the first unbind nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgWaring = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.llContent = null;
    target.txtReload = null;
    target.rlRefreshNetwork = null;
    target.containerAll = null;
  }
}
