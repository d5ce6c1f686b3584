/*
 * Butter Knife binding for one city row: it finds the row container and the name label in the row
 * view and assigns them to the holder, then nulls them on unbind.
 */
package pl.ralvobex.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class CityAdapter$CityViewHolder_ViewBinding implements Unbinder {
    public CityAdapter.CityViewHolder target;

    @UiThread
    public CityAdapter$CityViewHolder_ViewBinding(CityAdapter.CityViewHolder target, View view) {
        this.target = target;

        // Required, typed lookups throw at bind time if an id is missing or has the wrong view
        // class.
        target.llCity = Utils.findRequiredViewAsType(view, R.id.ll_city, "field 'llCity'", LinearLayout.class);
        target.tvCity = Utils.findRequiredViewAsType(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CityAdapter.CityViewHolder target = this.target;
        // target is nulled before the fields, so a repeated unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llCity = null;
        target.tvCity = null;
    }
}
