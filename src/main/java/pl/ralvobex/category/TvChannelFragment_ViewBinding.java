/*
 * Binds TvChannelFragment's five layout views for Butter Knife: the constructor finds each one in
 * source by id and sets the matching fragment field, with empty_content typed as a NoDataView.
 * findRequiredViewAsType throws if a view is missing or has another type. unbind forgets the
 * fragment and nulls those fields.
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

public class TvChannelFragment_ViewBinding implements Unbinder {
  public TvChannelFragment target;

  @UiThread
  public TvChannelFragment_ViewBinding(TvChannelFragment target, View source) {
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
    TvChannelFragment target = this.target;
    // unbind is single-use: once target is cleared, a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.sflVideo = null;
    target.sflEmpty = null;
    target.rvVideo = null;
    target.emptyContent = null;
  }
}
