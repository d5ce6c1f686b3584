/*
 * Shows the policy text in a WebView inside a dialog and styles it to match the contrast and
 * dark-mode preferences. onCreateView reads the contrast flag, tints the logo, prepares the
 * WebView and starts a RegulationPresenter load. The presenter answers through showRegulation with
 * either a URL or raw markup. The contrastEnabled field is set in onCreateView and read in
 * showRegulation, so the recolouring relies on onCreateView having run first. Toasts are shown
 * only while an activity is attached, and the other view callbacks do nothing here.
 */
package pl.ralvobex.fragment.dialog;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import pl.ralvobex.base.BaseFragmentDialogRefreshVideo;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.RegulationMVPView;
import pl.ralvobex.presenter.RegulationPresenter;
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.utils.ToastUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class PolicyDialogFragment extends BaseFragmentDialogRefreshVideo implements RegulationMVPView {

    @BindView(R.id.wv_regulation)
    WebView wvRegulation;
    @BindView(R.id.iv_tb_logo)
    ImageView ivTbLogo;

    /**
     * Read once per view creation, so a preference change made while the dialog is open only takes
     * effect the next time the view is built.
     */
    private boolean contrastEnabled;

    @Override
    public void onCreateView(View view) {
        // A missing key counts as contrast off.
        contrastEnabled = PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_CONTRAST_ENABLED", false);
        if (contrastEnabled) {
            ivTbLogo.setBackgroundTintList(ColorUtils.getLogoColorStateList(getContext()));
        } else {
            // Clearing both the colour filter and the tint list leaves the logo in its own
            // drawable colours.
            ivTbLogo.clearColorFilter();
            ivTbLogo.setBackgroundTintList(null);
        }
        // With a transparent background the dialog's own background shows behind the page instead
        // of the WebView's default fill.
        wvRegulation.setBackgroundColor(Color.TRANSPARENT);

        WebSettings webSettings = wvRegulation.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A fresh presenter is created on each view creation, and loadRegulation needs the
        // activity as its context. The result arrives later through showRegulation or the error
        // callbacks.
        RegulationPresenter presenter = new RegulationPresenter(this);
        presenter.loadRegulation(getBaseActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_policy;
    }

    @Override
    public void showLoading(boolean state) {

    }

    @Override
    public void showRegulation(String data, boolean isLoadUrl) {
        // A true isLoadUrl means data is an address that is handed straight to the WebView. A
        // false value means data is markup to render inline.
        if (isLoadUrl) {
            wvRegulation.loadUrl(data);
        } else {
            // The default is true, so a missing dark-mode key is treated as dark mode and leaves
            // "white" unchanged.
            boolean isDarkMode = PreferencesHelper.getInstance(getBaseActivity()).getBoolean("PREF_DARK_MODE_ENABLED", true);
            String html = data;
            // String.replace swaps every occurrence of the substring anywhere in the markup, and
            // contrast wins over dark mode. Example: "color:white" becomes "color:#fff600" with
            // contrast on, "color:black" with both flags off, and stays unchanged with contrast
            // off and dark mode on. The '#' brought in by the contrast colour is then
            // percent-encoded by the loadData step below.
            if (!html.isEmpty() && html.contains("white")) {
                if (contrastEnabled) {
                    html = html.replace("white", "#fff600");
                } else if (!isDarkMode) {
                    html = html.replace("white", "black");
                }
            }
            // loadData reads the markup as a data: URL, so '%' and '#' are percent-encoded; else
            // the page ends at the first '#'.
            wvRegulation.loadData(html.replace("%", "%25").replace("#", "%23"), "text/html; charset=utf-8", "UTF-8");
        }
    }

    @Override
    public void showToast(int message) {
        // getBaseActivity can be null once the fragment is detached, and in that case the toast is
        // skipped.
        if (getBaseActivity() != null) {
            ToastUtils.showShortToast(getBaseActivity(), message);
        }
    }

    @Override
    public void showToast(String message) {
        if (getBaseActivity() != null) {
            ToastUtils.showShortToast(getBaseActivity(), message);
        }
    }

    @Override
    public void goToAuthorizationSuccess() {

    }

    @Override
    public void onNoConnection() {

    }

    @Override
    public void retryNetWork() {

    }

    @Override
    public void onGetRulesFailed() {

    }

    @Override
    public void onAcceptRules() {

    }

    @Override
    public void onUnknownError() {

    }

    @Override
    public void onServerError(String errorMessage) {

    }
}
