/*
 * Connects WelcomeViewPagerFragment to its page layout. The constructor fills the fragment's two
 * text views, two image views and start button, and sends clicks on the start button to
 * onClickStartButton. unbind undoes this once, nulling the fields and removing the listener.
 */
package pl.ralvobex.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class WelcomeViewPagerFragment_ViewBinding implements Unbinder {
  public WelcomeViewPagerFragment target;

  public View startButton;

  @UiThread
  public WelcomeViewPagerFragment_ViewBinding(final WelcomeViewPagerFragment target, View source) {
    this.target = target;

    View view;
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_welcomeText, "field 'tvText'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_welcomeTitle, "field 'tvTitle'", TextView.class);
    target.ivWelcome = Utils.findRequiredViewAsType(source, R.id.iv_welcomeIcon, "field 'ivWelcome'", ImageView.class);
    // The start button is looked up once and used twice: cast to Button for the field, and kept as
    // a plain View for the click listener. The message names both uses, so a missing id points to
    // each.
    view = Utils.findRequiredView(source, R.id.bt_start, "field 'btStart' and method 'onClickStartButton'");
    target.btStart = Utils.castView(view, R.id.bt_start, "field 'btStart'", Button.class);
    // Kept here so unbind can take its listener off later.
    startButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickStartButton();
      }
    });
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeViewPagerFragment target = this.target;
    // Nulling target before anything else means a second unbind call throws rather than clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.tvTitle = null;
    target.ivWelcome = null;
    target.btStart = null;
    target.ivBackground = null;

    // Taking the listener off stops the button from referring to the fragment after unbinding.
    startButton.setOnClickListener(null);
    startButton = null;
  }
}
