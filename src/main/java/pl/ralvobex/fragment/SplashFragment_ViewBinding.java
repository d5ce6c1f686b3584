/*
 * Butter Knife binding for SplashFragment. The constructor looks up each of the seven splash views
 * by id and assigns it to the matching fragment field; the lookup throws if a view is missing or
 * has another type, and the field description is quoted in the error. No listeners are attached.
 * unbind nulls every field and can run only once.
 */
package pl.ralvobex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SplashFragment_ViewBinding implements Unbinder {
    public SplashFragment target;

    @UiThread
    public SplashFragment_ViewBinding(SplashFragment target, View source) {
        this.target = target;

        // These fields are null until this constructor runs and null again after unbind, so
        // fragment code that touches them must run in between.
        target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_splashTemperature, "field 'tvTemperature'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_splashTitle, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_splashSubTitle, "field 'tvSubTitle'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashFragment target = this.target;
        // Because target is cleared just below, any second unbind call fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToday = null;
        target.tvLocation = null;
        target.tvTemperature = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.ivIcon = null;
        target.ivBackground = null;
    }
}
