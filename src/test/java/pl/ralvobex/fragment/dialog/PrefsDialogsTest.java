package pl.ralvobex.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.eventBus.ShowPrefsEvent;
import pl.ralvobex.data.eventBus.UpdateFavCategoryEvent;
import pl.ralvobex.data.video.HashTagFavorite;
import pl.ralvobex.data.video.Category;
import pl.ralvobex.database.PreferencesHelper;
import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * The "set your preferences?" prompt leads to the category picker, whose OK keeps the ticked
 * server category in HashTagDatabase; the side panel's outside tap keeps nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsDialogsTest {
    private HttpServer server;
    private final int[] prefsAsked = {0};
    /**
     * Set by onTicked from the event payload; stays null until a checkbox is clicked while the
     * test is registered.
     */
    private Category ticked;

    @Before
    public void start() throws Exception {
        server = DialogHost.startServer();
    }

    @After
    public void stop() {
        DialogHost.stopServer(server);
    }

    @Subscribe
    public void onShowPrefs(ShowPrefsEvent event) {
        // Counts events, so the test can assert that exactly one prompt OK reached the bus.
        prefsAsked[0]++;
    }

    @Subscribe
    public void onTicked(UpdateFavCategoryEvent event) {
        // The payload is cast to Category; an event carrying another type would throw
        // ClassCastException here.
        ticked = (Category) event.getPayload();
    }

    /** Read off the main thread, as Room requires. */
    private static HashTagFavorite favourite(int id) {
        try {
            // Each read gets a new single-thread executor and get() blocks for the answer. Any
            // failure, the query's included, comes back wrapped in a RuntimeException. Null means
            // there is no favourite row for that id.
            return Executors.newSingleThreadExecutor().submit(() ->
                    RalvobexApplication.getHashTagDatabase().hashTagFavoriteDao().getFavoriteHashTag(id)).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Ticks the first category row once the list came from the server, and gives its category. */
    private Category tickFirst(com.vn.fa.widget.FaRecyclerView list) {
        // Waits for both server data and at least one laid-out row, because getChildAt(0) needs a
        // child view, not just adapter items.
        DialogHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // Registered only around the click, so ticked can only be set by this click.
        EventBus.getDefault().register(this);
        list.getChildAt(0).findViewById(R.id.check_box).performClick();
        EventBus.getDefault().unregister(this);
        // isFav being true shows the click ticked the row rather than clearing it.
        assertTrue(ticked.isFav());
        return ticked;
    }

    @Test
    public void promptLeadsToThePickerWhoseOkKeepsTheTickedCategory() {
        DialogHost host = DialogHost.start();
        EventBus.getDefault().register(this);
        PrefsNotiFyDialogFragment prompt = host.show(new PrefsNotiFyDialogFragment());
        DialogHost.click(prompt.rootView, R.id.btn_ok);
        EventBus.getDefault().unregister(this);
        assertEquals(1, prefsAsked[0]);
        // The prompt's OK also records that the preferences were opened.
        assertTrue(PreferencesHelper.getInstance(host).getBoolean("IS_OPEN_PREF", false));

        PrefsDialogFragment prefs = host.show(new PrefsDialogFragment());
        Category category = tickFirst(prefs.mRecyclerview);
        DialogHost.click(prefs.rootView, R.id.btn_ok);
        // Polls, because the save that follows OK is not done when the click returns.
        DialogHost.waitFor(() -> favourite(category.getId()) != null);
    }

    @Test
    public void sidePanelOutsideTapKeepsNothing() {
        DialogHost host = DialogHost.start();
        PrefDialogFragmentRight panel = host.show(new PrefDialogFragmentRight());
        Category category = tickFirst(panel.mRecyclerview);
        // v_left is the panel's outside area; tapping it closes without saving, so the favourite
        // read finds no row.
        DialogHost.click(panel.rootView, R.id.v_left);
        assertNull(favourite(category.getId()));
    }
}
