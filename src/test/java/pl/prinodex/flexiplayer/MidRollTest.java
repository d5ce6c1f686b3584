/*
 * Checks that an advert source placed between two pieces of one content track starts about one
 * second after content playback starts. A loopback HTTP server answers every path with the same
 * three-byte body. Robolectric's ShadowMediaPlayer is given the durations for the content and
 * advert URLs, so playback is simulated rather than decoded. A state listener records each STARTED
 * state with a flag for the advert and the looper clock. The test then pumps the main looper until
 * the advert has started and compares the first and last timestamps.
 */
package pl.prinodex.flexiplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.quality.Track;
import pl.prinodex.flexidata.sources.AdSourceMidroll;
import pl.prinodex.flexidata.sources.Source;
import pl.prinodex.flexidata.sources.VideoAd;
import pl.prinodex.flexidata.sources.VideoSourcePlain;
import pl.prinodex.flexigui.views.SimplePlayer;
import pl.prinodex.flexiplayer.player.AllPlayersFactory;
import pl.prinodex.flexiplayercore.player.GenericPlayer;

/** Adverts: content split at a mid-roll placement of 1 s leaves for the advert when it reaches 1 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MidRollTest {

    @Test
    public void midRollFiresAtItsPosition() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build every URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The declared length of 3 matches the three bytes written, so the response has a
            // fixed Content-Length.
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("mp4".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // MediaInfo gives the shadow player 60000 ms for the content URL and 5000 ms for the
        // advert, with no preparation delay; the URL must match the one the player opens exactly.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/content.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/ad.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<Track> content = Collections.singletonList(new Track(base + "/content.mp4", new Quality("320p")));
        // The 5000 passed here equals the duration given to the shadow for the advert URL.
        Source ad = new AdSourceMidroll(new Track(base + "/ad.mp4", new Quality("320p")), 5000,
                new VideoAd(base + "/click", null, null, new HashMap<>(), null, null));
        // Each entry is {1 if the started source was the advert object, otherwise 0;
        // SystemClock.uptimeMillis at that moment}.
        List<long[]> started = new ArrayList<>();

        FlexiPlayer flexiPlayer = new FlexiPlayer(RuntimeEnvironment.getApplication(),
                new SimplePlayer(RuntimeEnvironment.getApplication()), "test-agent", new AllPlayersFactory());
        // The sources run in order: content with arguments 0 and 1000, the advert, then content
        // with 1000 and 0.
        flexiPlayer.setSources(new ArrayList<>(Arrays.asList(new VideoSourcePlain(content, 0, 1000), ad,
                new VideoSourcePlain(content, 1000, 0))));
        flexiPlayer.setAutoPlay(true);
        flexiPlayer.setStateListener((state, source) -> {
            if (state == GenericPlayer.State.STARTED) {
                synchronized (started) {
                    // Reference equality marks only the advert, so both content sources record 0.
                    started.add(new long[]{source == ad ? 1 : 0, SystemClock.uptimeMillis()});
                }
            }
        });
        flexiPlayer.init();
        // Stops as soon as the latest STARTED entry came from the advert; 1000 rounds bound the
        // wait when it never starts.
        for (int i = 0; i < 1000 && (started.isEmpty() || started.get(started.size() - 1)[0] == 0); i++) {
            // idleFor moves the main looper clock forward 10 ms and runs what became due; the real
            // 20 ms sleep gives work outside the looper time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        // Releasing before the asserts means a failed assertion leaves neither the player nor the
        // server running.
        flexiPlayer.release();
        server.stop(0);

        // A first content start and a later advert start are both needed for the interval below.
        assertTrue(started.size() >= 2);
        // For example, content starting at uptime 100 and the advert at 1110 gives 1010 and
        // passes; an advert starting before 1000 ms of content fails.
        long contentMs = started.get(started.size() - 1)[1] - started.get(0)[1];
        assertTrue("advert began after " + contentMs + " ms of content", started.get(started.size() - 1)[0] == 1
                && contentMs >= 1000 && contentMs < 2000);
    }
}
