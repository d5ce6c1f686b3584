/*
 * Runs two tests against a local HTTP server. The first serves small bodies chosen by extension,
 * wraps AllPlayersFactory to record which player class it creates for each URL extension, and
 * waits until the state listener sees STARTED. The second answers every request with 404 and
 * expects the error listener to receive PLAYER_CREATION_FAILED within 10 s. The server field is
 * shared with the After method, which stops it after either test.
 */
package pl.prinodex.flexiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.quality.Track;
import pl.prinodex.flexidata.sources.Source;
import pl.prinodex.flexidata.sources.VideoSourcePlain;
import pl.prinodex.flexigui.views.SimplePlayer;
import pl.prinodex.flexiplayer.player.AllPlayersFactory;
import pl.prinodex.flexiplayercore.player.GenericPlayer;
import pl.prinodex.flexiplayercore.player.MediaTypeExtractor;
import pl.prinodex.flexiplayercore.player.PlayerError;

/** Playing: FlexiPlayer with AllPlayersFactory picks the player by URL and an mp4 reaches playing; a source that
 * cannot be reached comes back as a creation failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlexiPlayerTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void picksPlayerByUrlAndPlaysMp4() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Sends a minimal HLS playlist for .m3u8, an empty static manifest for .mpd and the
            // literal text mp4 otherwise, which is enough for the URL and type checks but is not
            // real media.
            byte[] body = (path.endsWith(".m3u8") ? "#EXTM3U\n#EXTINF:10,\nseg.ts\n"
                    : path.endsWith(".mpd") ? "<MPD type=\"static\"></MPD>" : "mp4").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v";
        // The shadow media player must know a data source before it can prepare it. This entry
        // gives the mp4 a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + ".mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));

        Map<String, String> created = new TreeMap<>();
        // Records the extension and chosen player class for each creation; the map is locked
        // because creation may run off the test thread.
        AllPlayersFactory factory = new AllPlayersFactory() {
            @Override
            public GenericPlayer createPlayer(GenericDrmCallback drmCallback, MediaTypeExtractor extractor, boolean hint) {
                GenericPlayer player = super.createPlayer(drmCallback, extractor, hint);
                synchronized (created) {
                    // The key is the text from the last dot, for example .m3u8 for base + ".m3u8".
                    created.put(extractor.url.substring(extractor.url.lastIndexOf('.')), player.getClass().getSimpleName());
                }
                return player;
            }
        };
        List<GenericPlayer.State> states = new ArrayList<>();
        FlexiPlayer flexiPlayer = new FlexiPlayer(RuntimeEnvironment.getApplication(),
                new SimplePlayer(RuntimeEnvironment.getApplication()), "test-agent", factory);
        List<Source> sources = new ArrayList<>();
        for (String ext : Arrays.asList(".mp4", ".m3u8", ".mpd")) {
            sources.add(new VideoSourcePlain(new Track(base + ext, new Quality("320p"))));
        }
        flexiPlayer.setSources(sources);
        flexiPlayer.setAutoPlay(true);
        flexiPlayer.setStateListener((state, source) -> {
            // Locked because state callbacks and the polling loop below may run on different
            // threads.
            synchronized (states) {
                states.add(state);
            }
        });
        flexiPlayer.init();

        // Each round idles the main looper so posted player work can run, then sleeps; it gives up
        // after about 10 s.
        for (int i = 0; i < 500 && !states.contains(GenericPlayer.State.STARTED); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // TreeMap orders keys alphabetically, which makes this string stable. It shows that a
        // player was created for all three sources.
        assertEquals("{.m3u8=AndroidPlayer, .mp4=AndroidPlayer, .mpd=DashPlayer}", created.toString());
        assertTrue(states.toString(), states.contains(GenericPlayer.State.STARTED));
        flexiPlayer.release();
    }

    @Test
    public void unreachableSourceReachesErrorListenerAsCreationFailure() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        BlockingQueue<PlayerError.Error> errors = new ArrayBlockingQueue<>(4);
        FlexiPlayer flexiPlayer = new FlexiPlayer(RuntimeEnvironment.getApplication(),
                new SimplePlayer(RuntimeEnvironment.getApplication()), "test-agent", new AllPlayersFactory());
        flexiPlayer.setSources(new ArrayList<>(Collections.singletonList(new VideoSourcePlain(
                new Track("http://127.0.0.1:" + server.getAddress().getPort() + "/gone.mp4", new Quality("320p"))))));
        flexiPlayer.setErrorListener((error, what, extra, data) -> errors.add(error.getError()));
        flexiPlayer.init();
        // poll waits up to 10 s and returns null on timeout, which fails the comparison.
        assertEquals(PlayerError.Error.PLAYER_CREATION_FAILED, errors.poll(10, TimeUnit.SECONDS));
    }
}
