/*
 * Butter Knife binding for FavoriteFragment: the constructor looks up five views in source by id
 * and writes them into the fragment's fields, and unbind clears them again.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has another type, so the
 * layout must hold all five, with empty_content as a NoFavView.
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

import pl.ralvobex.view.widget.NoFavView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
  public FavoriteFragment target;

  @UiThread
  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.sflVideo = Utils.findRequiredViewAsType(source, R.id.sfl_video, "field 'sflVideo'", SwipeRefreshLayout.class);
    target.sflEmpty = Utils.findRequiredViewAsType(source, R.id.sfl_empty, "field 'sflEmpty'", SwipeRefreshLayout.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
    target.emptyContent = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'emptyContent'", NoFavView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFragment target = this.target;
    // unbind may run only once; a second call finds target null and throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.sflVideo = null;
    target.sflEmpty = null;
    target.rvVideo = null;
    target.emptyContent = null;
  }
}
