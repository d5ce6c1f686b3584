/*
 * Hosts the app's start-up flow in a single content frame. The presenter checks the session, taken
 * from the launch intent's extras or from cached JSON, and calls back one of the goTo methods,
 * each of which pushes a fragment into fl_contentFrame. Permission screens call requestPermission,
 * whose paths end in onPermissionsGranted; that asks about notifications when no choice is stored,
 * then reruns the session check. Back presses go first to open home panels, then to a back-press
 * observer, then to a double-press-to-exit rule.
 */
package pl.ralvobex.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.karan.churi.PermissionManager.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.ralvobex.base.BaseActivity;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.cache.MemCache;
import pl.ralvobex.category.CompetitionFragment;
import pl.ralvobex.data.eventBus.SmsMessageEvent;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.fragment.ActivateFragment;
import pl.ralvobex.fragment.HomeFragment;
import pl.ralvobex.fragment.NotRegisterWarningFragment;
import pl.ralvobex.fragment.PermissionFragment;
import pl.ralvobex.fragment.RegulationFragment;
import pl.ralvobex.fragment.SendPhoneFragment;
import pl.ralvobex.fragment.SimNotActiveFragment;
import pl.ralvobex.fragment.SimNotPlusFragment;
import pl.ralvobex.fragment.UpdateFragment;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.mvpview.MainMVPView;
import pl.ralvobex.presenter.MainPresenter;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.PermissionUtils;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class MainActivity extends BaseActivity implements MainMVPView {
    @BindView(R.id.iv_tb_logo)
    public ImageView ivLogo;
    @BindView(R.id.iv_menuRight)
    public ImageView ivMenuRight;
    @BindView(R.id.rl_toolBar)
    public RelativeLayout rlToolBar;
    @BindView(R.id.v_lineBar)
    public View vLineBar;
    @BindView(R.id.ll_mainActivity)
    public LinearLayout llMain;

    /**
     * Created at field initialisation with the application context's preferences, so it exists
     * before onCreate runs.
     */
    public MainPresenter presenter = new MainPresenter(this, PreferencesHelper.getInstance(RalvobexApplication.getAppContext()));

    /**
     * Set only by loadSessionResponse, which runs only when the launch intent has extras;
     * otherwise it stays null and is passed to the presenter as null.
     */
    public SessionResponse sessionResponse;

    public PermissionManager permissionManager;
    /**
     * Filled in onCreate and returned by permissionManager, so the requested set and the set
     * counted by reportPermissionState are the same list.
     */
    public List<String> permissions;

    public Snackbar snackbar;

    /**
     * True for 3 seconds after a first back press on the home screen; a second press in that
     * window finishes the activity.
     */
    public boolean backPressPending = false;

    public void checkStatus(SessionResponse sessionResponse) {
        presenter.checkSessionStatus(this, sessionResponse);
    }

    /**
     * Either button records the choice through the presenter and then reruns the session check
     * with the current sessionResponse, so the flow continues whichever answer is picked.
     */
    public final void showNotificationDialog() {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_notifications_white_24dp);
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_notify_title)
                .setMessage(R.string.permission_notify_msg)
                .setIcon(drawable)
                .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        presenter.setReceiveNotification(false);
                        presenter.checkSessionStatus(MainActivity.this, sessionResponse);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        presenter.setReceiveNotification(true);
                        presenter.checkSessionStatus(MainActivity.this, sessionResponse);
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the cached device info in MemCache once the activity is finishing.
        MemCache.getDefault().setCurentDeviceInfo(null);
    }

    public void loadDeviceConfig(String imsi) {
        // The imsi argument plays no part here; the check always uses the stored sessionResponse.
        presenter.checkSessionStatus(this, sessionResponse);
    }

    @Override
    public void goToAcceptPermission() {
        setupLightHeader();
        pushFragment(R.id.fl_contentFrame, new PermissionFragment(), false, false);
    }

    @Override
    public void goToActiveScreen() {
        setupLightHeader();
        boolean showNotRegisterMsg = false;
        // If the phone-entry screen is not already current, it is pushed first so it sits under
        // the activation screen, and the activation screen is told to show its not-registered
        // message.
        if (!(getCurrentFragment() instanceof SendPhoneFragment)) {
            pushFragment(R.id.fl_contentFrame, new SendPhoneFragment(), false, false);
            showNotRegisterMsg = true;
        }

        // Stores register status -2 before the activation screen is shown.
        PreferencesHelper.getInstance(this).putInt("PREF_REGISTER_STATUS", -2);
        pushFragment(R.id.fl_contentFrame, ActivateFragment.newInstance(showNotRegisterMsg), false, true);
    }

    @Override
    public void onNoConnection() {
    }

    @Override
    public void onServerError(String msg) {
    }

    @Override
    public void onUnknownError() {
    }

    @Override
    public void retryNetWork() {
    }

    @Override
    public void goToHomeScreen() {
        // All fragments are cleared first, so the permission or home screen becomes the only one.
        // The choice rests on the stored PREF_ACCEPT_ALL_PERMISSION flag, not on the current
        // runtime permission state.
        clearAllFragments();
        if (!PreferencesHelper.getInstance(this).getBoolean("PREF_ACCEPT_ALL_PERMISSION", false)) {
            setupLightHeader();
            pushFragment(R.id.fl_contentFrame, new PermissionFragment(), false, false);
        } else {
            pushFragment(R.id.fl_contentFrame, new HomeFragment(), false, false);
            // Runs only on the home branch, that is, once permissions have been accepted.
            Utility.registerPw(this);
        }
    }

    @Override
    public void goToRegisterScreen() {
        setupLightHeader();
        pushFragment(R.id.fl_contentFrame, new NotRegisterWarningFragment(), false, false);
    }

    @Override
    public void goToRegulationScreen(SessionResponse sessionResponse) {
        setupLightHeader();
        pushFragment(R.id.fl_contentFrame, RegulationFragment.newInstance(sessionResponse), false, false);
    }

    @Override
    public void goToSendPhone() {
        setupLightHeader();
        pushFragment(R.id.fl_contentFrame, new SendPhoneFragment(), false, false);
    }

    @Override
    public void goToSimNotActiveScreen() {
        setupLightHeader();
        pushFragment(R.id.fl_contentFrame, new SimNotActiveFragment(), false, false);
    }

    @Override
    public void goToSimNotPlus() {
        setupLightHeader();
        pushFragment(R.id.fl_contentFrame, new SimNotPlusFragment(), false, false);
    }

    @Override
    public void goToUpdateScreen(SessionResponse sessionResponse, boolean isForceUpdate) {
        setupLightHeader();
        pushFragment(R.id.fl_contentFrame, UpdateFragment.newInstance(sessionResponse, isForceUpdate), false, false);
    }

    public void hideToolBar(boolean hide) {
        // The toolbar and its divider line are shown or hidden together.
        rlToolBar.setVisibility(hide ? View.GONE : View.VISIBLE);
        vLineBar.setVisibility(!hide ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Log.d("MainActivity", "onBackPressed: stackCount: " + fragmentManager.getBackStackEntryCount());
        // With an empty back stack the activity is at its root screen, so a press here either is
        // consumed or leads to closing the app.
        if (fragmentManager.getBackStackEntryCount() < 1) {
            final Fragment frag = getCurrentFragment();
            if (frag instanceof HomeFragment) {
                final HomeFragment homeFragment = (HomeFragment) frag;
                // While the home screen's settings or menu panel is showing, the press is consumed
                // here and nothing else happens.
                if (homeFragment.isSettingShowing()) {
                    return;
                } else if(homeFragment.isMenuShowing()){
                    return;
                }
            }

            // Checked after the home panels but before the exit rule, so an observer can consume
            // the press on any root screen.
            if (mBackPressObserver != null && mBackPressObserver.onBackPressed()) {
                return;
            }

            // a second back press within 3 seconds on the home screen closes the app
            if (!backPressPending && frag instanceof HomeFragment) {
                backPressPending = true;
                // A new Handler here posts to the main looper, since back presses arrive on the
                // main thread.
                final Handler handleConfirmExit = new Handler();
                handleConfirmExit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressPending = false;
                    }
                }, 3000);
                ToastUtils.showShortToast(this, getString(R.string.confirm_back));
            } else {
                finish();
            }
        } else {
            // System UI is restored before the observer or the fragment pop, so it reappears even
            // when the observer consumes the press.
            Utility.showSystemUI(this);

            if (mBackPressObserver != null && mBackPressObserver.onBackPressed()) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MainActivity", "onCreate: ");

        // loadSessionResponse dereferences the extras, so it may run only when they are non-null.
        if (getIntent().getExtras() != null) {
            loadSessionResponse();
            presenter.checkSessionStatus(this, sessionResponse);
        }

        permissions = new ArrayList<>();
        // READ_PHONE_STATE is requested only when Utility.isAndroidO() is false; the location
        // permissions are requested in both cases.
        if (!Utility.isAndroidO()) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        permissionManager = new PermissionManager() {
            @Override
            public List<String> setPermission() {
                return permissions;
            }
        };

        // Built once with the copied message on llMain and reused by showSnackbar.
        snackbar = Snackbar.make(llMain, R.string.copied, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        // Clears the application's current-activity reference before the base class tears down.
        RalvobexApplication.setCurrentAct(null);
        super.onDestroy();
    }

    /**
     * Fallback order: the BUNDLE_DEVICE_CONFIG extra, then the presenter's cached JSON, then an
     * empty SessionResponse when the cache is empty or fails to parse, so a malformed cache never
     * throws here.
     */
    public final void loadSessionResponse() {
        sessionResponse = (SessionResponse) getIntent().getExtras().getSerializable("BUNDLE_DEVICE_CONFIG");
        if (sessionResponse == null) {
            String cacheSession = presenter.getCacheSessionData();
            if (TextUtils.isEmpty(cacheSession)) {
                sessionResponse = new SessionResponse();
            } else {
                try {
                    sessionResponse = new Gson().fromJson(cacheSession, SessionResponse.class);
                } catch (Exception ex) {
                    sessionResponse = new SessionResponse();
                }
            }
        }
    }

    @OnClick(R.id.iv_menuRight)
    public void onMenuRightClick() {
        // The right menu icon closes the activity only on the SIM-not-active or SIM-not-Plus
        // screens; on any other screen a click does nothing.
        if (getCurrentFragment() instanceof SimNotActiveFragment
                || getCurrentFragment() instanceof SimNotPlusFragment) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i("MainActivity", "onNewIntent: ");
        super.onNewIntent(intent);
    }

    @Override
    public void onPermissionsGranted() {
        // When a notification choice is already stored the session check runs straight away;
        // otherwise the dialog asks first and runs it after either answer.
        if (presenter.isSetNotificationOnOff()) {
            loadDeviceConfig(Utility.getIMSI());
        } else {
            showNotificationDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // An empty permissions array means the request was interrupted, so nothing is reported or
        // stored.
        if (permissions.length == 0) {
            return;
        }

        reportPermissionState();
        // When Utility.isAndroidO() is false, only READ_PHONE_STATE decides the outcome and the
        // location results are ignored. Denial opens an alert whose button leads to the app's
        // permission settings.
        if (!Utility.isAndroidO()) {
            if (PermissionUtils.isGranted(MainActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                PreferencesHelper.getInstance(this).putBoolean("PREF_ACCEPT_ALL_PERMISSION", true);
                onPermissionsGranted();
            } else {
                Utility.createAlertWithHandler(MainActivity.this,
                        getString(R.string.permission_required_title),
                        getString(R.string.permission_msg),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Utility.goToPermissionSetting(MainActivity.this);
                            }
                        }).show();
            }
        } else {
            // In this branch the accept flag is stored and the flow continues whatever the user
            // granted.
            PreferencesHelper.getInstance(this).putBoolean("PREF_ACCEPT_ALL_PERMISSION", true);
            onPermissionsGranted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Deep links are parsed on every resume, not only on first launch.
        if (presenter != null) {
            presenter.parseDeepLink();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSMSReceived(SmsMessageEvent event) {
        if (getCurrentFragment() instanceof ActivateFragment) {
            ((ActivateFragment) getCurrentFragment()).showTokenFromSMS(event.getToken());
        }
    }

    public void requestPermission() {
        // When Utility.isAndroidO() is false, an already granted READ_PHONE_STATE skips the
        // request. Otherwise a request is made only when neither location permission is granted,
        // so either one is enough. After a request, the result arrives in
        // onRequestPermissionsResult, which reports and continues.
        if (!Utility.isAndroidO()) {
            if (PermissionUtils.isGranted(MainActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                reportPermissionState();
                PreferencesHelper.getInstance(this).putBoolean("PREF_ACCEPT_ALL_PERMISSION", true);
                onPermissionsGranted();
            } else {
                permissionManager.checkAndRequestPermissions(MainActivity.this);
            }
        } else {
            if (!PermissionUtils.isGranted(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    !PermissionUtils.isGranted(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionManager.checkAndRequestPermissions(MainActivity.this);
            } else {
                PreferencesHelper.getInstance(this).putBoolean("PREF_ACCEPT_ALL_PERMISSION", true);
                onPermissionsGranted();
            }
        }
    }

    public void setIconMenuRight(int idResImg) {
        // A resource id of 0 hides the icon instead of setting an image.
        if (idResImg == 0) {
            ivMenuRight.setVisibility(View.GONE);
        } else {
            ivMenuRight.setVisibility(View.VISIBLE);
            ivMenuRight.setImageResource(idResImg);
        }
    }

    public void setupLightHeader() {
        // Sets a red status bar, the logo and a white toolbar with a light divider; each goTo
        // method calls this before pushing its screen except the home path.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorRed));
        ivLogo.setImageResource(R.drawable.ic_logo);
        rlToolBar.setBackgroundColor(getResources().getColor(R.color.white_default));
        vLineBar.setBackgroundColor(getResources().getColor(R.color.dark_white));
    }

    @Override
    public void showCompetition(StaffRecommendItemResponse item) {
        Fragment fragment = new CompetitionFragment();
        Bundle bundle = new Bundle();
        // The item reaches CompetitionFragment as a serializable argument under EXTRA_ITEM.
        bundle.putSerializable("EXTRA_ITEM", item);
        fragment.setArguments(bundle);

        pushFragment(R.id.fl_contentFrame, fragment, false, true);
    }

    @Override
    public void showLoading(boolean loading) {
        showProgress(loading);
    }

    public void showSnackbar() {
        snackbar.show();
    }

    @Override
    public void showVideoPlayer(final StaffRecommendItemResponse item) {
        final Fragment frag = getCurrentFragment();
        // The item goes to whichever player-capable fragment is current; on any other screen the
        // call does nothing.
        if (frag instanceof HomeFragment) {
            ((HomeFragment) frag).showVideoPlayer(item, true);
        } else if (frag instanceof VideoFragment) {
            ((VideoFragment) frag).renewPlayer(item);
        }
    }

    public final void reportPermissionState() {
        // Counts granted entries of permissions. For example, with three entries and two granted,
        // count is 2, which is below size 3 but above 0, so the partial event is sent. When none
        // are granted, nothing is reported.
        int count = 0;
        for (String p: permissions) {
            if (PermissionUtils.isGranted(MainActivity.this, p)) {
                count++;
            }
        }
        if (count == permissions.size()){
            GemiusReport.getInstance(this).audienceExtra(this, "Internal/Uprawnienia_pelne");
        } else if (count > 0) {
            GemiusReport.getInstance(this).audienceExtra(this, "Internal/Uprawnienia_niepelne");
        }
    }
}
