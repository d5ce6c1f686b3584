/*
 * Shows a full-screen dialog with the progress layout that the user cannot dismiss.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;

import pl.ralvobex.base.BaseFragmentDialogFullScreen;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class ProgressDialogFragment extends BaseFragmentDialogFullScreen {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_progress;
    }

    @Override
    public void onCreateView(View view) {
        // With setCancelable(false), back presses and outside touches leave the dialog open, so
        // only code can close it.
        setCancelable(false);
    }
}
