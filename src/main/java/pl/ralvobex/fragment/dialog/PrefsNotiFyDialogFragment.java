/*
 * Full-screen prompt that asks the user to choose favourite categories. Building the view scales
 * it, marks the prefs as opened, tints the star and styles the OK button. OK posts ShowPrefsEvent
 * for a subscriber to act on and closes the prompt, while cancel just closes it.
 */
package pl.ralvobex.fragment.dialog;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import org.greenrobot.eventbus.EventBus;

import pl.ralvobex.base.BaseFragmentDialogFullScreen;
import pl.ralvobex.data.eventBus.ShowPrefsEvent;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.utils.ColorUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class PrefsNotiFyDialogFragment extends BaseFragmentDialogFullScreen {


    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(R.id.img_star)
    ImageView imgStar;
    @BindView(R.id.btn_ok)
    Button btnOk;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_prefs_notify;
    }

    @Override
    public void onCreateView(View view) {
        ViewGroupUtil.scaleUp(view, FontManager.getDefault().getScale());
        // Set as soon as the prompt is shown, whichever button is pressed afterwards.
        PreferencesHelper.getInstance(getActivity()).putBoolean("IS_OPEN_PREF", true);
        // SRC_IN keeps the star's shape and fills it with the normal colour for the current theme.
        imgStar.setColorFilter(ColorUtils.getNormalColor(getActivity()), PorterDuff.Mode.SRC_IN);
        btnOk.setBackgroundResource(R.drawable.bg_button_active);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_ok:
                // Posting before dismiss lets subscribers receive the event while this dialog is
                // still attached.
                EventBus.getDefault().post(new ShowPrefsEvent());
                dismiss();
                break;
        }

    }
}
