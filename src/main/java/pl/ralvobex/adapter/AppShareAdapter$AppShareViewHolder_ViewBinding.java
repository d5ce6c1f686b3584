/*
 * Butter Knife binding for one share row: it finds the icon and label views in the row and assigns
 * them to the holder, then nulls them on unbind.
 */
package pl.ralvobex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class AppShareAdapter$AppShareViewHolder_ViewBinding implements Unbinder {
    public AppShareAdapter.AppShareViewHolder target;

    @UiThread
    public AppShareAdapter$AppShareViewHolder_ViewBinding(AppShareAdapter.AppShareViewHolder target, View source) {
        this.target = target;

        // Required, typed lookups: a missing id or a view of the wrong class throws here, with the
        // field name in the message.
        target.ivApp = Utils.findRequiredViewAsType(source, R.id.iv_app, "field 'ivApp'", ImageView.class);
        target.tvApp = Utils.findRequiredViewAsType(source, R.id.tv_app, "field 'tvApp'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppShareAdapter.AppShareViewHolder target = this.target;
        // Clearing target first makes any second unbind call fail with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivApp = null;
        target.tvApp = null;
    }
}
