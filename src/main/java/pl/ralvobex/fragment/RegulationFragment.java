/*
 * Shows the terms of service in a WebView and lets the user accept them before registration
 * finishes. onCreateView wires the checkbox, creates RegulationPresenter with this fragment as its
 * view and asks it to load the terms; the answer arrives through showRegulation or
 * onGetRulesFailed. Accepting calls acceptRules, then onAcceptRules sends the phone number, and
 * goToAuthorizationSuccess replaces the fragment stack with AuthorizationSuccessFragment. The
 * click handlers and callbacks use presenter and the bound views, which onCreateView sets up.
 */
package pl.ralvobex.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import net.cachapa.expandablelayout.ExpandableLayout;

import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.data.device.DeviceInfoResponse;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.mvpview.RegulationMVPView;
import pl.ralvobex.presenter.RegulationPresenter;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class RegulationFragment extends BaseFragment implements RegulationMVPView {

  @BindView(R.id.ll_accept)
  public LinearLayout      llAccept;

  @BindView(R.id.cb_regulation)
  public CheckBox          cbRegulation;

  @BindView(R.id.rl_accept)
  public ExpandableLayout  rlAccept;

  @BindView(R.id.wv_regulation)
  public WebView wvRegulation;

  /**
   * Created in onCreateView, so it stays null until then; accept and the retry dialog both call
   * through it.
   */
  public RegulationPresenter presenter;

  @OnClick(R.id.rl_accept)
  public void accept() {
    GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Internal/Regulamin_zgoda");
    presenter.acceptRules(getBaseActivity());
  }

  public final void initWebView() {

    wvRegulation.setWebViewClient(new WebViewClient());
  }

  @OnClick(R.id.rl_regulation)
  public void toggleAccept() {
    // A tap on the row is forwarded to the checkbox, so the checked-change listener in
    // onCreateView runs just as it does for a direct tap.
    cbRegulation.performClick();
  }

  @Deprecated
  public static RegulationFragment newInstance(DeviceInfoResponse deviceInfoResponse) {
    RegulationFragment fragment = new RegulationFragment();
    // With null input the fragment gets no arguments bundle, which onCreateView handles as the
    // no-configuration branch.
    if (deviceInfoResponse == null) {
      return fragment;
    } else {
      Bundle mArgs = new Bundle();
      mArgs.putSerializable("BUNDLE_DEVICE_CONFIG", deviceInfoResponse);
      fragment.setArguments(mArgs);
    }
    return fragment;
  }

  public static RegulationFragment newInstance(SessionResponse response) {
    RegulationFragment fragment = new RegulationFragment();
    if (response == null) {
      return fragment;
    } else {
      Bundle mArgs = new Bundle();
      // Uses the same key as the deprecated overload, and onCreateView reads that key back as a
      // SessionResponse.
      mArgs.putSerializable("BUNDLE_DEVICE_CONFIG", response);
      fragment.setArguments(mArgs);
    }
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_regulation;
  }

  @Override
  public void onCreateView(View view) {
    GemiusReport.getInstance(getBaseActivity()).audienceExtra(getBaseActivity(), "Interfejs/Regulamin");
    // Each change toggles the accept area and recolours its container: checked uses
    // colorRegulation and unchecked uses colorRed.
    cbRegulation.setOnCheckedChangeListener((buttonView, isChecked) -> {
      rlAccept.toggle();
      if (isChecked) {
        llAccept.setBackgroundColor(getResources().getColor(R.color.colorRegulation));
      } else {
        llAccept.setBackgroundColor(getResources().getColor(R.color.colorRed));
      }
    });
    initWebView();
    presenter = new RegulationPresenter(this);

    SessionResponse sessionResponse;
    // The transparent background and JavaScript are set only when arguments were passed; without
    // arguments the WebView keeps its default settings.
    if (getArguments() != null) {
      sessionResponse = (SessionResponse) getArguments().getSerializable("BUNDLE_DEVICE_CONFIG");

      wvRegulation.setBackgroundColor(Color.TRANSPARENT);
      wvRegulation.getSettings().setJavaScriptEnabled(true);
    } else {
      sessionResponse = new SessionResponse();
    }

    // Loading starts on every view creation, so recreating the view fetches the terms again.
    presenter.loadRegulation(getBaseActivity());
  }

  @Override
  public void retryNetWork() {

  }

  @Override
  public void onNoConnection() {

  }

  @Override
  public void onServerError(String message) {

  }

  @Override
  public void onUnknownError() {

  }

  @Override
  public void showToast(String content) {
    ToastUtils.showShortToast(getBaseActivity(), content);
  }

  @Override
  public void showToast(int resid) {
    ToastUtils.showShortToast(getBaseActivity(), resid);
  }

  @Override
  public void onGetRulesFailed() {
    // The dialog can't be cancelled, so its only way out is retry. Retry calls loadRegulation
    // again, which can show this dialog again if it fails once more.
    new AlertDialog.Builder(getBaseActivity()).setMessage(R.string.rule_get_failed_title)
                                              .setPositiveButton(R.string.try_again, (dialog, which) -> {
                                                presenter.loadRegulation(getBaseActivity());
                                              })
                                              .setCancelable(false)
                                              .create()
                                              .show();
  }

  @Override
  public void onAcceptRules() {
    // Acceptance is followed directly by sending the phone number; success of that step comes back
    // through goToAuthorizationSuccess.
    presenter.sendPhoneNumber(getBaseActivity());
  }

  @Override
  public void goToAuthorizationSuccess() {
    Utility.hideKeyboard(getBaseActivity());
    // The back stack is cleared first, so the success screen is the only fragment left and Back
    // can't return to the terms.
    getBaseActivity().clearAllFragments();
    ((MainActivity) getActivity()).setupLightHeader();
    getBaseActivity().pushFragment(R.id.fl_contentFrame,
                                   new AuthorizationSuccessFragment(),
                                   false,
                                   false);
  }

  @Override
  public void showLoading(boolean isLoading) {
    getBaseActivity().showProgress(isLoading);
  }

  @Override
  public void showRegulation(String regulationContent, boolean isLink) {
    Log.e("RegulationFragment", "showRegulation "+isLink);
    // isLink chooses whether regulationContent is a URL to fetch or an HTML string to render in
    // place.
    if (isLink) {
      wvRegulation.loadUrl(regulationContent);
    } else {
      String content = regulationContent;
      if (!content.isEmpty()) {
        // Every occurrence of the text white becomes black, in markup and in visible text alike.
        // For example, color:white turns into color:black.
        content = content.replace("white", "black");
      }
      wvRegulation.loadData(
              content,
              "text/html; charset=utf-8",
              "UTF-8");
    }
  }
}
