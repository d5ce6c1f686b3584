/*
 * Collects the user's mobile number, checks it and passes it to SendPhoneNumberPresenter for
 * registration. onCreateView styles the input, keeps the send button disabled until text is
 * entered and asks the presenter for a known number, which comes back through showPhoneNumber.
 * sendPhone requires nine digits, prefixes 48 and sends the number with a subscriber identifier.
 * Answers arrive through goToRegulationScreen, goToActivateScreen or goToAuthorizationSuccess, or
 * as a message through onServerError. Each of those four returns early when the fragment is no
 * longer added.
 */
package pl.ralvobex.fragment;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.mvpview.SendPhoneNumberMVPView;
import pl.ralvobex.presenter.SendPhoneNumberPresenter;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.PermissionUtils;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.view.GravityCompoundDrawable;
import pl.ralvobex.view.widget.CustomButton;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SendPhoneFragment extends BaseFragment implements SendPhoneNumberMVPView {

  /**
   * Created along with the fragment and given the fragment itself, so the presenter can call these
   * view methods from the first request onward.
   */
  public SendPhoneNumberPresenter presenter = new SendPhoneNumberPresenter(this);

  @BindView(R.id.et_phoneNumber)
  public EditText      etPhoneNumber;

  @BindView(R.id.ll_phoneNumber)
  public LinearLayout  llPhoneNumber;

  @BindView(R.id.tv_portalCode)
  public TextView      tvPortalCode;

  @BindView(R.id.tv_invalidNumber)
  public TextView      tvError;

  @BindView(R.id.rl_send)
  public CustomButton  rlSend;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_send_phonenumber;
  }

  @Override
  public void onCreateView(View view) {
    final Drawable d = ContextCompat.getDrawable(getBaseActivity(), R.drawable.token_error_icon);
    Drawable wd = new GravityCompoundDrawable(d);
    // The error icon is drawn at 30 by 30 pixels to the left of tvError's text;
    // setCompoundDrawables uses these bounds as given.
    d.setBounds(0, 0, 30, 30);
    wd.setBounds(0, 0, 30, 30);
    tvError.setCompoundDrawables(d, null, null, null);
    etPhoneNumber.addTextChangedListener(phoneTextWatcher);

    // The button starts disabled; phoneTextWatcher enables it once the field holds any text.
    rlSend.refreshState(R.color.colorRed, R.color.colorDarkRed);
    rlSend.setEnabled(false);

    // Gaining or losing focus swaps the input frame between its selected and normal backgrounds,
    // replacing whatever background was set before.
    etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          llPhoneNumber.setBackgroundResource(R.drawable.bg_input_phone_selected);
          etPhoneNumber.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.black));
          tvPortalCode.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.black));
        } else {
          llPhoneNumber.setBackgroundResource(R.drawable.bg_input_phone_normal);
          etPhoneNumber.setTextColor(getResources().getColor(R.color.black));
        }
      }
    });
    presenter.getPhoneNumber(getBaseActivity());
  }

  @Override
  public void onServerError(String message) {
    // Does nothing when the fragment is not attached to its activity.
    if (!isAdded()) {
      return;
    }
    tvError.setVisibility(View.VISIBLE);
    tvError.setText(message);
    // Focus is cleared before the invalid background is set, because losing focus makes the focus
    // listener apply the normal background. In the reverse order, that background would overwrite
    // the invalid one.
    etPhoneNumber.clearFocus();
    llPhoneNumber.setBackgroundResource(R.drawable.bg_input_phone_invalid);
    etPhoneNumber.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.black));
    tvPortalCode.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.black));
  }

  @Override
  public void retryNetWork() {

  }

  @Override
  public void onNoConnection() {

  }

  @Override
  public void onUnknownError() {

  }

  @OnClick(R.id.rl_send)
  public void sendPhone() {
    String phone = etPhoneNumber.getText()
        .toString();
    // Accepts exactly nine digits: 600123456 passes, while 60012345 or 600 123 456 fail and show
    // the invalid-number message through onServerError. An empty field fails on length.
    if (TextUtils.isDigitsOnly(phone) && phone.length() == 9) {
      GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Interfejs/Autoryzacja/Rejestracja");
      // The country code is added without a plus, so 600123456 is sent as 48600123456.
      phone = "48" + phone;

      // When Utility.isAndroidO() is false and READ_PHONE_STATE is not granted, nothing is sent. A
      // toast is shown and Utility.goToPermissionSetting is opened instead.
      if (!Utility.isAndroidO() && !PermissionUtils.isGranted(getBaseActivity(), Manifest.permission.READ_PHONE_STATE)) {
        ToastUtils.showShortToast(getBaseActivity(), getString(R.string.permission_msg));
        Utility.goToPermissionSetting(getBaseActivity());
        return;
      }
      // The third argument is the IMSI when Utility.getIMSI() returns non-empty text, and the
      // device ID otherwise; the fourth argument is always the device ID.
      presenter.sendPhoneNumber(getBaseActivity(),
          phone,
          !TextUtils.isEmpty(Utility.getIMSI()) ? Utility.getIMSI() : Utility.getDeviceId(getBaseActivity()),
          Utility.getDeviceId(getBaseActivity()));
    } else {
      onServerError(getString(R.string.invalid_phone_number));
    }
  }

  @Override
  public void goToRegulationScreen(String phoneNumber) {
    if (!isAdded()) {
      return;
    }
    PreferencesHelper.getInstance(getBaseActivity())
        .putString("PREF_PHONE_NUMBER", phoneNumber);
    ((MainActivity) getBaseActivity()).goToRegulationScreen(new SessionResponse());
  }

  @Override
  public void goToActivateScreen(String phoneNumber) {
    if (!isAdded()) {
      return;
    }
    PreferencesHelper.getInstance(getBaseActivity())
        .putString("PREF_PHONE_NUMBER", phoneNumber);
    // Besides the number, the activation path stores the current time in milliseconds under
    // PREF_ACTIVE_TIME_STAMP.
    PreferencesHelper.getInstance(getBaseActivity())
        .putLong("PREF_ACTIVE_TIME_STAMP", System.currentTimeMillis());
    ((MainActivity) getBaseActivity()).goToActiveScreen();
  }

  @Override
  public void goToAuthorizationSuccess() {
    if (!isAdded()) {
      return;
    }
    Utility.hideKeyboard(getBaseActivity());
    // As on the terms screen, the stack is emptied before the success fragment is pushed, so it
    // becomes the only fragment.
    getBaseActivity().clearAllFragments();
    ((MainActivity) getActivity()).setupLightHeader();
    getBaseActivity().pushFragment(R.id.fl_contentFrame, new AuthorizationSuccessFragment(), false, false);
  }

  public TextWatcher phoneTextWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Only emptiness is checked here; the digit and length rules are applied in sendPhone.
      if (TextUtils.isEmpty(s)) {
        rlSend.setEnabled(false);
      } else {
        rlSend.setEnabled(true);
      }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
  };

  @Override
  public void showLoading(boolean isLoading) {
    getBaseActivity().showProgress(isLoading);
  }

  @Override
  public void showPhoneNumber(String phone) {
    if (TextUtils.isEmpty(phone)) return;
    // Drops the prefix, e.g. "+48600123456" becomes "600123456" and "48600123456" becomes
    // "600123456". After a "+", three characters are dropped whatever they are. A bare number
    // starting with 48 loses those two digits only when it is longer than nine digits.
    if (phone.startsWith("+") && phone.length() > 4) {
      phone = phone.substring(3);
    } else if (phone.startsWith("48") && phone.length() > 9) {
      phone = phone.substring(2);
    }

    etPhoneNumber.setText(phone);
    // Focus and the keyboard go to the prefilled field so the number can be edited or confirmed
    // straight away.
    etPhoneNumber.requestFocus();

    Utility.showKeyboard(getBaseActivity(), etPhoneNumber);
  }
}
