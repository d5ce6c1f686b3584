/*
 * Runs the screen where the user enters the activation token sent to their phone. onCreateView
 * reads the stored phone number and wires the verify button so it is enabled only while the token
 * field has text. It then either opens the keyboard for immediate entry or starts a sixty-second
 * resend countdown. A verify tap sends the token, device id and phone number to
 * AuthorizationPresenter, which answers through the AuthorizationMVPView callbacks here. The
 * verifying flag blocks repeated verify and resend taps until one of those callbacks clears it,
 * and resetResendViews returns the countdown, spinner and resend text to idle.
 */
package pl.ralvobex.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.data.error.ErrorCodeConstants;
import pl.ralvobex.data.error.ErrorResponse;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.mvpview.AuthorizationMVPView;
import pl.ralvobex.presenter.AuthorizationPresenter;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.view.GravityCompoundDrawable;
import pl.ralvobex.view.widget.CustomButton;
import pl.ralvobex.view.widget.TokenEditText;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class ActivateFragment extends BaseFragment implements AuthorizationMVPView {
    /**
     * The presenter is built with this fragment as its view, so its results come back through the
     * overridden callback methods below.
     */
    public AuthorizationPresenter authorizationPresenter = new AuthorizationPresenter(this);
    @BindView(R.id.rl_verify)
    public CustomButton rlVerify;
    @BindView(R.id.tv_resend)
    public TextView tvResend;
    @BindView(R.id.et_token)
    public TokenEditText etToken;
    @BindView(R.id.tv_waitResend)
    public TextView tvWaitResend;
    @BindView(R.id.tv_invalidCode)
    public TextView tvInvalidCode;
    @BindView(R.id.iv_requestToken)
    public ImageView ivRequestToken;
    @BindView(R.id.iv_requestTokenLoading)
    public ImageView ivTokenLoading;
    /**
     * Holds the running countdown so a new one can cancel it first; null until showResendingToken
     * first runs.
     */
    public ResendTimer resendTimer;
    /**
     * Loaded from preferences in onCreateView, falling back to an empty string, and passed with
     * each verify and resend request.
     */
    public String phoneNumber;
    /**
     * Set just before verifyToken and cleared in goToAuthorizationSuccess, authorizationFail and
     * onServerError.
     * While it is set, both verify and resend taps are ignored.
     */
    public boolean verifying = false;
    public TextWatcher tokenWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Keeps the verify button in step with the field: typing enables it, and clearing the
        // text, as the resend tap does with setText(""), disables it again.
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                rlVerify.setEnabled(true);
            } else rlVerify.setEnabled(false);
        }
    };

    /**
     * Stores the flag under BUNDLE_NOT_ACTIVATED; onCreateView reads it back, and a missing or
     * false value starts the resend countdown at once.
     */
    public static ActivateFragment newInstance(boolean isNotActive) {
        Bundle args = new Bundle();
        args.putBoolean("BUNDLE_NOT_ACTIVATED", isNotActive);
        ActivateFragment fragment = new ActivateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cancels any earlier countdown before starting a 60000 ms one that ticks every 60 ms, so only
     * one timer updates the resend text. The spinner shown here also blocks resend taps in onClick
     * until resetResendViews hides it.
     */
    @Override
    public void showResendingToken() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimer = new ResendTimer(60000L, 60L);
        resendTimer.start();
        ivRequestToken.setVisibility(View.GONE);
        ivTokenLoading.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.rotation_animation);
        ivTokenLoading.setAnimation(anim);
    }

    public final void resetResendViews() {
        // Called from the timer's onFinish and from server callbacks, which can arrive after the
        // fragment is detached, so the views are left alone then.
        if (!isAdded()) {
            return;
        }
        tvResend.setText(R.string.resend_token);
        ivRequestToken.setVisibility(View.VISIBLE);
        ivTokenLoading.clearAnimation();
        ivTokenLoading.setVisibility(View.GONE);
        tvInvalidCode.setVisibility(View.GONE);
        // Cancelling here stops the countdown when an error or an SMS token ends the wait early;
        // when onFinish calls this, the timer has already ended.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    public final void setTokenInputEnabled(boolean isEnable) {
        if (!isAdded()) {
            return;
        }
        etToken.setStateEnable(isEnable);
    }

    @OnClick({R.id.rl_verify, R.id.tv_resend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_verify:
                String token = etToken.getEditableText().toString();
                // The flag is set before the request goes out, so a second tap while the request
                // is pending sends nothing.
                if (!TextUtils.isEmpty(token) && !verifying) {
                    Utility.hideKeyboard(getContext());
                    verifying = true;
                    authorizationPresenter.verifyToken(getBaseActivity(), token, Utility.getDeviceId(getBaseActivity()), phoneNumber);
                }
                break;
            case R.id.tv_resend:
                // A visible spinner means the countdown is still running, so a resend is allowed
                // only after it finishes or the views are reset.
                if (ivTokenLoading.getVisibility() == View.VISIBLE || verifying) {
                    return;
                }
                // Clearing the field also disables the verify button through tokenWatcher.
                etToken.setText("");
                GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Autoryzacja/Wy\u015blij_kolejny_kod");
                authorizationPresenter.resendToken(getBaseActivity(), phoneNumber, Utility.getDeviceId(getBaseActivity()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_authorization;
    }

    @Override
    public void onCreateView(View view) {
        rlVerify.refreshState(R.color.colorRed, R.color.colorDarkRed);
        rlVerify.setEnabled(false);
        GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Interfejs/Autoryzacja/Weryfikuj_kod");
        phoneNumber = PreferencesHelper.getInstance(getBaseActivity()).getString("PREF_PHONE_NUMBER", "");
        etToken.addTextChangedListener(tokenWatcher);
        final Drawable drawable = ContextCompat.getDrawable(getBaseActivity(), R.drawable.token_error_icon);
        final Drawable centerDrawable = new GravityCompoundDrawable(drawable);
        // setCompoundDrawables draws a drawable within its own bounds, so the 30 by 30 bounds must
        // be set before the icon is attached to the two text views.
        drawable.setBounds(0, 0, 30, 30);
        centerDrawable.setBounds(0, 0, 30, 30);
        tvWaitResend.setCompoundDrawables(drawable, null, null, null);
        tvInvalidCode.setCompoundDrawables(drawable, null, null, null);
        etToken.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                etToken.setStateFocus(hasFocus);
            }
        });
        ivRequestToken.setImageResource(R.drawable.button_drawable_rotate);
        // Without arguments the flag stays false, which takes the countdown path.
        boolean isNotActive = false;
        if (getArguments() != null) {
            isNotActive = getArguments().getBoolean("BUNDLE_NOT_ACTIVATED");
        }
        if (isNotActive) {
            etToken.setStateEnable(true);
            // Posting defers showing the keyboard until after onCreateView has returned and the
            // token field is in place.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Utility.showKeyboard(getBaseActivity(), etToken);
                }
            });
        } else {
            showResendingToken();
        }
    }

    /**
     * Clears verifying and writes 0 to PREF_REGISTER_STATUS, then calls clearAllFragments before
     * pushing AuthorizationSuccessFragment into fl_contentFrame. The casts require the host
     * activity to be MainActivity.
     */
    @Override
    public void goToAuthorizationSuccess() {
        verifying = false;
        PreferencesHelper.getInstance(getContext()).
                putInt("PREF_REGISTER_STATUS", 0);
        Utility.hideKeyboard(getBaseActivity());
        getBaseActivity().clearAllFragments();
        ((MainActivity) getActivity()).setupLightHeader();
        getBaseActivity().pushFragment(R.id.fl_contentFrame, new AuthorizationSuccessFragment(), false, false);
    }

    @Override
    public void handleError(ErrorResponse errorResponse, String phoneNumber) {
        // ERROR_RULE_EXCEPTION resets the register status and opens the regulation screen with an
        // empty SessionResponse. ERROR_VERIFICATION_REQUIRED restarts the resend countdown. Any
        // other code shows the server's user message.
        switch (errorResponse.getCode()) {
            case ErrorCodeConstants.ERROR_RULE_EXCEPTION:
                PreferencesHelper.getInstance(getContext()).
                        putInt("PREF_REGISTER_STATUS", 0);
                ((MainActivity) getBaseActivity()).goToRegulationScreen(new SessionResponse());
                break;
            case ErrorCodeConstants.ERROR_VERIFICATION_REQUIRED:
                showResendingToken();
                break;
            default:
                onServerError(errorResponse.getData().getUserMessage());
        }
    }

    @Override
    public void showLoading(boolean showLoading) {
        ((MainActivity) getBaseActivity()).showLoading(showLoading);
    }

    @Override
    public void retryNetWork() {

    }

    @Override
    public void onUnknownError() {
        onServerError(getString(R.string.unknown_error_title));
    }

    /**
     * A null or empty message only clears verifying and leaves the error label and field state
     * untouched; otherwise the message is shown and the field is put into its error state.
     */
    @Override
    public void authorizationFail(String message) {
        verifying = false;
        if (message == null || TextUtils.isEmpty(message)) {
            return;
        }
        tvInvalidCode.setVisibility(View.VISIBLE);
        tvInvalidCode.setText(message);
        etToken.setStateError();
    }

    @Override
    public void onServerError(String errorMessage) {
        // Cleared before the isAdded check, so a reply that arrives after detachment still resets
        // the flag.
        verifying = false;
        if (!isAdded()) {
            return;
        }
        // Stopping the countdown and hiding the spinner makes resend tappable again; an empty
        // message stops here without showing an error.
        resetResendViews();
        if (!TextUtils.isEmpty(errorMessage)) {
            tvInvalidCode.setVisibility(View.VISIBLE);
            tvInvalidCode.setText(errorMessage);
            etToken.setStateError();
            Utility.hideKeyboard(getBaseActivity());
        }
    }

    /**
     * The isAdded check comes first because getString needs the fragment to be attached to a
     * context.
     */
    @Override
    public void onNoConnection() {
        if (!isAdded()) {
            return;
        }
        onServerError(getString(R.string.unknown_error_title));
    }

    /**
     * An empty token only disables verify. Otherwise the token fills the field, which enables
     * verify through tokenWatcher, the countdown stops, and setTokenInputEnabled(false) is applied
     * to the field.
     */
    public void showTokenFromSMS(String token) {
        if (!isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            rlVerify.setEnabled(false);
            return;
        }
        etToken.setText(token);
        resetResendViews();
        setTokenInputEnabled(false);
        ivRequestToken.setVisibility(View.VISIBLE);
    }

    // Counts down until another token may be requested
    public class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When the wait ends, the resend views return to idle and the token field is enabled
         * again.
         */
        @Override
        public void onFinish() {
            resetResendViews();
            setTokenInputEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isAdded()) {
                return;
            }
            // The cast binds before the division, so the long is narrowed and then divided as an
            // int, truncating: 59940 ms left shows 59, and 999 ms shows 0.
            tvResend.setText(getString(R.string.resending, (int) millisUntilFinished / 1000));
        }
    }
}
