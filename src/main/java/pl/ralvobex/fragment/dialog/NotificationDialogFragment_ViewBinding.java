/*
 * Binds the seven views NotificationDialogFragment uses by id, throwing at bind time if any is
 * missing or has the wrong type. No click listeners are attached here because the fragment wires
 * its own in onCreateView, so the binding keeps only the target. unbind may run only once: it
 * nulls the seven fields so the fragment stops holding the views, then clears the base binding.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import pl.ralvobex.base.BaseFragmentDialogFullScreen_ViewBinding;
import pl.ralvobex.view.widget.ScrollViewHack;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class NotificationDialogFragment_ViewBinding extends BaseFragmentDialogFullScreen_ViewBinding {
  public NotificationDialogFragment target;

  @UiThread
  public NotificationDialogFragment_ViewBinding(NotificationDialogFragment target, View source) {
    // The base binding runs first, before the fragment's own fields are filled.
    super(target, source);

    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.imgV_tb_logo, "field 'ivLogo'", ImageView.class);
    target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rv_notification, "field 'rvNotification'", RecyclerView.class);
    target.cbOnOff = Utils.findRequiredViewAsType(source, R.id.cb_onOffNotify, "field 'cbOnOff'", AppCompatCheckBox.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.sflNotify = Utils.findRequiredViewAsType(source, R.id.sfl_notify, "field 'sflNotify'", SwipeRefreshLayout.class);
    // svNotify must be a ScrollViewHack, since the fragment relies on its scroll-end listener for
    // paging.
    target.svNotify = Utils.findRequiredViewAsType(source, R.id.sv_notify, "field 'svNotify'", ScrollViewHack.class);
    target.skvLoading = Utils.findRequiredViewAsType(source, R.id.skv_loading, "field 'skvLoading'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    NotificationDialogFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.rvNotification = null;
    target.cbOnOff = null;
    target.ivBackground = null;
    target.sflNotify = null;
    target.svNotify = null;
    target.skvLoading = null;

    super.unbind();
  }
}
