/*
 * Binds LiveVideoFragment's views for Butter Knife. The constructor fetches ll_content, both
 * SwipeRefreshLayouts, the RecyclerView and a NoDataView from source and stores them in the
 * fragment; a missing id or a view of another type makes findRequiredViewAsType throw. unbind
 * drops the fragment reference and nulls the same five fields.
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

import pl.ralvobex.view.widget.NoDataView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class LiveVideoFragment_ViewBinding implements Unbinder {
    public LiveVideoFragment target;

    @UiThread
    public LiveVideoFragment_ViewBinding(LiveVideoFragment target, View source) {
        this.target = target;

        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.sflVideo = Utils.findRequiredViewAsType(source, R.id.sfl_video, "field 'sflVideo'", SwipeRefreshLayout.class);
        target.sflEmpty = Utils.findRequiredViewAsType(source, R.id.sfl_empty, "field 'sflEmpty'", SwipeRefreshLayout.class);
        target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
        target.emptyContent = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'emptyContent'", NoDataView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Copying target to a local and then nulling the field lets the rest of unbind work on the
        // fragment, while a repeat call throws at the check above.
        this.target = null;

        target.llContent = null;
        target.sflVideo = null;
        target.sflEmpty = null;
        target.rvVideo = null;
        target.emptyContent = null;
    }
}
