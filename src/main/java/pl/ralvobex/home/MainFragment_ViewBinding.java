/*
 * Looks up MainFragment's four bound views in the inflated root view and assigns them to its
 * fields, then sets them back to null on unbind.
 */
package pl.ralvobex.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.tabs.TabLayout;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class MainFragment_ViewBinding implements Unbinder {
    public MainFragment target;

    @UiThread
    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // quoted field name is used in that error.
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", SpinKitView.class);
        target.vLineContrast = Utils.findRequiredView(source, R.id.v_line_contrast, "field 'vLineContrast'");
    }

    @CallSuper
    @Override
    public void unbind() {
        MainFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call before the
        // fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabs = null;
        target.viewpager = null;
        target.viewLoading = null;
        target.vLineContrast = null;
    }
}
