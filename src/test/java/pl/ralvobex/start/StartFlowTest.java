/*
 * Drives the app's start flow under Robolectric against a local HTTP server that StartFlow starts
 * on a free loopback port before each test and stops after it. Each test either launches
 * SplashActivity and follows it to MainActivity, or builds MainActivity directly with
 * StartFlow.main. It then waits, through the helpers that run the main looper in steps, for a
 * given fragment or started activity, and checks the stored preferences. StartFlow's constructor
 * resets the state that the app keeps for the process's life, so each test begins as a fresh
 * start. A test that needs other server data stops the default flow and builds a new one.
 */
package pl.ralvobex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.ralvobex.start.StartFlow.await;
import static pl.ralvobex.start.StartFlow.awaitStarted;
import static pl.ralvobex.start.StartFlow.click;
import static pl.ralvobex.start.StartFlow.idleUntil;
import static pl.ralvobex.start.StartFlow.prefs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pushwoosh.Pushwoosh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.ralvobex.activity.DeepLinkActivity;
import pl.ralvobex.activity.DynamicLinkActivity;
import pl.ralvobex.activity.SplashActivity;
import pl.ralvobex.category.CompetitionFragment;
import pl.ralvobex.constants.Constants;
import pl.ralvobex.fragment.HomeFragment;
import pl.ralvobex.fragment.NotRegisterWarningFragment;
import pl.ralvobex.fragment.PermissionFragment;
import pl.ralvobex.fragment.SimNotPlusFragment;
import pl.ralvobex.fragment.SplashFragment;
import pl.ralvobex.fragment.UpdateFragment;
import pl.ralvobex.fragment.WelcomeFragment;
import pl.ralvobex.home.MainActivity;

import ralvobex.cyfrowy.pl.ralvobex.R;

/** Start flow: from SplashActivity, or MainActivity as Splash starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Reassigned in the forced-update test, so that stop closes whichever server is current.
     */
    StartFlow flow;
    /**
     * Reaches the shadow application's queue of started activities and its granted permissions.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // The constructor points the system property ServerSetting.PROPERTY at the new server's
        // base URL, so the app's calls go to it.
        flow = new StartFlow();
    }

    @After
    public void stop() {
        // Clears the property and stops the server with no delay, so the next test's server gets
        // its own port.
        flow.stop();
    }

    @Test
    public void splashRefreshesConfigurationGetsClientIdAndOpensMain() {
        StartFlow.skipWelcome();
        // The slides were seen: a later start shows the Splash.
        SplashFragment fragment = await(StartFlow.launch(), SplashFragment.class);
        // Splash fills its today text before handing over to MainActivity.
        assertFalse(fragment.tvToday.getText().toString().isEmpty());

        MainActivity main = awaitStarted(MainActivity.class);
        // 3600000 ms is one hour: the lifetime stored from the fetched configuration.
        assertEquals(3600000L, prefs().getLong("PREF_CONFIG_IPLA_LIFE_TIME", 0L));
        // Only the prefix of the client id the server assigned is checked.
        assertTrue(prefs().getString("PREF_CLIENT_ID", "").startsWith("cid-"));
        await(main, PermissionFragment.class);
    }

    @Test
    public void configurationIsFetchedAgainOnlyOnceItsLifetimeIsOver() {
        // Launched here rather than through skipWelcome, so the test keeps SplashActivity and its
        // presenter.
        SplashActivity splash = StartFlow.launch();
        click(await(splash, WelcomeFragment.class).getView(), R.id.bt_skip);
        awaitStarted(MainActivity.class);
        // A last update one second ago is well inside the one-hour lifetime. Clearing the
        // navigation URL makes any refetch visible, because a refetch would write it again.
        prefs().putLong("PREF_CONFIG_IPLA_LAST_UPDATE", System.currentTimeMillis() - 1000L);
        prefs().putString("PREF_CONFIG_NAVIGATION_URL", "");
        splash.presenter.loadConfigurationIfNeeded(splash, () -> { });
        // A condition that never holds makes idleUntil run the looper for the full second, which
        // gives a wrongful refetch time to land.
        idleUntil(() -> false, 1000);
        assertEquals("", prefs().getString("PREF_CONFIG_NAVIGATION_URL", ""));

        // Exactly one lifetime ago, the configuration counts as expired, so it is fetched and the
        // URL is written again.
        prefs().putLong("PREF_CONFIG_IPLA_LAST_UPDATE", System.currentTimeMillis() - 3600000L);
        splash.presenter.loadConfigurationIfNeeded(splash, () -> { });
        idleUntil(() -> !prefs().getString("PREF_CONFIG_NAVIGATION_URL", "").isEmpty());
        // The navigation URL is built on this test's server base URL.
        assertEquals(flow.base + "/rpc/navigation/", prefs().getString("PREF_CONFIG_NAVIGATION_URL", ""));
    }

    @Test
    public void returningSignedInUserReachesHomeWithItsListAndRegistersForPush() {
        // A full first start and sign-in, so that the next launch is a returning user.
        StartFlow.signIn("600100200");
        MainActivity main = StartFlow.relaunch();
        // The session, with the user's account, crosses to MainActivity in a parcel, as on a device.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // writeToParcel throws for extras that cannot be parcelled, so reaching recycle proves the
        // session parcels; the parcel is then freed.
        main.getIntent().getExtras().writeToParcel(parcel, 0);
        parcel.recycle();
        HomeFragment home = await(main, HomeFragment.class);
        // Home adds its tab fragments later, so todayRows reads 0 until the list exists and has
        // rows.
        idleUntil(() -> todayRows(home) > 0);
        assertTrue(todayRows(home) > 0);
        // Home registers the device with the push library's token, kept once the server takes it.
        idleUntil(() -> !prefs().getString("PREF_PUSH_WOOSH_TOKEN", "").isEmpty());
        // The stored token must equal the one the push library holds.
        assertEquals(Pushwoosh.getInstance().getPushToken(), prefs().getString("PREF_PUSH_WOOSH_TOKEN", ""));
    }

    static int todayRows(HomeFragment home) {
        RecyclerView today = StartFlow.today(home);
        // Returns 0 while the list or its adapter is missing, which lets it be polled.
        return today == null || today.getAdapter() == null ? 0 : today.getAdapter().getItemCount();
    }

    @Test
    public void welcomeSkipStoresTheConfigurationThenLoadsTheSessionAndOpensMain() throws Exception {
        // The configuration answers after the client id would have.
        flow.answerLate("getConfiguration");
        // Built without the launcher intent that StartFlow.launch uses.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(await(splash, WelcomeFragment.class).getView(), R.id.bt_skip);
        MainActivity main = awaitStarted(MainActivity.class);
        assertTrue(prefs().getString("PREF_CLIENT_ID", "").startsWith("cid-"));
        // The server's minimum build (1) is below the app's: no forced update.
        idleUntil(() -> StartFlow.shown(main) instanceof PermissionFragment || StartFlow.shown(main) instanceof UpdateFragment);
        // Waiting for either fragment lets this assertion report which one appeared, instead of
        // timing out on one.
        assertTrue(StartFlow.shown(main) instanceof PermissionFragment);
    }

    @Test
    public void permissionsGrantedThenRoutingGoesOn() {
        // MainActivity as Splash starts it, with a session that holds no login.
        MainActivity main = StartFlow.main();
        click(await(main, PermissionFragment.class).getView(), R.id.rl_ok);
        // Grants the permission on the shadow, then delivers what the system dialog would: request
        // code 1 and result 0, which is PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{0});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button of the notification dialog, which sets PREF_NOTIFICATION_ON.
        click(dialog.getWindow().getDecorView(), android.R.id.button1);
        assertTrue(prefs().getBoolean("PREF_NOTIFICATION_ON", false));
        // A session without a login: the user is told to register.
        await(main, NotRegisterWarningFragment.class);

        // With the notification choice made, granting goes straight on with the routing.
        prefs().remove("PREF_ACCEPT_ALL_PERMISSION");
        // A second MainActivity, built with the notification choice already stored.
        MainActivity again = StartFlow.main();
        click(await(again, PermissionFragment.class).getView(), R.id.rl_ok);
        await(again, NotRegisterWarningFragment.class);
    }

    @Test
    public void olderThanTheServersMinimumBuildForcesUpdateToTheStoreOnTheFirstStart() throws Exception {
        // The default server is stopped first, so the new server with changed data takes over the
        // property.
        flow.stop();
        // A forceUpdateBuild of 99999 is above the app's build, so MainActivity shows the update
        // screen.
        flow = new StartFlow(StartFlow.dataWith(data -> data.getAsJsonObject("config").addProperty("forceUpdateBuild", 99999)));
        MainActivity main = StartFlow.skipWelcome();
        click(await(main, UpdateFragment.class).getView(), R.id.rl_update);
        // The update button starts a view intent, taken from the shadow's queue.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
    }

    @Test
    public void simOfAnotherOperatorNamesItAndOpensTheOperatorPage() {
        // With all permissions marked accepted, MainActivity goes past the permission screen.
        prefs().putBoolean("PREF_ACCEPT_ALL_PERMISSION", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A subscriber id that the app maps to another operator, whose name the screen then shows.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("260031234567890");
        MainActivity main = StartFlow.main();
        SimNotPlusFragment fragment = await(main, SimNotPlusFragment.class);
        assertTrue(((TextView) fragment.getView().findViewById(R.id.tv_simOperators)).getText().toString().contains("ORANGE"));
        click(fragment.getView(), R.id.rl_send);
        // Send opens the operator page as a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        // The right menu icon closes the app, so the activity is finishing.
        click(main.getWindow().getDecorView(), R.id.iv_menuRight);
        assertTrue(main.isFinishing());
    }

    @Test
    public void deepLinkOpensSplashThenMainOpensTheContest() {
        Uri link = Uri.parse("ralvobex://open?type=contest&id=7&cpid=3&url=contest.example/page");
        Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // DeepLinkActivity keeps the whole link in Constants.DEEP_LINK, which StartFlow's
        // constructor clears before each test.
        assertEquals(link.toString(), Constants.DEEP_LINK);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        prefs().putBoolean("PREF_ACCEPT_ALL_PERMISSION", true);
        // MainActivity reads the stored link and opens the contest, passing its item in the
        // arguments.
        CompetitionFragment contest = await(StartFlow.main(), CompetitionFragment.class);
        assertTrue(contest.getArguments().getSerializable("EXTRA_ITEM") != null);
    }

    @Test
    public void dynamicLinkThatPlayServicesCantResolveOpensSplash() {
        Uri link = Uri.parse("https://ralvobex.page.link/m1");
        Robolectric.buildActivity(DynamicLinkActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // The link is resolved asynchronously, so the test polls for the next started activity
        // before reading it.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
