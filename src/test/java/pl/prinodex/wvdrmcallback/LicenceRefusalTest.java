/*
 * Drives a Gm20WidevineDrmCallback key request against a loopback JSON-RPC endpoint that answers
 * every call with an error object. The error carries code 4001 and a user message. A PlaybackItem
 * parsed from JSON supplies the one DASH source, whose id and keyId the callback must send. The
 * test expects executeKeyRequest to throw MediaDrmCallbackException with a GmException cause that
 * holds that code and message. It also expects the server to have received three calls and the
 * callback to keep the message as its error.
 */
package pl.prinodex.wvdrmcallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.prinodex.flexidataadapter.media.PlaybackItem;
import pl.prinodex.flexidataadapter.media.parsers.PlaybackItemParser;
import pl.prinodex.gmapi.errors.GmException;
import pl.prinodex.licensemanager.LicenseManager;

/**
 * The player's key request for a Widevine source goes to the licence service through
 * LicenseManager; the service's refusal comes back, after three attempts, as the SDK's GmException.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenceRefusalTest {

    @Test
    public void refusedLicenceReachesThePlayerAsGmException() throws Exception {
        // Each parsed request body is appended here, so its size counts the calls that reached the
        // service.
        List<JsonObject> calls = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rpc/drm/", exchange -> {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            calls.add(request);
            // The reply echoes the request id, as JSON-RPC pairs replies with requests; the HTTP
            // status is still 200, so the refusal is signalled only by the error member.
            byte[] body = ("{\"jsonrpc\":\"2.0\",\"id\":" + request.get("id") + ",\"error\":{\"code\":4001,\"message\":\"Licence refused\","
                    + "\"data\":{\"userMessage\":\"No licence for this device\"}}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The single source has id dash and keyId key-m1, the two values the RPC params must
        // carry.
        PlaybackItem item = PlaybackItemParser.parse("{\"mediaItem\":{\"id\":\"m1\",\"cpid\":7,\"playback\":{\"duration\":600,\"mediaSources\":["
                + "{\"id\":\"dash\",\"url\":\"http://cdn.example/v.mpd\",\"quality\":\"360p\",\"accessMethod\":\"dash\",\"keyId\":\"key-m1\"}]}}}");
        // Clearing the shared LicenseManager instance keeps state from earlier tests out of this
        // one.
        LicenseManager.instance = null;
        // The callback is pointed at the /rpc/drm/ context of the loopback server and given the
        // parsed item.
        Gm20WidevineDrmCallback callback = new Gm20WidevineDrmCallback(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/rpc/drm/", null, null, null, 0, false, item, "ua", "600100200");
        try {
            // Reaching the next line would mean keys came back despite the refusal.
            callback.executeKeyRequest(C.WIDEVINE_UUID, new ExoMediaDrm.KeyRequest(new byte[]{1, 2, 3}, ""));
            fail("a refused licence gave keys");
        } catch (MediaDrmCallbackException e) {
            // The message shows the actual cause when it is not a GmException.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof GmException);
            GmException error = (GmException) e.getCause();
            assertEquals(4001, error.getGmCode());
            assertEquals("No licence for this device", error.getUserMessage());
        } finally {
            server.stop(0);
        }
        // Three requests reached the handler for this one key request, so the refusal was retried
        // rather than given up at the first reply.
        assertEquals(3, calls.size());
        JsonObject params = calls.get(0).getAsJsonObject("params");
        // Only the first call is checked; its method and params must come from the parsed source.
        assertEquals("getWidevineLicense", calls.get(0).get("method").getAsString());
        assertEquals("key-m1", params.get("keyId").getAsString());
        assertEquals("dash", params.get("sourceId").getAsString());
        // The user message from the error data is also kept on the callback after the failure.
        assertEquals("No licence for this device", callback.getError());
    }
}
