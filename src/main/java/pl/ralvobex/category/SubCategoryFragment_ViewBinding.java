/*
 * Connects SubCategoryFragment to its layout through Butter Knife. Five views are looked up in
 * source by id and assigned to the fragment's fields: a LinearLayout, two SwipeRefreshLayouts, a
 * RecyclerView and a NoDataView. findRequiredViewAsType throws when an id is absent or the view
 * has the wrong type. unbind reverses this by nulling the fields.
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

public class SubCategoryFragment_ViewBinding implements Unbinder {
  public SubCategoryFragment target;

  @UiThread
  public SubCategoryFragment_ViewBinding(SubCategoryFragment target, View source) {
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
    SubCategoryFragment target = this.target;
    // A null target means unbind already ran, so a second call fails loudly rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.sflVideo = null;
    target.sflEmpty = null;
    target.rvVideo = null;
    target.emptyContent = null;
  }
}
