/*
 * Base for full-screen dialog fragments. onCreateDialog builds a title-less dialog with a
 * transparent, full-size window, and onCreateView inflates the subclass layout, binds it, turns an
 * optional iv_menuRight into a close button and runs the subclass hook. The atomic showing flag is
 * set at the start of show and cleared when showing fails or the dialog is dismissed. BaseActivity
 * reads it through getIsShowing so the same dialog is not shown twice.
 */
package pl.ralvobex.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import pl.ralvobex.view.widget.CustomImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public abstract class BaseFragmentDialogFullScreen extends DialogFragment {

    public View rootView;
    /**
     * Nullable because a layout may not contain this id; when the view is present it becomes a
     * visible close button wired to onDismiss.
     */
    @Nullable @BindView(R.id.iv_menuRight)
    public CustomImageView ivMenuRight;
    public BaseActivity baseActivity;
    /**
     * Set to true in show() before any early return and cleared in onDismiss or when show fails.
     */
    public final AtomicBoolean showing = new AtomicBoolean(false);

    public abstract int getLayoutId();

    public boolean isScaleFont() {
        return true;
    }

    public abstract void onCreateView(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike BaseFragment, this inflates a new root on every call.
        initRootView(inflater, container, false);
        ButterKnife.bind(this, rootView);
        if (ivMenuRight != null) {
            ivMenuRight.setVisibility(View.VISIBLE);
            ivMenuRight.setImageResource(R.drawable.ic_close_24dp);
        }
        onCreateView(rootView);
        if (isScaleFont()) {
            ViewGroupUtil.scaleUp(rootView, FontManager.getDefault().getScale());
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            baseActivity = (BaseActivity) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        RelativeLayout viewGroup = new RelativeLayout(getActivity());
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        // The empty full-size RelativeLayout only gives the window content. DialogFragment later
        // sets the view returned by onCreateView as the dialog's content.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewGroup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    public final void initRootView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Logs the concrete class name at error level each time a dialog inflates its layout.
        Log.e("screenname", this.getClass().toString());
        rootView = inflater.inflate(getLayoutId(), container, attachToRoot);
    }

    public boolean getIsShowing() {
        return showing.get();
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    @Optional
    @OnClick(R.id.iv_menuRight)
    public void onDismiss(){
        dismiss();
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // Because the flag is set before the already-showing check, a call made while the dialog
        // is visible leaves it true.
        showing.set(true);
        if (getDialog() != null && getDialog().isShowing())
            return;

        try {
            // Exceptions such as showing after state was saved are swallowed; showing is reset
            // to false.
            super.show(fm, tag);
        } catch (Exception e) {
            showing.set(false);
        }

        // This runs whether or not super.show succeeded, using rootView as it stands at the time
        // of the call.
        if (isScaleFont()) {
            ViewGroupUtil.scaleUp(rootView, FontManager.getDefault().getScale());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag becomes false only after the base class has handled the dismissal.
        super.onDismiss(dialog);
        showing.set(false);
    }
}
