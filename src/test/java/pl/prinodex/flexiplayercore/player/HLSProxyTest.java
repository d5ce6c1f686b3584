/*
 * Tests DefaultPlayerImpl's local HLS proxy and MediaTypeExtractor against a loopback HTTP server.
 * In the first test, the origin serves a two-segment playlist for .m3u8 paths and a fixed body for
 * any other path, and records the User-Agent of each request. After createHlsProxy, the playlist
 * and one segment are read through the URL the player reports as current. The second test serves a
 * playlist with no Content-Length and checks the type the extractor reports. The fetch helper
 * reads a whole response into a UTF-8 string.
 */
package pl.prinodex.flexiplayercore.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** HLS through the local proxy: the playlist is fetched with the user agent and its URLs point back at the proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HLSProxyTest {

    @Test
    public void servesPlaylistWithUrlsThroughProxy() throws Exception {
        List<String> agents = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // create already binds the socket, so the port can be read before start.
        String origin = "127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            // The playlist lists one absolute segment URL on the origin and one relative one, each
            // with EXTINF 10.
            byte[] body = (exchange.getRequestURI().getPath().endsWith(".m3u8")
                    ? "#EXTM3U\n#EXT-X-PROGRAM-DATE-TIME:2020-01-01T10:00:00Z\n#EXTINF:10,\nhttp://" + origin
                    + "/a.ts\n#EXTINF:10,\nb.ts\n" : "segment").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Only the context, the origin playlist URL and the user agent are given; every other
        // argument is null.
        DefaultPlayerImpl player = new DefaultPlayerImpl(null, RuntimeEnvironment.getApplication(),
                "http://" + origin + "/live/index.m3u8", "test-agent", null, null, null, null, null, null);
        player.createHlsProxy();
        try {
            // After createHlsProxy, the URL the player reports as current is expected to be served
            // by the proxy, not by the origin.
            String playlist = fetch(new URL(player.getCurrentUrl()));
            String proxy = "http://127.0.0.1:" + player.hlsProxy.getPort() + "/";
            assertTrue(playlist, playlist.contains(proxy + origin + "/a.ts\n"));
            // The relative b.ts is resolved against the proxied playlist URL, so the segment must
            // go through the proxy to the origin and come back.
            assertEquals("segment", fetch(new URL(new URL(player.getCurrentUrl()), "b.ts")));
            // There are exactly two origin requests, the playlist and b.ts, and both must carry
            // the player's user agent; a.ts is never fetched.
            assertEquals("[test-agent, test-agent]", agents.toString());
            // Two EXTINF entries of 10 s add up to 20000 ms.
            assertEquals(20000, player.getDuration());
        } finally {
            // Stopping in finally frees the proxy and the server even when an assertion fails.
            player.stopHls();
            server.stop(0);
        }
    }

    @Test
    public void protectedPlaylistSentChunkedIsSeenAsProtected() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Length 0: the body goes chunked, with no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            // The extractor must find this marker line after EXTM3U to report the protected type.
            exchange.getResponseBody().write("#EXTM3U\n#X-IRDETO-PROTECT-HEADER:1\n".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        try {
            // With no Content-Length sent, the playlist body can be read only until the stream
            // ends.
            MediaTypeExtractor extractor = new MediaTypeExtractor("http://127.0.0.1:" + server.getAddress().getPort() + "/p.m3u8", "test-agent");
            assertEquals(MediaTypeExtractor.ExtensionType.HLS, extractor.getExtensionType());
            assertEquals(MediaTypeExtractor.MediaType.IRDETO, extractor.getMediaType());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Reads the response one byte at a time until read returns -1, then decodes the collected
     * bytes as UTF-8.
     */
    private static String fetch(URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            out.write(c);
        }
        return out.toString("UTF-8");
    }
}
