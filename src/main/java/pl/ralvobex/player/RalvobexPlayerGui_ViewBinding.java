/*
 * Binds five views of a RalvobexPlayerGui to its fields by resource id and clears them again,
 * following the ButterKnife Unbinder pattern. Construct it after the layout is inflated, and call
 * unbind once, when the views should no longer be referenced.
 */
package pl.ralvobex.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.ralvobex.player.views.SwirlyView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class RalvobexPlayerGui_ViewBinding implements Unbinder {
    public RalvobexPlayerGui target;

    /**
     * Uses the target itself as the view to search, so the gui must be a View that contains these
     * ids.
     */
    @UiThread
    public RalvobexPlayerGui_ViewBinding(RalvobexPlayerGui target) {
        this(target, target);
    }

    /**
     * Each lookup throws IllegalStateException naming the field when the id is absent or the view
     * has another type. A layout change therefore fails here, at bind time.
     */
    @UiThread
    public RalvobexPlayerGui_ViewBinding(RalvobexPlayerGui target, View source) {
        this.target = target;

        target.mSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.rl_guiSurface, "field 'mSurfaceContainer'", RelativeLayout.class);
        target.mGuiHolder = Utils.findRequiredViewAsType(source, R.id.fl_guiHolder, "field 'mGuiHolder'", FrameLayout.class);
        target.mModuleHolder = Utils.findRequiredViewAsType(source, R.id.rl_guiModule, "field 'mModuleHolder'", RelativeLayout.class);

        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.rl_guiMain, "field 'mMainLayout'", RelativeLayout.class);
        target.svLoading = Utils.findRequiredViewAsType(source, R.id.sv_loading, "field 'svLoading'", SwirlyView.class);
    }

    /**
     * Nulls the target first so that a second unbind throws instead of clearing twice. Subclasses
     * that override this must call super.
     */
    @CallSuper
    @Override
    public void unbind() {
        RalvobexPlayerGui target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSurfaceContainer = null;
        target.mGuiHolder = null;
        target.mModuleHolder = null;

        target.mMainLayout = null;
        target.svLoading = null;

    }
}
