/*
 * Entry screen that shows the splash or welcome fragment and, once a session response is ready,
 * moves on to MainActivity. The work is delegated to SplashCheckPresenter, and this class
 * implements the SplashCheckMVPView callbacks: goToSplash and goToWelcome swap the content
 * fragment, and goToMainScreen passes the response on. The error callbacks act only while
 * WelcomeFragment is current. loadSession, loadSessionFromUtility and checkSessionValid are public
 * methods that forward to the presenter.
 */
package pl.ralvobex.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.Gson;

import pl.ralvobex.base.BaseActivity;
import pl.ralvobex.cache.MemCache;
import pl.ralvobex.constants.Constants;
import pl.ralvobex.data.common.UserAgentData;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.fragment.SplashFragment;
import pl.ralvobex.fragment.WelcomeFragment;
import pl.ralvobex.fragment.dialog.UnknownErrorDialogFragment;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.mvpview.SplashCheckMVPView;
import pl.ralvobex.presenter.SplashCheckPresenter;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SplashActivity extends BaseActivity implements SplashCheckMVPView {

    @BindView(R.id.rl_toolBar)
    public RelativeLayout rlToolBar;
    @BindView(R.id.v_lineBar)
    public View vLineBar;

    /**
     * Built during field initialisation, so the presenter already exists when onCreate calls it.
     */
    public SplashCheckPresenter presenter = new SplashCheckPresenter(this);

    @Override
    public int getLayoutId() {
        // Reuses the activity_main layout; onCreate hides that layout's toolbar and line bar.
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("SplashActivity", "deviceId " + Utility.getDeviceId(this));
        Log.i("SplashActivity", "userAgent: " + new Gson().toJson(new UserAgentData(33)));
        Log.i("SplashActivity", "ua: " + Utility.getCachedUA(this));
        // Copies the notification flag that DeepLinkActivity forwards into a static field; it is
        // false when the extra is absent.
        Constants.NOTIFY_RECEIVED = getIntent().getBooleanExtra("KEY_NOTIFY_INTENT_TYPE_KEY", false);
        rlToolBar.setVisibility(View.GONE);
        vLineBar.setVisibility(View.GONE);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorRed));
        // Starts the presenter's first-open check, passing this activity as the context.
        presenter.checkIsFirstOpenApp(this);

        // KEY_CHANGED_SIM carries a string resource id. getInt returns 0 when the key is missing,
        // so the alert is shown only for a non-zero id.
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("KEY_CHANGED_SIM") != 0) {
            Utility.createAlertWithHandler(this, getString(getIntent().getExtras().getInt("KEY_CHANGED_SIM")), null)
                    .show();
        }
        // The cached current device info is reset to null each time this screen is created.
        MemCache.getDefault().setCurentDeviceInfo(null);
    }

    @Override
    public void onServerError(String errMssg) {
        if (getCurrentFragment() instanceof WelcomeFragment) {
            PreferencesHelper.getInstance(this).putBoolean("PREF_APP_FIRST_OPENED", true);
            showUnknownErrorDialog();
        }
    }

    @Override
    public void onUnknownError() {
        if (getCurrentFragment() instanceof WelcomeFragment) {
            PreferencesHelper.getInstance(this).putBoolean("PREF_APP_FIRST_OPENED", true);
            showUnknownErrorDialog();
        }
    }

    @Override
    public void onNoConnection() {
        // Same check and preference write as the other error callbacks, but no dialog is shown.
        if (getCurrentFragment() instanceof WelcomeFragment) {
            PreferencesHelper.getInstance(this).putBoolean("PREF_APP_FIRST_OPENED", true);
        }
    }

    public final void showUnknownErrorDialog() {
        UnknownErrorDialogFragment fragment = new UnknownErrorDialogFragment();
        fragment.show(this.getSupportFragmentManager(), UnknownErrorDialogFragment.class.getCanonicalName());
    }

    @Override
    public void retryNetWork() {
        // Retries only from WelcomeFragment, reloading the session with a null message.
        if (getCurrentFragment() instanceof WelcomeFragment) {
            loadSession(null);
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        showProgress(isLoading);
    }

    public void loadSession(String message) {
        presenter.loadDeviceSession(this, message);
    }

    /**
     * Configuration is requested before the device session, which is requested once it has ended.
     */
    public void loadSessionFromUtility() {
        presenter.loadConfigurationIfNeeded(this, () -> presenter.loadDeviceSession(this, null));
    }

    public void checkSessionValid(SessionResponse response) {
        presenter.checkSessionResponse(this, response);
    }

    @Override
    public void goToMainScreen(SessionResponse response) {
        Bundle bundle = new Bundle();
        // A null response still opens MainActivity, just without the BUNDLE_DEVICE_CONFIG extra.
        // finish then removes the splash screen from the back stack.
        if (response != null) {
            bundle.putSerializable("BUNDLE_DEVICE_CONFIG", response);
        }
        onStartNewActivity(MainActivity.class, bundle);
        finish();
    }

    @Override
    public void goToSplash() {
        pushFragment(R.id.fl_contentFrame, new SplashFragment(), false, false);
    }

    @Override
    public void goToWelcome() {
        pushFragment(R.id.fl_contentFrame, new WelcomeFragment(), false, false);
    }
}
