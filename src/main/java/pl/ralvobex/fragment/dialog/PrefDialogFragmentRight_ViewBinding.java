/*
 * Binds PrefDialogFragmentRight's list, submit row, half-star and OK button, and wires three
 * clicks. btn_ok and v_left go to onViewClicked, and iv_menuRight goes to onDismiss. unbind clears
 * the fields and detaches every listener before the base binding unbinds.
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

public class PrefDialogFragmentRight_ViewBinding extends BaseFragmentDialogFullScreen_ViewBinding {
    private PrefDialogFragmentRight target;

    /**
     * The clickable views are kept only so unbind can remove their listeners. iv_menuRight and
     * v_left have no field in the fragment.
     */
    private View btnOkView;
    private View menuRightView;
    private View leftView;

    @UiThread
    public PrefDialogFragmentRight_ViewBinding(final PrefDialogFragmentRight target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerview'", FaRecyclerView.class);
        target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
        target.ivHalfStar = Utils.findRequiredViewAsType(source, R.id.iv_half_star, "field 'ivHalfStar'", ImageView.class);
        // btn_ok is looked up once and serves as both the typed field and the click source, and
        // castView checks it is a Button.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        btnOkView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Bound to a method only. The tapped view is not passed on, because onDismiss takes no
        // argument.
        view = Utils.findRequiredView(source, R.id.iv_menuRight, "method 'onDismiss'");
        menuRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDismiss();
            }
        });
        // Shares onViewClicked with btn_ok, and the switch there tells the two apart by view id.
        view = Utils.findRequiredView(source, R.id.v_left, "method 'onViewClicked'");
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PrefDialogFragmentRight target = this.target;
        // Unbinding twice throws because target was nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerview = null;
        target.llSubmit = null;
        target.ivHalfStar = null;
        target.btnOk = null;

        // Removing the listeners drops their references to the fragment before the view fields are
        // released.
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        menuRightView.setOnClickListener(null);
        menuRightView = null;
        leftView.setOnClickListener(null);
        leftView = null;

        super.unbind();
    }
}
