package pl.ralvobex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.activity.SplashActivity;
import pl.ralvobex.adapter.VideoAdapter;
import pl.ralvobex.category.CompetitionFragment;
import pl.ralvobex.category.FavoriteFragment;
import pl.ralvobex.category.LiveVideoFragment;
import pl.ralvobex.category.SubCategoryFragment;
import pl.ralvobex.category.TvChannelFragment;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.category.TodayCategoryFragment;
import pl.ralvobex.category.TodayCategoryPresenter;
import pl.ralvobex.fragment.HomeFragment;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.fragment.WelcomeFragment;
import pl.ralvobex.fragment.dialog.ThemeDialogFragment;
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.network.ServerSetting;
import pl.ralvobex.start.StartFlow;
import pl.ralvobex.utils.Utility;
import stubs.server.StandInServer;

import ralvobex.cyfrowy.pl.ralvobex.R;

/** The home screen from MainActivity and HomeFragment against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    // One server for the class: the app keeps its Retrofit clients (and so the address) between tests.
    static HttpServer server;
    /**
     * The server's base URL, used to build RPC calls and to check the contest page address.
     */
    static String base;
    ActivityController<MainActivity> controller;
    MainActivity main;
    HomeFragment home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0),
                new File(StandInServer.DATA_FILE));
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before any activity is built, so the app's clients point at this port.
        System.setProperty(ServerSetting.PROPERTY, base);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop(0);
    }

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume before the fragment is
        // pushed.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        home = new HomeFragment();
        main.pushFragment(R.id.fl_contentFrame, home, false, false);
        // tabs() is null until HomeFragment is added and its nested MainFragment exists, so both
        // are checked before the tab count.
        idle(() -> tabs() != null && tabs().tabs.getTabCount() > 0);
    }

    /**
     * Runs the main looper in 50 ms steps, with 20 ms real sleeps between them, until the
     * condition holds or 20 seconds pass. It never fails on time-out, so callers assert
     * afterwards. With () -> false it always runs the full 20 seconds, as a fixed wait for
     * background work.
     */
    static void idle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the caller's assertions then decide the
                // outcome.
                return;
            }
        }
    }

    MainFragment tabs() {
        // Returns null while HomeFragment is detached, rather than calling into its child fragment
        // manager.
        return home.isAdded() ? (MainFragment) home.getChildFragmentManager().findFragmentById(R.id.fr_main_content) : null;
    }

    @Test
    public void tabsFromServer() {
        // Today and Favourites, the server's three categories, then Live and TV.
        assertEquals(7, tabs().tabs.getTabCount());
    }

    @Test
    public void liveAndTvTabsListTheirChannels() {
        // Index 6 is the last of the seven tabs; moving there lets the pager create the Live and
        // TV pages.
        tabs().viewpager.setCurrentItem(6);
        idle(() -> false);
        for (androidx.fragment.app.Fragment page : tabs().getChildFragmentManager().getFragments()) {
            if (page instanceof LiveVideoFragment) {
                assertTrue(((LiveVideoFragment) page).categoryAdapter.getItemCount() > 0);
            } else if (page instanceof TvChannelFragment) {
                assertTrue(((TvChannelFragment) page).categoryAdapter.getItemCount() > 0);
            }
        }
        // Both pages must exist; otherwise the loop above would check nothing and still pass.
        assertEquals(2, tabs().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveVideoFragment || f instanceof TvChannelFragment).count());
    }

    @Test
    public void categoryTabListsTheServersItems() {
        // A tap on the first server category (Wiadomości), whose page the server fills.
        tabs().tabs.getTabAt(2).view.performClick();
        // Waits until the page for category 5011037 lists item m1, then checks the pager moved to
        // that tab.
        idle(() -> lists(category(5011037), "m1"));
        assertEquals(2, tabs().viewpager.getCurrentItem());
        assertTrue(lists(category(5011037), "m1"));
    }

    SubCategoryFragment category(int id) {
        return (SubCategoryFragment) tabs().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SubCategoryFragment && ((SubCategoryFragment) f).category.getId() == id).findFirst().orElse(null);
    }

    static boolean lists(SubCategoryFragment page, String id) {
        // Returns false rather than throwing while the page or its adapter does not exist yet, so
        // it can be polled.
        return page != null && page.adapter != null && page.adapter.getmStaffRecommendItemResponses().stream().anyMatch(i -> id.equals(i.getId()));
    }

    /** The contest item (cpid 11) of the Today list that the server sends. */
    StaffRecommendItemResponse listedContest() {
        VideoAdapter adapter = (VideoAdapter) ((RecyclerView) today().getView().findViewById(R.id.rv_video)).getAdapter();
        // Waits for the contest to reach the adapter, because findFirst().get() below throws when
        // nothing matches.
        idle(() -> adapter.getmStaffRecommendItemResponses().stream().anyMatch(i -> i.getCpid() == 11));
        return adapter.getmStaffRecommendItemResponses().stream().filter(i -> i.getCpid() == 11).findFirst().get();
    }

    @Test
    public void contestLoadsAndGivesTheTabsBack() throws Exception {
        StaffRecommendItemResponse item = listedContest();
        CompetitionFragment contest = new CompetitionFragment();
        Bundle bundle = new Bundle();
        // The listed contest item goes into the fragment's arguments under EXTRA_ITEM.
        bundle.putSerializable("EXTRA_ITEM", item);
        contest.setArguments(bundle);
        // The MainFragment is kept before the push, so the same instance can be checked after the
        // back stack pops.
        MainFragment tabs = tabs();
        main.pushFragment(R.id.fl_contentFrame, contest, false, true);
        idle(() -> false);
        String page = shadowOf((android.webkit.WebView) contest.getView().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page.startsWith(base + "/contest"));
        // The page the WebView loads is there.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(page).openConnection()).getResponseCode());

        // Popping the back stack must bring the tab strip back to visible.
        main.getSupportFragmentManager().popBackStack();
        idle(() -> false);
        assertEquals(View.VISIBLE, tabs.tabs.getVisibility());
    }

    @Test
    public void listGridToggle() {
        // Index 0 is the Today page.
        RecyclerView today = tabs().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_video);
        // Grid means a GridLayoutManager with more than one span; a single-span grid counts as a
        // list.
        boolean grid = today.getLayoutManager() instanceof GridLayoutManager
                && ((GridLayoutManager) today.getLayoutManager()).getSpanCount() > 1;
        home.getView().findViewById(R.id.iv_changeLayout).performClick();
        idle(() -> false);
        // Only asserts that the mode flipped, whichever mode it started in.
        assertNotEquals(grid, today.getLayoutManager() instanceof GridLayoutManager
                && ((GridLayoutManager) today.getLayoutManager()).getSpanCount() > 1);
    }

    @Test
    public void fontSizeAndContrast() {
        TextView percentage = home.getView().findViewById(R.id.tv_percentage);
        String before = percentage.getText().toString();
        home.getView().findViewById(R.id.iv_plus).performClick();
        // One step up must change the percentage text.
        assertNotEquals(before, percentage.getText().toString());

        home.getView().findViewById(R.id.cb_contrast).performClick();
        // Contrast shows vLineContrast in MainFragment; it is polled because it appears only after
        // the looper runs.
        idle(() -> tabs().vLineContrast.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tabs().vLineContrast.getVisibility());
    }

    static boolean listed(FavoriteFragment favourites, String id) {
        return favourites.categoryAdapter.getmStaffRecommendItemResponses().stream().anyMatch(i -> id.equals(i.getId()));
    }

    @Test
    public void starPutsIntoFavouritesAndTakesOut() {
        RecyclerView today = tabs().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_video);
        FavoriteFragment favourites = (FavoriteFragment) tabs().getChildFragmentManager().getFragments().get(1);
        idle(() -> today.findViewHolderForAdapterPosition(0) != null);
        // Reads the item's id before the tap, so the database and list checks follow that same
        // item.
        String id = ((VideoAdapter) today.getAdapter()).getmStaffRecommendItemResponses().get(0).getId();
        today.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_fav).performClick();
        // The star's write and the Favourites reload it posts run on two background threads:
        // once the row is stored, the list's own reload shows it.
        idle(() -> stored(id));
        favourites.refreshInSilent();
        idle(() -> listed(favourites, id));
        assertTrue(listed(favourites, id));

        idle(() -> today.findViewHolderForAdapterPosition(0) != null);
        // Tapping the star again removes the item; the view holder is fetched again because the
        // first one may have been rebound.
        today.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_fav).performClick();
        idle(() -> !stored(id));
        favourites.refreshInSilent();
        idle(() -> !listed(favourites, id));
        assertFalse(listed(favourites, id));
    }

    static boolean stored(String id) {
        // Room refuses the main thread, as the app's own reads do.
        return io.reactivex.Single.fromCallable(() -> RalvobexApplication.getCityDatabase().videoFavoriteDao()
                .getVideoFavorite(id) != null).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();
    }

    /** A call to the server's auth service, as the app's clients send it. */
    static com.google.gson.JsonObject auth(String method, String params) throws Exception {
        // Posts a JSON-RPC 2.0 body with a fixed id of 1 to /rpc/auth/. params is spliced in as
        // raw JSON, so callers must pass a well-formed object.
        java.net.HttpURLConnection call = (java.net.HttpURLConnection) new java.net.URL(base + "/rpc/auth/").openConnection();
        call.setDoOutput(true);
        call.setRequestProperty("Content-Type", "application/json");
        call.getOutputStream().write(("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"" + method + "\","
                + "\"params\":" + params + "}").getBytes("UTF-8"));
        // The reply is parsed as a JSON object; a status of 400 or above makes getInputStream
        // throw instead.
        return com.google.gson.JsonParser.parseReader(
                new java.io.InputStreamReader(call.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    /** A signed-in user: a session from the server's login, kept as the app keeps it. */
    static SessionResponse signIn() throws Exception {
        // Logs in by msisdn and maps the reply's result member onto SessionResponse.
        com.google.gson.JsonObject answer = auth("login", "{\"authData\":{\"msisdn\":\"600100200\"}}");
        SessionResponse session = new com.google.gson.Gson().fromJson(answer.get("result"), SessionResponse.class);
        // The session is stored as the app stores it, so the screens see a signed-in user.
        Utility.saveSession(session);
        return session;
    }

    @Test
    public void logoutBackToSplash() throws Exception {
        signIn();

        home.getView().findViewById(R.id.fab_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls, because Splash is started only after the logout completes.
        idle(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionEndedByTheServerLogsOutOnceAndTheUserSignsInAgain() throws Exception {
        SessionResponse session = signIn();
        // presenter is private, so it is read through field().
        TodayCategoryPresenter presenter = (TodayCategoryPresenter) field(today(), "presenter");
        // The first load is over (a refresh during a load is dropped).
        idle(() -> !presenter.loading);
        // The session ends on the server (a logout elsewhere); the next list load is refused (13401).
        auth("logout", "{\"authData\":{\"sessionToken\":\"" + Utility.createSessionToken(session.getSession(), "auth", "logout") + "\"}}");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = today().getView().findViewById(R.id.sfl_video);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) field(pull, "mListener")).onRefresh();
        SplashActivity splash = StartFlow.awaitStarted(SplashActivity.class);
        // The refused load must have removed the stored session.
        assertFalse(PreferencesHelper.getInstance(main).contains("PREF_SESSION"));
        // Splash tells the user (and logs out no more); the user starts again, signs in and stays on Home.
        assertEquals(main.getString(R.string.logout_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Splash starts nothing further after showing the message.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        StartFlow.click(StartFlow.await(splash, WelcomeFragment.class).getView(), R.id.bt_skip);
        ActivityController<MainActivity> again = StartFlow.started(MainActivity.class);
        StartFlow.await(StartFlow.sendPhone(again.get(), "600100200"), HomeFragment.class);
        // A pause and resume after signing in again must start no activity, so the new session
        // outlives a return to the foreground.
        again.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(again.get()).peekNextStartedActivity());
        assertTrue(StartFlow.shown(again.get()) instanceof HomeFragment);
    }

    TodayCategoryFragment today() {
        // Page 0 of MainFragment's child fragments is Today; the cast fails if that order changes.
        return (TodayCategoryFragment) tabs().getChildFragmentManager().getFragments().get(0);
    }

    /** The list at a size that lays out every row, as a tall screen would. */
    static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080 by 20000 pixel measure and layout, tall enough that every row gets a view
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses, so the field
        // must be declared there.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void todayRefreshesAndPages() throws Exception {
        TodayCategoryFragment today = today();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = today.getView().findViewById(R.id.sfl_video);
        VideoAdapter adapter = (VideoAdapter) ((RecyclerView) today.getView().findViewById(R.id.rv_video)).getAdapter();
        TodayCategoryPresenter presenter = (TodayCategoryPresenter) field(today, "presenter");
        // Waits for the first load to finish with rows, so the count taken next is the whole first
        // page.
        idle(() -> !presenter.loading && adapter.getCount() > 0);
        int rows = adapter.getCount();
        // Pull to refresh: the first page again, in place of the list.
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) field(pull, "mListener")).onRefresh();
        // isRefreshing is true straight after the call and turns false once the reload completes.
        assertTrue(pull.isRefreshing());
        idle(() -> !pull.isRefreshing());
        assertFalse(pull.isRefreshing());
        assertEquals(rows, adapter.getCount());
        // Load more: the next page (offset 20); the server's list ends before it, so nothing is added.
        today.onLoadMoreFromPlayer();
        idle(() -> !presenter.loading);
        // currentPage reaches 1 after one load-more, even though that page added no items.
        assertEquals(1, presenter.currentPage);
        assertEquals(rows, adapter.getCount());
    }

    @Test
    public void todaysTimedRefreshGoesOnAfterTheAppComesBack() throws Exception {
        TodayCategoryFragment today = today();
        TodayCategoryPresenter presenter = (TodayCategoryPresenter) field(today, "presenter");
        idle(() -> !presenter.loading);
        // The user leaves the app and comes back; the list's timed reload is due again.
        controller.pause().resume();
        // Checked straight after resume, without idling, so the runnable must have been posted by
        // the resume itself.
        assertTrue(((android.os.Handler) field(today, "handler")).hasCallbacks((Runnable) field(today, "refreshRunnable")));
    }

    @Test
    public void openItemAsContestBrowserOrPlayer() {
        VideoAdapter adapter = (VideoAdapter) ((RecyclerView) today().getView().findViewById(R.id.rv_video)).getAdapter();
        idle(() -> adapter.getCount() > 0);
        // getClickListener hands out the adapter's item click handler; the contest item must open
        // CompetitionFragment.
        VideoAdapter.getClickListener(adapter).onVideoClickListener(listedContest());
        // Runs the queued navigation now, so the content frame already holds the new fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_contentFrame) instanceof CompetitionFragment);
        // Popped at once, so the next click starts from the tab list again.
        main.getSupportFragmentManager().popBackStackImmediate();

        StaffRecommendItemResponse link = new StaffRecommendItemResponse();
        link.setType("url");
        link.setUrl("example.com/news");
        VideoAdapter.getClickListener(adapter).onVideoClickListener(link);
        android.content.Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/news", browser.getDataString());

        // A plain list item, row 0, opens the player, VideoFragment.
        VideoAdapter.getClickListener(adapter).onVideoClickListener(adapter.getmStaffRecommendItemResponses().get(0));
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_contentFrame) instanceof VideoFragment);
    }

    /** Butter Knife's click guard is static, re-armed by a posted task that an earlier test may have left. */
    static void armClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Passing null to setBoolean sets the static field.
        enabled.setBoolean(null, true);
    }

    @Test
    public void themePickerStoresAndAppliesTheTheme() throws Exception {
        // Fixes the starting theme at light; choosing the first colour row is then expected to
        // store and apply the dark theme.
        home.onApplyTheme(R.style.AppLightTheme);
        View content = today().getView().findViewById(R.id.ll_content);
        home.navigateChangeTheme();
        ShadowLooper.idleMainLooper();
        ThemeDialogFragment picker = home.themeDialog;
        // The picker list is laid out by hand so that row 0 has a view holder to click.
        laidOut(picker.rvColor).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Re-armed between the row click and Apply, because the row click may have shut the guard
        // and the looper has not run since.
        armClicks();
        picker.rlApply.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.style.AppDarkTheme, PreferencesHelper.getInstance(main).getInt("PREF_THEME", 0));
        assertEquals(ColorUtils.getMainColor(new android.view.ContextThemeWrapper(main, R.style.AppDarkTheme)),
                ((android.graphics.drawable.ColorDrawable) content.getBackground()).getColor());
        assertFalse(picker.isAdded());
    }

    @Test
    public void backTwiceExits() {
        // The first back only shows the confirm toast and keeps the activity; the second finishes
        // it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.confirm_back), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
