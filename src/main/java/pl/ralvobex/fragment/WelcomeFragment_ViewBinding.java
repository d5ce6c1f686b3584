/*
 * Connects WelcomeFragment to its inflated layout. The constructor looks up the pager, indicator
 * and bottom bar into the fragment's fields and routes both button clicks to the fragment's single
 * onClick, which tells them apart by view id. unbind reverses this and may run only once after
 * construction.
 */
package pl.ralvobex.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralvobex.view.widget.indicator.CirclePageIndicator;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  public WelcomeFragment target;

  public View nextButton;

  public View skipButton;

  @UiThread
  public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, and the quoted text
    // names the field in that message.
    target.vpWelcome = Utils.findRequiredViewAsType(source, R.id.vp_welcome, "field 'vpWelcome'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.piv_welcome, "field 'mPageIndicatorView'", CirclePageIndicator.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onClick'");
    nextButton = view;
    // The debouncing listener drops taps that come in right after one it has already handled, so a
    // quick double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_skip, "method 'onClick'");
    skipButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second call hit the
    // exception instead of clearing twice.
    WelcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpWelcome = null;
    target.mPageIndicatorView = null;
    target.rlBottom = null;

    // Removing the listeners breaks the link from the buttons back to the fragment, so the views
    // no longer hold it after unbinding.
    nextButton.setOnClickListener(null);
    nextButton = null;
    skipButton.setOnClickListener(null);
    skipButton = null;
  }
}
