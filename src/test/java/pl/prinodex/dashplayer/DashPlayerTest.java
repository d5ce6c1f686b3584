/*
 * Serves a small static DASH manifest from a local HTTP server, asks GenericPlayer.Factory with
 * AllPlayersFactory to create a player for its URL, and polls until that player's ExoPlayer
 * reports the manifest's duration. The server records the User-Agent header of every request, so
 * the test can check that the agent passed to the factory was sent on each fetch. durationMs
 * returns -1 until a player exists and holds an exoPlayer, which is what the waiting loop relies
 * on.
 */
package pl.prinodex.dashplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.quality.Track;
import pl.prinodex.flexidata.sources.VideoSourcePlain;
import pl.prinodex.flexiplayer.player.AllPlayersFactory;
import pl.prinodex.flexiplayercore.player.GenericPlayer;

/** DASH: the player made for an .mpd builds its ExoPlayer source from that manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DashPlayerTest {
    /**
     * Declares a 10 s presentation (PT10S), which ExoPlayer reports as the 10000 ms duration
     * asserted below.
     */
    private static final String MPD = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
            + " mediaPresentationDuration=\"PT10S\" minBufferTime=\"PT2S\"><Period><AdaptationSet mimeType=\"video/mp4\">"
            + "<Representation id=\"v\" bandwidth=\"500000\" codecs=\"avc1.42c01e\" width=\"320\" height=\"180\">"
            + "<BaseURL>v.mp4</BaseURL><SegmentBase indexRange=\"0-99\"/>"
            + "</Representation></AdaptationSet></Period></MPD>";

    @Test
    public void buildsSourceFromMpd() throws Exception {
        List<String> agents = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets the same manifest, and each request's agent is recorded in arrival
            // order.
            agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] body = MPD.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/vod/manifest.mpd";
        List<GenericPlayer> players = new ArrayList<>();
        new GenericPlayer.Factory().createPlayer(new AllPlayersFactory(), RuntimeEnvironment.getApplication(),
                new VideoSourcePlain(new Track(url, new Quality("320p"))), new Quality("320p"), null, null, "test-agent",
                new GenericPlayer.Factory.PlayerCreationCallback() {
                    @Override
                    public void onPlayerCreated(GenericPlayer player) {
                        players.add(player);
                        // The player is initialised as soon as the callback delivers it, and the
                        // list lets the polling loop find it.
                        player.init(false);
                    }

                    @Override
                    public void onCreationFailed(Exception e) {
                    }
                }, null, null, null);
        // Waits at most 500 rounds of 20 ms, about 10 s, before asserting anyway.
        for (int i = 0; i < 500 && durationMs(players) != 10000; i++) {
            Thread.sleep(20);
        }
        server.stop(0);
        // Runs the tasks still queued on the main looper before the assertions read the player.
        shadowOf(Looper.getMainLooper()).idle();
        // The manifest's 10 s presentation reached ExoPlayer, fetched with the user agent like the type check before it.
        assertEquals(10000, durationMs(players));
        assertEquals("[test-agent, test-agent, test-agent]", agents.toString());
    }

    private static long durationMs(List<GenericPlayer> players) {
        // Casts to DashPlayer, so the test fails with a cast error if the factory picked another
        // player type.
        return players.isEmpty() || ((DashPlayer) players.get(0)).exoPlayer == null ? -1 : ((DashPlayer) players.get(0)).exoPlayer.getDuration();
    }
}
