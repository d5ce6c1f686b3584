/*
 * Connects a CategoryAdapter.LoadMore holder to its loading spinner. The constructor finds the
 * required SpinKitView under the row's root view and stores it in skvLoading. unbind drops the
 * holder reference and that field, and may run only once per binding, because a second call
 * throws.
 */
package pl.ralvobex.category;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class CategoryAdapter$LoadMore_ViewBinding implements Unbinder {
  public CategoryAdapter.LoadMore target;

  @UiThread
  public CategoryAdapter$LoadMore_ViewBinding(CategoryAdapter.LoadMore target, View source) {
    this.target = target;

    target.skvLoading = Utils.findRequiredViewAsType(source, R.id.skv_loading, "field 'skvLoading'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.LoadMore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skvLoading = null;
  }
}
