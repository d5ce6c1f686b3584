/*
 * Builds a RedEvents report system whose service points at a loopback server, posts one
 * first-frame event through ReportSystemFacade, and inspects the request that arrives. The server
 * handler drains each request body and queues the method, path and body as one string. The test
 * waits up to ten seconds for that string. ReportStaticData is initialised and given a user id
 * before the system is built, and the posted JSON is expected to carry that id.
 */
package pl.prinodex.redevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.prinodex.flexistats.dto.MediaId;
import pl.prinodex.flexidataadapter.media.PlaybackItem;
import pl.prinodex.flexidataadapter.media.Reporting;
import pl.prinodex.flexiplayer.ReportSystemFacade;
import pl.prinodex.flexireportbuilder.StatsBuilder;
import pl.prinodex.flexistats.ReportStaticData;
import pl.prinodex.flexistats.dto.SOURCE;
import pl.prinodex.flexistats.events.FirstFrameProperMaterialPlayedEvent;

/** Reporting: a RedEvents system built by StatsBuilder posts the start of the material to its service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedEventsTest {

    @Test
    public void beginReportReachesServer() throws Exception {
        // A capacity of four is more than the one post the test waits for.
        BlockingQueue<String> posts = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is read to its end before responding, so the queued string holds the whole
            // JSON.
            for (int c; (c = in.read()) != -1; ) {
                body.write(c);
            }
            posts.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            // A length of -1 tells the server there is no response body, so only the headers are
            // sent.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // init must come before getInstance, which the next line uses to set the user id.
        ReportStaticData.init(RuntimeEnvironment.getApplication());
        ReportStaticData.getInstance().setUserId("500600700");
        PlaybackItem item = new PlaybackItem();
        item.reporting = new Reporting();
        item.reporting.redevents = new Reporting.Redevents();
        // The service base is the /events path on the loopback port; the request is expected under
        // it.
        item.reporting.redevents.service = "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
        item.reporting.redevents.duration = 600;
        item.reporting.redevents.mediaId = new MediaId();
        item.reporting.redevents.mediaId.id = "m1";
        item.reporting.redevents.mediaId.cpid = 1;

        ReportSystemFacade facade = new ReportSystemFacade();
        facade.registerReportSystem(StatsBuilder.createRedevents(item, "test-agent", "portal", true, ""));
        // The 30000 is the playback position in ms and feeds the score checked at the end.
        facade.postSimpleEvent(new FirstFrameProperMaterialPlayedEvent(30000, 0, "720p", SOURCE.VIDEO));
        // poll returns null if nothing arrives within 10 s, and then the startsWith call below
        // throws.
        String post = posts.poll(10, TimeUnit.SECONDS);
        // Unregistering and stopping happen before the asserts, so a failure leaves nothing
        // running.
        facade.unregisterAllReportSystems();
        server.stop(0);

        // The request must be a POST to the service path followed by v4/.
        assertTrue(post, post.startsWith("POST /events/v4/ "));
        JSONObject json = new JSONObject(post.substring("POST /events/v4/ ".length()));
        assertEquals("m1", json.getString("content_id"));
        assertEquals("500600700", json.getString("user_id"));
        // 0.05 is the position over the duration: 30000 ms divided by 600 s times 1000, that is 30
        // / 600.
        assertEquals(0.05, json.getDouble("score"), 0.001);
    }
}
