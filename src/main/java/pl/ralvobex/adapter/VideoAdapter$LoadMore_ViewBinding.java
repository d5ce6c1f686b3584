/*
 * Binds the loading row's spinner from an inflated row onto a LoadMore holder's field. unbind
 * clears both that field and the stored target, so the binding no longer references the view.
 */
package pl.ralvobex.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class VideoAdapter$LoadMore_ViewBinding implements Unbinder {
    public VideoAdapter.LoadMore target;

    @UiThread
    public VideoAdapter$LoadMore_ViewBinding(VideoAdapter.LoadMore target, View source) {
        this.target = target;

        // Fails if the row has no view with this id, or if that view is not a SpinKitView.
        target.skvLoading = Utils.findRequiredViewAsType(source, R.id.skv_loading, "field 'skvLoading'", SpinKitView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAdapter.LoadMore target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.skvLoading = null;
    }
}
