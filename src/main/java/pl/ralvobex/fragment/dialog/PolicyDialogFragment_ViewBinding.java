/*
 * Connects PolicyDialogFragment's logo and WebView fields to views in the inflated hierarchy,
 * after the base binding has done its own binding. unbind clears them again before handing over to
 * the base.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import pl.ralvobex.base.BaseFragmentDialogFullScreen_ViewBinding;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class PolicyDialogFragment_ViewBinding extends BaseFragmentDialogFullScreen_ViewBinding {
    private PolicyDialogFragment target;

    @UiThread
    public PolicyDialogFragment_ViewBinding(PolicyDialogFragment target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has a
        // different type, and the quoted text names the field in that error.
        target.ivTbLogo = Utils.findRequiredViewAsType(source, R.id.iv_tb_logo, "field 'ivTbLogo'", ImageView.class);
        target.wvRegulation = Utils.findRequiredViewAsType(source, R.id.wv_regulation, "field 'wvRegulation'", WebView.class);
    }

    @Override
    public void unbind() {
        PolicyDialogFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the instance is marked unbound even if a later
        // step fails.
        this.target = null;

        target.ivTbLogo = null;
        target.wvRegulation = null;

        super.unbind();
    }
}
