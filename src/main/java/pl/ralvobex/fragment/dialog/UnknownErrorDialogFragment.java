/*
 * Shows a full-screen error dialog that cannot be cancelled; its OK and close buttons both finish
 * the host activity. The logo follows the stored display settings: contrast mode shows the plain
 * logo tinted with the contrast logo colour. Otherwise any tint is removed and the dark logo is
 * used unless dark mode is turned off, since dark mode defaults to on.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import pl.ralvobex.base.BaseFragmentDialogFullScreen;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.utils.ColorUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class UnknownErrorDialogFragment extends BaseFragmentDialogFullScreen {
    @BindView(R.id.iv_tb_logo)
    public ImageView imvLogo;

    public UnknownErrorDialogFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unknow_error;
    }

    @Override
    public void onCreateView(View view) {
        setCancelable(false);
        boolean enableContrast = PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_CONTRAST_ENABLED", false);
        if (enableContrast) {
            imvLogo.setImageResource(R.drawable.ic_logo);
            imvLogo.setColorFilter(ColorUtils.getLogoColor(getContext()));
        } else {
            // Both the colour filter and the background tint are cleared, so no earlier tint
            // colours the normal logo.
            imvLogo.clearColorFilter();
            imvLogo.setBackgroundTintList(null);
            if (PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_DARK_MODE_ENABLED", true)) {
                imvLogo.setImageResource(R.drawable.ic_logo_dark);
            } else {
                imvLogo.setImageResource(R.drawable.ic_logo);
            }
        }
    }

    @OnClick({R.id.rl_ok, R.id.iv_menuRight})
    public void closeError() {
        getBaseActivity().finish();
    }
}
