/*
 * Connects MainActivity's annotated view fields to views found under a root view, and wires clicks
 * on the right menu icon to onMenuRightClick through a debouncing listener. unbind undoes both,
 * clearing the fields and the listener, and may be called only once per binding.
 */
package pl.ralvobex.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    public View viewMenuRight;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root, so every bound id must exist somewhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View view) {
        this.target = target;

        target.ivLogo = Utils.findRequiredViewAsType(view, R.id.iv_tb_logo, "field 'ivLogo'", ImageView.class);
        View view1 = Utils.findRequiredView(view, R.id.iv_menuRight, "field 'ivMenuRight' and method 'onMenuRightClick'");
        target.ivMenuRight = Utils.castView(view1, R.id.iv_menuRight, "field 'ivMenuRight'", ImageView.class);
        // The clicked view is kept so unbind can remove its listener after the target's fields are
        // cleared.
        viewMenuRight = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuRightClick();
            }
        });
        target.rlToolBar = Utils.findRequiredViewAsType(view, R.id.rl_toolBar, "field 'rlToolBar'", RelativeLayout.class);
        target.vLineBar = Utils.findRequiredView(view, R.id.v_lineBar, "field 'vLineBar'");
        target.llMain = Utils.findRequiredViewAsType(view, R.id.ll_mainActivity, "field 'llMain'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // Clearing target first makes a second call fail with IllegalStateException instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.ivMenuRight = null;
        target.rlToolBar = null;
        target.vLineBar = null;
        target.llMain = null;

        // Removing the listener stops later clicks from calling into a target whose views are
        // already unbound.
        viewMenuRight.setOnClickListener(null);
        viewMenuRight = null;
    }
}
