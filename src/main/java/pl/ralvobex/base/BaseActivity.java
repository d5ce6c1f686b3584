/*
 * Base for the app's activities. On creation it can send a notification-launched main screen to
 * the splash screen, then records itself as the current activity, applies the contrast or saved
 * theme, fixes the orientation unless running on a tablet, and inflates and binds the subclass
 * layout. From onStart to onStop it is registered on the default EventBus and handles logout,
 * no-connection and server-error events on the main thread. Static flags shared by all subclasses
 * track back presses, focus and going to background, so a return to the foreground is reported
 * once. Fragment helpers work on the single fl_contentFrame container and on one progress dialog.
 */
package pl.ralvobex.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.ralvobex.activity.SplashActivity;
import pl.ralvobex.constants.Constants;
import pl.ralvobex.data.eventBus.LogoutEvent;
import pl.ralvobex.data.eventBus.NoConnectionEvent;
import pl.ralvobex.data.eventBus.Server5xxErrorEvent;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.fragment.HomeFragment;
import pl.ralvobex.fragment.SplashFragment;
import pl.ralvobex.fragment.dialog.NoInternetDialogFragment;
import pl.ralvobex.fragment.dialog.ProgressDialogFragment;
import pl.ralvobex.fragment.dialog.UnknownErrorDialogFragment;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.IntentUtils;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These flags are static, so every activity instance shares them. A back press followed by
     * loss of focus is treated as still focused, so leaving through back does not count as going
     * to the background.
     */
    public static boolean isBackPressed;
    public static boolean isWindowFocused;
    public static boolean isAppWentToBg;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public ProgressDialogFragment mProgressDialog;
    public NoInternetDialogFragment mNoInternetDialogFragment; // no internet
    public BackPressObserver mBackPressObserver;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //open event from notification
        if (this instanceof MainActivity) {
            // The splash screen is started in a fresh task only when no activity is recorded as
            // current and the intent carries the notification flag, and the flag is passed on. The
            // return skips theme, layout and binding for this instance, which is finishing.
            if (TextUtils.isEmpty(RalvobexApplication.getCurrentAct()) && getIntent().getBooleanExtra("KEY_NOTIFY_INTENT_TYPE_KEY", false)) {
                Intent intent = new Intent(RalvobexApplication.getAppContext(), SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("KEY_NOTIFY_INTENT_TYPE_KEY", true);
                startActivity(intent);
                finish();
                return;
            }
        }

        // This must come after the redirect check, because that check relies on no current
        // activity having been recorded yet.
        RalvobexApplication.setCurrentAct(this);

        // Contrast mode overrides the stored theme, and the stored theme falls back to the dark
        // style. The theme is set before setContentView so the layout inflates with it.
        if (PreferencesHelper.getInstance(this).getBoolean("PREF_CONTRAST_ENABLED", false)) {
            setTheme(R.style.AppContrastTheme);
        } else {
            setTheme(PreferencesHelper.getInstance(this).getInt("PREF_THEME", R.style.AppDarkTheme));
        }

        if (RalvobexApplication.getAppContext().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // getLayoutId is abstract, so each subclass supplies the layout that is inflated here
        // before ButterKnife binds its fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mProgressDialog = new ProgressDialogFragment();
        mNoInternetDialogFragment = new NoInternetDialogFragment();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the main screen is already showing the home fragment, a notification tap goes
        // straight to its notifications; in every other case only the static NOTIFY_RECEIVED flag
        // is set.
        if (intent.getBooleanExtra("KEY_NOTIFY_INTENT_TYPE_KEY", false)) {
            if (this instanceof MainActivity &&  getCurrentFragment() instanceof HomeFragment) {
                ((HomeFragment) getCurrentFragment()).navigateNotifications();
            } else {
                Constants.NOTIFY_RECEIVED = true;
            }
        }
    }

    public abstract int getLayoutId();

    public void registerBackPressObserve(BackPressObserver observer) {
        mBackPressObserver = observer;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionLogout(LogoutEvent event) {
        Utility.logOut(this, event.getResMsg(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onNoConnectionEvent(final NoConnectionEvent event) {
        if (mProgressDialog != null && mProgressDialog.isAdded()) {
            mProgressDialog.dismiss();
        }
        if (mNoInternetDialogFragment == null) {
            mNoInternetDialogFragment = new NoInternetDialogFragment();
        }

        mNoInternetDialogFragment.setRetryInternet(new NoInternetDialogFragment.RefreshNetwork() {
            @Override
            public void onClose() {
                if (getCurrentFragment() instanceof SplashFragment) {
                    finish();
                }
            }

            @Override
            public void onRefreshNetWork() {
                //do request when press refresh button
                event.getMvpNetworkView().retryNetWork();
            }
        });

        if (event.isDisplay()) {
            // The dialog is shown only when the event asks for it and it is not already flagged as
            // showing. On the splash screen, pending navigation is cancelled before it appears.
            if (!mNoInternetDialogFragment.getIsShowing()) {
                if (getCurrentFragment() instanceof SplashFragment) {
                    ((SplashFragment) getCurrentFragment()).cancelNavigate();
                }
                mNoInternetDialogFragment.show(getSupportFragmentManager(), NoInternetDialogFragment.class.getCanonicalName());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Example: a back press sets isBackPressed, and the focus loss that follows arrives with
        // hasFocus false. This resets isBackPressed and forces isWindowFocused to true, so the
        // next onStop does not set isAppWentToBg.
        isWindowFocused = hasFocus;
        if (isBackPressed && !hasFocus) {
            isBackPressed = false;
            isWindowFocused = true;
        }
    }

    /**
     * All three start variants play the same slide-in-from-right pair, and animFinishActivity
     * plays the reverse pair.
     */
    public void onStartNewActivity(Class<?> cls, Bundle bundle) {
        IntentUtils.startActivity(this, cls, bundle);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void onStartNewActivity(Class<?> cls) {
        IntentUtils.startActivity(this, cls);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void onStartNewActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void animFinishActivity() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public synchronized Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fl_contentFrame);
    }

    public synchronized void clearAllFragments() {
        try {
            // Popping with a null name and the inclusive flag removes every back-stack entry.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException ise) {
            // There's no way to avoid getting this if saveInstanceState has already been called.
        }
    }

    public synchronized void popFragment(boolean animated) {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Replaces whatever is in container res. With animated, the enter, exit, pop-enter and
     * pop-exit slides are set, and only with attached can a back press undo the change. Nothing
     * happens once the activity is finishing, and the commit is still allowed after state has been
     * saved.
     */
    public synchronized void pushFragment(int res, Fragment fragment, boolean animated, boolean attached) {
        if (isFinishing())
            return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animated) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }

        transaction.replace(res, fragment);
        if (attached)
            transaction.addToBackStack(null);

        transaction.commitAllowingStateLoss();
    }

    public synchronized void showProgress(boolean isShow) {
        // check exist progress dialog
        // this is fix null pointer
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogFragment();
        }

        try {
            // Shows the dialog only when it is neither added nor flagged as showing, and hides it
            // only when it is added. Any exception thrown by show or dismiss is dropped.
            if (isShow && !mProgressDialog.isAdded() && !mProgressDialog.getIsShowing()) {
                mProgressDialog.show(getSupportFragmentManager(), ProgressDialogFragment.class.getCanonicalName());
            } else if (!isShow && mProgressDialog.isAdded()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onStop() {
        // If the activity stops while its window has no focus, the app is marked as gone to the
        // background. Unregistering here pairs with the registration in onStart, so events arrive
        // only while the activity is started.
        if (!isWindowFocused) isAppWentToBg = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved.
    }

    @Override
    public void onStart() {
        // After a return from the background, the restart is reported through GemiusReport once
        // and the flag is cleared.
        if (isAppWentToBg) {
            GemiusReport.getInstance(BaseActivity.this).audienceExtra(BaseActivity.this, "Interfejs/Start_Aplikacji/Kolejny");
            isAppWentToBg = false;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onServer5xxError(Server5xxErrorEvent event) {
        UnknownErrorDialogFragment fragment = new UnknownErrorDialogFragment();
        fragment.show(getSupportFragmentManager(), UnknownErrorDialogFragment.class.getCanonicalName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the static FORCE_LOG_OUT flag is set, any activity that resumes runs the same
        // logout a LogoutEvent would trigger, using the shared logout message.
        if (Constants.FORCE_LOG_OUT) {
            onActionLogout(new LogoutEvent(Constants.MSG_LOG_OUT));
        }
    }
}
