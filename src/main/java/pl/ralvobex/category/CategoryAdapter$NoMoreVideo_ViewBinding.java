/*
 * Fills a CategoryAdapter.NoMoreVideo holder's two fields, the end-of-list container and its
 * label, from the inflated row, and empties them again on unbind.
 */
package pl.ralvobex.category;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class CategoryAdapter$NoMoreVideo_ViewBinding implements Unbinder {
  public CategoryAdapter.NoMoreVideo target;

  @UiThread
  public CategoryAdapter$NoMoreVideo_ViewBinding(CategoryAdapter.NoMoreVideo target, View source) {
    this.target = target;

    // Each lookup fails if the layout lacks the id or the view has a different type, so the layout
    // and the holder fields must change together.
    target.rlNoMoreVod = Utils.findRequiredViewAsType(source, R.id.rl_noMoreVod, "field 'rlNoMoreVod'", RelativeLayout.class);
    target.tvNoMoreVod = Utils.findRequiredViewAsType(source, R.id.tv_noMoreVod, "field 'tvNoMoreVod'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.NoMoreVideo target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNoMoreVod = null;
    target.tvNoMoreVod = null;
  }
}
