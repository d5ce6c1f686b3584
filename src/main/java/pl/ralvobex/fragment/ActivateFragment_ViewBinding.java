/*
 * Connects ActivateFragment's annotated fields and its onClick handler to views in the inflated
 * layout, and undoes that in unbind. The constructor looks up each view by id, casts it to the
 * field's type and stores it on the fragment. Both clickable views also get a listener that
 * forwards to target.onClick, which tells them apart by view id. unbind may run only once, and
 * afterwards the fragment's view fields are null.
 */
package pl.ralvobex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralvobex.view.widget.CustomButton;
import pl.ralvobex.view.widget.TokenEditText;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class ActivateFragment_ViewBinding implements Unbinder {
    public ActivateFragment target;

    /**
     * The clickable views are kept here as well as on the fragment because unbind nulls the
     * fragment fields before it detaches these listeners.
     */
    public View rlVerifyView;
    public View tvResendView;

    @UiThread
    public ActivateFragment_ViewBinding(final ActivateFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, and castView does the same when the view has a different type.
        view = Utils.findRequiredView(source, R.id.rl_verify, "field 'rlVerify' and method 'onClick'");
        target.rlVerify = Utils.castView(view, R.id.rl_verify, "field 'rlVerify'", CustomButton.class);
        rlVerifyView = view;
        // DebouncingOnClickListener drops a click that arrives too soon after another, on top of
        // the fragment's own verifying guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'onClick'");
        target.tvResend = Utils.castView(view, R.id.tv_resend, "field 'tvResend'", TextView.class);
        tvResendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etToken = Utils.findRequiredViewAsType(source, R.id.et_token, "field 'etToken'", TokenEditText.class);
        target.tvWaitResend = Utils.findRequiredViewAsType(source, R.id.tv_waitResend, "field 'tvWaitResend'", TextView.class);
        target.tvInvalidCode = Utils.findRequiredViewAsType(source, R.id.tv_invalidCode, "field 'tvInvalidCode'", TextView.class);
        target.ivRequestToken = Utils.findRequiredViewAsType(source, R.id.iv_requestToken, "field 'ivRequestToken'", ImageView.class);
        target.ivTokenLoading = Utils.findRequiredViewAsType(source, R.id.iv_requestTokenLoading, "field 'ivTokenLoading'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivateFragment target = this.target;
        // A second call finds target already null and throws, so unbind is valid only once per
        // binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlVerify = null;
        target.tvResend = null;
        target.etToken = null;
        target.tvWaitResend = null;
        target.tvInvalidCode = null;
        target.ivRequestToken = null;
        target.ivTokenLoading = null;

        // Removing the listeners drops the references they hold to the fragment.
        rlVerifyView.setOnClickListener(null);
        rlVerifyView = null;
        tvResendView.setOnClickListener(null);
        tvResendView = null;
    }
}
