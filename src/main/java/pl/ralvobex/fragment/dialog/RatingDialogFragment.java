/*
 * Shows a full-screen prompt for rating the app, with confirm, cancel and close controls. Each
 * click first dismisses the dialog and then acts by view id. Confirm asks RateAppUtils to open the
 * rating and logs a positive audience event. Cancel logs a negative event, turns the prompt off
 * and tells an optional listener, and close asks to be reminded later. The listener only hears
 * about a cancel click if it was set with setiNotRatingListener before that click.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import pl.ralvobex.base.BaseFragmentDialogFullScreen;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.RateAppUtils;
import pl.ralvobex.view.widget.CustomButton;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class RatingDialogFragment extends BaseFragmentDialogFullScreen {
    @BindView(R.id.rl_ratingCancel)
    public CustomButton cBtnCancel;

    @BindView(R.id.rl_ratingConfirm)
    public CustomButton cBtnConfirm;

    public INotRatingListener notRatingListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rating;
    }

    @OnClick({R.id.iv_menuRight, R.id.rl_ratingCancel, R.id.rl_ratingConfirm})
    public void onClick(View view) {
        // The dialog is closed before any branch runs, so every control ends the prompt whatever
        // it does next.
        dismiss();

        switch (view.getId()) {
            case R.id.rl_ratingCancel:
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Ocena/Negatywna");
                RateAppUtils.disableDialog();
                // The listener is optional, and with none set a cancel click only reports and
                // disables the prompt.
                if (notRatingListener != null) {
                    notRatingListener.onNotRating();
                }
                break;
            case R.id.rl_ratingConfirm:
                RateAppUtils.rateApp(getContext());
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Ocena/Pozytywna");
                break;
            case R.id.iv_menuRight:
                RateAppUtils.remindMeLater();
                break;
        }
    }

    @Override
    public void onCreateView(View view) {
        // ivMenuRight comes from the base class and gets a close icon here, and both buttons are
        // given the same red and dark red pair.
        ivMenuRight.setImageDrawable(ContextCompat.getDrawable(getBaseActivity(), R.drawable.ic_close_contrast_24dp));
        cBtnCancel.refreshState(R.color.colorRed, R.color.colorDarkRed);
        cBtnConfirm.refreshState(R.color.colorRed, R.color.colorDarkRed);
    }

    public void setiNotRatingListener(INotRatingListener notRatingListener) {
        this.notRatingListener = notRatingListener;
    }

    public interface INotRatingListener {
        void onNotRating();
    }
}
