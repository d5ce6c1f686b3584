/*
 * Butter Knife binding for TodayCategoryFragment. Its constructor finds five required views in
 * source, ll_content, sfl_video, sfl_empty, rv_video and a NoDataView at empty_content, and
 * assigns them to the fragment; any missing or mistyped view makes findRequiredViewAsType throw.
 * unbind clears the stored fragment and its five view fields.
 */
package pl.ralvobex.category;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.ralvobex.view.widget.NoDataView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class TodayCategoryFragment_ViewBinding implements Unbinder {
  public TodayCategoryFragment target;

  @UiThread
  public TodayCategoryFragment_ViewBinding(TodayCategoryFragment target, View source) {
    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.sflVideo = Utils.findRequiredViewAsType(source, R.id.sfl_video, "field 'sflVideo'", SwipeRefreshLayout.class);
    target.sflEmpty = Utils.findRequiredViewAsType(source, R.id.sfl_empty, "field 'sflEmpty'", SwipeRefreshLayout.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
    target.emptyContent = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'emptyContent'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields means any later unbind hits the check above and
    // throws.
    this.target = null;

    target.llContent = null;
    target.sflVideo = null;
    target.sflEmpty = null;
    target.rvVideo = null;
    target.emptyContent = null;
  }
}
