/*
 * Binds PrefsDialogFragment's list, submit row, half-star and OK button, and routes clicks on
 * btn_ok and btn_cancel to its onViewClicked. unbind nulls the fields, detaches both listeners and
 * then lets the base binding unbind.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vn.fa.widget.FaRecyclerView;

import pl.ralvobex.base.BaseFragmentDialogFullScreen_ViewBinding;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class PrefsDialogFragment_ViewBinding extends BaseFragmentDialogFullScreen_ViewBinding {
    private PrefsDialogFragment target;

    /**
     * The views are kept so unbind can clear their listeners. btn_cancel has no field in the
     * fragment.
     */
    private View btnOkView;
    private View cancelView;

    @UiThread
    public PrefsDialogFragment_ViewBinding(final PrefsDialogFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerview'", FaRecyclerView.class);
        target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
        target.ivHalfStar = Utils.findRequiredViewAsType(source, R.id.iv_half_star, "field 'ivHalfStar'", ImageView.class);
        // btn_ok is found once and serves as both the field and the click source, and castView
        // checks it is a Button.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        btnOkView = view;
        // The debouncing wrapper drops a click that arrives before the previous one was handled,
        // so a double tap does not save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Shares onViewClicked with btn_ok, and the switch there tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PrefsDialogFragment target = this.target;
        if (target == null) {
            // A second unbind throws because target was cleared on the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerview = null;
        target.llSubmit = null;
        target.ivHalfStar = null;
        target.btnOk = null;

        // Listeners are detached so the views no longer hold the fragment.
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        super.unbind();
    }
}
