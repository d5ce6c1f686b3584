/*
 * Fills the no-more-videos holder's background layout and message text fields from its row view,
 * and clears both fields on unbind.
 */
package pl.ralvobex.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class VideoAdapter$NoMoreVideo_ViewBinding implements Unbinder {
    public VideoAdapter.NoMoreVideo target;

    @UiThread
    public VideoAdapter$NoMoreVideo_ViewBinding(VideoAdapter.NoMoreVideo target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, if the id is missing or the view has another
        // type.
        target.rlNoMoreVod = Utils.findRequiredViewAsType(source, R.id.rl_noMoreVod, "field 'rlNoMoreVod'", RelativeLayout.class);
        target.tvNoMoreVod = Utils.findRequiredViewAsType(source, R.id.tv_noMoreVod, "field 'tvNoMoreVod'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAdapter.NoMoreVideo target = this.target;
        // A second unbind finds the target already nulled and throws instead of silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlNoMoreVod = null;
        target.tvNoMoreVod = null;
    }
}
