/*
 * Butter Knife binding that sets SplashActivity's toolbar and line-bar fields from a view tree and
 * nulls them again in unbind.
 */
package pl.ralvobex.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SplashActivity_ViewBinding implements Unbinder {
    public SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Uses the window's decor view as the root, so both ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // These are required lookups: a missing id throws here, naming the field in the message,
        // instead of failing later on first use.
        target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rl_toolBar, "field 'rlToolBar'", RelativeLayout.class);
        target.vLineBar = Utils.findRequiredView(source, R.id.v_lineBar, "field 'vLineBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // target is cleared before the fields, so a second unbind call fails with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlToolBar = null;
        target.vLineBar = null;
    }
}
