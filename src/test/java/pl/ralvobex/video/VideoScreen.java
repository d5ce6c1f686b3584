/*
 * Builds the setup for each video test. It starts a server on a free loopback port, fed either the
 * full data file or one with an empty adverts list. It puts the server's base URL in a system
 * property and in the stored configuration, registers media info for three files and creates a
 * bare FragmentActivity with a container. Tests build it in @Before, open or play a VideoFragment,
 * wait with idleUntil (which drives Robolectric's main looper), and call close in @After.
 */
package pl.ralvobex.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonArray;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.VideoObject;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.fragment.HomeFragment;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.network.ServerSetting;
import pl.ralvobex.start.StartFlow;
import stubs.server.StandInServer;

import ralvobex.cyfrowy.pl.ralvobex.R;

/** Shared setup of the video-screen tests: the stand-in server, the configuration's service URLs, a host activity. */
public final class VideoScreen {
    /**
     * Bound to port 0, so the system picks a free port and parallel or repeated runs don't
     * collide. close stops it.
     */
    public final HttpServer server;
    /**
     * Scheme, loopback host and chosen port with no trailing slash, so every path below is
     * appended starting with a slash.
     */
    public final String base;
    public final FragmentActivity activity;

    /** adverts false: the ad server has none, so the content plays at once. */
    public VideoScreen(boolean adverts) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Resets PreferencesHelper's static mPrefs ahead of the getInstance call below.
        PreferencesHelper.mPrefs = null;
        // A fixed ANDROID_ID in Robolectric's secure settings, so every run reads the same device
        // id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d2e7b4a61");
        // Gson's JsonObject.add replaces an existing member, so the false case serves the same
        // data with its adverts list emptied.
        File data = adverts ? new File(StandInServer.DATA_FILE) : StartFlow.dataWith(json -> json.add("adverts", new JsonArray()));
        server = StandInServer.start(new InetSocketAddress("127.0.0.1", 0), data);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The same base is published under ServerSetting.PROPERTY. close clears it so the next
        // test can set its own port.
        System.setProperty(ServerSetting.PROPERTY, base);
        // What the configuration stores.
        PreferencesHelper prefs = PreferencesHelper.getInstance(app);
        prefs.putString("PREF_CONFIG_NAVIGATION_URL", base + "/rpc/navigation/");
        // The Widevine and pseudo DRM URLs point at the same endpoint of this server.
        prefs.putString("PREF_CONFIG_WIDEVINE_DRM_URL", base + "/rpc/drm/");
        prefs.putString("PREF_CONFIG_PSEUDO_DRM_URL", base + "/rpc/drm/");
        prefs.putString("PREF_CONFIG_USER_AGENT", "ralvobex_android/2.0.16");
        prefs.putString("PREF_PHONE_NUMBER", "600100200");
        for (String file : new String[]{"video.mp4", "video1080.mp4", "advert.mp4"}) {
            // Robolectric's ShadowMediaPlayer rejects a data source it has no MediaInfo or
            // exception for. Each file gets a duration of 30000 ms and a preparation delay of 0,
            // so prepare completes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/media/" + file), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        // setup() runs the activity through create, start, resume and visible, so fragments can be
        // added right away.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        // open() adds fragments into this container by the android.R.id.custom id.
        content.setId(android.R.id.custom);
        activity.setContentView(content);
    }

    public static StaffRecommendItemResponse item(String id, int cpid, String mediaType, String url) {
        // mediaType is passed both to the VideoObject and to the response. url stays null for
        // items played from the server's own data.
        return new StaffRecommendItemResponse(new VideoObject(id, cpid, mediaType), url, mediaType);
    }

    public VideoFragment open(VideoFragment fragment) {
        // commitNow attaches the fragment and creates its views before returning, whereas commit
        // would only queue the transaction.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        return fragment;
    }

    /** The player GUI showing now (advert or video), found in the fragment's views. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Home's Today list, where the user taps the first item: the video screen it opens. */
    public static VideoFragment openFirstOfToday() {
        // Uses a full MainActivity rather than this fixture's bare activity, because Home needs
        // the real content frame.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.pushFragment(R.id.fl_contentFrame, new HomeFragment(), false, false);
        return tapOfToday(main, 0);
    }

    /** The user scrolls Home's Today list to the item at that position and taps it: the video screen it opens. */
    public static VideoFragment tapOfToday(MainActivity main, int position) {
        // The RecyclerView only holds view holders for laid-out rows, so each round scrolls to the
        // position once the adapter has enough items. Each round then checks whether the holder
        // exists yet.
        StartFlow.idleUntil(() -> {
            RecyclerView list = main.findViewById(R.id.rv_video);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > position) {
                list.scrollToPosition(position);
            }
            return list != null && list.findViewHolderForAdapterPosition(position) != null;
        }, 20000);
        ((RecyclerView) main.findViewById(R.id.rv_video)).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.ll_video).performClick();
        return StartFlow.await(main, VideoFragment.class);
    }

    /** Opens the item and lets the player start. */
    public VideoFragment play(StaffRecommendItemResponse item) {
        VideoFragment fragment = open(VideoFragment.newInstance(item, true));
        // The first wait is needed: checking isPlaying before the player exists would throw a
        // NullPointerException inside the condition.
        idleUntil(() -> fragment.getmFlexiPlayer() != null);
        idleUntil(() -> fragment.getmFlexiPlayer().isPlaying());
        return fragment;
    }

    /** The watched percent VideoDao keeps for the id (Room is not read on the main thread), or null. */
    public static Integer timePlayed(String id) {
        try {
            // get() blocks the test until the worker thread's query finishes. Any failure,
            // including one thrown inside the query, is rethrown unchecked.
            Video video = Executors.newSingleThreadExecutor().submit(() ->
                    RalvobexApplication.getRalvobexDatabase().videoDao().getVideo(id)).get();
            return video == null ? null : video.getTimePlayed();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks the condition before each round and runs at most 500 rounds. Each round runs the main
     * looper's due tasks, then sleeps 20 ms so the server and other threads can progress, so the
     * wait ends after about 10 s of sleep. It never fails on timeout; callers assert afterwards. A
     * condition that is already true returns without idling.
     */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void close() {
        // A delay of 0 makes HttpServer stop without waiting for open exchanges.
        server.stop(0);
        System.clearProperty(ServerSetting.PROPERTY);
    }
}
