/*
 * ButterKnife binding that looks up the WebView and the refresh layout for a CompetitionFragment,
 * and clears them again on unbind.
 */
package pl.ralvobex.category;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class CompetitionFragment_ViewBinding implements Unbinder {
  public CompetitionFragment target;

  @UiThread
  public CompetitionFragment_ViewBinding(CompetitionFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view found is of a different type.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", CompetitionWebview.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompetitionFragment target = this.target;
    // A second unbind throws; target is set to null first, so the views are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.swipeContainer = null;
  }
}
