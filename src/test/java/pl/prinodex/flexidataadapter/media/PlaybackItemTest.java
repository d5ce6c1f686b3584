/*
 * Runs the whole pre-play pipeline against a local server: /rpc/ answers the JSON-RPC call with
 * ITEM and /ads/ answers the ad request with ADS. Every BASE placeholder is replaced with the
 * server's base URL, so every URL in the data points back to the server. The test checks the RPC
 * parameters sent, the fields parsed into the PlaybackItem, the extra data carried in the ad
 * request, and the ordered source list that FlexiUtils builds from the item and its adverts. The
 * server and the captured request data are fields, so the After method can stop the server.
 */
package pl.prinodex.flexidataadapter.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.prinodex.flexidata.sources.Source;
import pl.prinodex.flexidata.sources.VideoSourcePlain;
import pl.prinodex.flexidataadapter.media.adverts.AdvertDownloader;
import pl.prinodex.flexidataadapter.media.parsers.PlaybackItemParser;
import pl.prinodex.gmapi.requests.PrePlayDataRequest;

/**
 * PrePlayData fetched over JSON-RPC, parsed by PlaybackItemParser, and turned by FlexiUtils
 * into the playlist with the adverts of the item's ad server (both served on 127.0.0.1 here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackItemTest {
    /**
     * Gives the values the assertions read: three media sources, the third Widevine-protected with
     * key id key-m1, a head timeline stopping at 15000, an stl second subtitle, successor m2, sell
     * model free, a preroll placement, seenPercent 40 and the ad extra data category=3. The
     * duration of 600 s yields the 300000 ms midpoint asserted later.
     */
    static final String ITEM = "{\"mediaItem\":{\"id\":\"m1\",\"mediaId\":{\"id\":\"m1\",\"cpid\":7},\"cpid\":7,"
            + "\"displayInfo\":{\"title\":\"Film\",\"ageGroup\":12,\"subtitles\":[{\"src\":\"BASE/media/pl.srt\",\"isDefault\":true,\"format\":\"srt\",\"name\":\"Polski\"},"
            + "{\"src\":\"BASE/media/en.stl\",\"isDefault\":false,\"format\":\"stl\",\"name\":\"English\"}]},"
            + "\"playback\":{\"mediaType\":\"vod\",\"mediaId\":{\"id\":\"m1\",\"cpid\":7},\"duration\":600,\"mediaSources\":["
            + "{\"id\":\"mp4\",\"url\":\"BASE/media/video.mp4\",\"quality\":\"360p\",\"size\":0,\"drmTypes\":[],\"fileFormat\":\"mp4\",\"accessMethod\":\"direct\",\"allowDownload\":false,\"granted\":true},"
            + "{\"id\":\"hls\",\"url\":\"BASE/media/video.m3u8\",\"quality\":\"720p\",\"drmTypes\":[],\"fileFormat\":\"hls\",\"accessMethod\":\"direct\"},"
            + "{\"id\":\"dash\",\"url\":\"BASE/media/video.mpd\",\"quality\":\"360p\",\"drmTypes\":[\"widevine\"],\"fileFormat\":\"dash\",\"accessMethod\":\"dash\",\"keyId\":\"key-m1\","
            + "\"authorizationServices\":{\"widevine\":{\"getWidevineLicenseUrl\":\"BASE/rpc/drm/\"}}}],"
            + "\"timeline\":[{\"start\":0,\"stop\":15000,\"type\":\"head\"}]}},"
            + "\"playbackQueue\":{\"successors\":[{\"id\":\"m2\",\"cpid\":7}]},"
            + "\"reporting\":{\"redevents\":{\"service\":\"BASE/redevents\",\"duration\":600,\"mediaId\":{\"id\":\"m1\",\"cpid\":7},\"sellModel\":\"free\"}},"
            + "\"ads\":{\"adserver\":\"BASE/ads/xml?mediaId=m1\",\"extraData\":[{\"name\":\"category\",\"value\":\"3\"}],\"tags\":[\"vod\"],"
            + "\"placements\":[{\"id\":\"preroll-m1\",\"position\":\"preroll\"}]},"
            + "\"watchedContentData\":{\"mediaId\":{\"id\":\"m1\",\"cpid\":7},\"seenPercent\":40,\"lastPercent\":40.5}}";
    /**
     * Holds three video adverts named pre, mid and post by their files; the middle one carries the
     * 50% offset and a progress hit.
     */
    static final String ADS = "<resp><ado_videoadv_def block=\"0\" dur=\"10\" url=\"http://ad.example\"><srcreq url=\"BASE/media/pre.mp4\"/></ado_videoadv_def>"
            + "<ado_videoadv_def block=\"2\" offset=\"50%\" dur=\"15\"><srcreq url=\"BASE/media/mid.mp4\"/><progress_hits><hit pos=\"50\" url=\"BASE/hit\"/></progress_hits></ado_videoadv_def>"
            + "<ado_videoadv_def block=\"1\" dur=\"5\"><srcreq url=\"BASE/media/post.mp4\"/></ado_videoadv_def></resp>";

    HttpServer server;
    JsonObject rpcParams;
    String adRequest;

    /**
     * Sends a 200 with the body length and the given content type; closing the body stream ends
     * the exchange.
     */
    static void send(HttpExchange exchange, String type, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void prePlayDataBecomesPlaylistWithAdverts() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/rpc/", exchange -> {
            // Keeps the params for the assertions and echoes the request id into the response, as
            // JSON-RPC pairs replies with requests.
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            rpcParams = request.getAsJsonObject("params");
            send(exchange, "application/json", "{\"jsonrpc\":\"2.0\",\"id\":" + request.get("id") + ",\"result\":" + ITEM.replace("BASE", base) + "}");
        });
        server.createContext("/ads/", exchange -> {
            adRequest = exchange.getRequestURI().toString();
            // Sends adverts only when the query asks for type=video; any other ad request gets an
            // empty noads answer.
            send(exchange, "text/xml", adRequest.contains("type=video") ? ADS.replace("BASE", base) : "<resp><noads/></resp>");
        });
        server.start();

        PrePlayDataRequest request = new PrePlayDataRequest();
        request.setContext(RuntimeEnvironment.getApplication());
        request.setServiceUrl(base + "/rpc/navigation/");
        // By the time parsing starts, the RPC handler has already stored the params that the next
        // assertions read.
        PlaybackItem item = PlaybackItemParser.parse(request.getPrePlayData("m1", 7));
        assertEquals("m1", rpcParams.get("mediaId").getAsString());
        // The request reports its device type as other.
        assertEquals("other", rpcParams.getAsJsonObject("deviceId").get("type").getAsString());

        assertEquals(3, item.mediaItem.playback.mediaSources.size());
        assertEquals("key-m1", item.mediaItem.playback.mediaSources.get(2).keyId);
        assertEquals(base + "/rpc/drm/", item.mediaItem.playback.mediaSources.get(2).authorizationServices.widevine.url);
        assertEquals(15000, item.mediaItem.playback.timelines.get(Timeline.HEAD).stop);
        assertEquals(Subtitle.SubtitlesFormat.STL, item.mediaItem.displayInfo.subtitles.get(1).format);
        assertEquals("m2", item.playbackQueue.successors.get(0).id);
        assertEquals("free", item.reporting.redevents.sellModel);
        assertEquals("preroll-m1", item.ads.placement.get("preroll").id);
        assertEquals(40, item.watchedContentData.seenPercent);

        FlexiUtils utils = new FlexiUtils(item);
        assertEquals(2, utils.prepareSubtitles().size());
        List<Advert> videos = new ArrayList<>();
        // The callback keeps only the video adverts and ignores the overlays and the third
        // argument. The assertions that follow expect it to have run by the time this call
        // returns.
        utils.prepareAdsAndPlayer(new AdvertDownloader.Config("ua", new int[]{1920, 1080}, 40),
                (adverts, overlays, swirly) -> videos.addAll(adverts));
        // Passes the ad request URL as the failure message, so a missing category shows the actual
        // query.
        assertTrue(adRequest, adRequest.contains("category=3"));
        List<Source> sources = utils.prepareSources(0, videos, null);
        int[] types = new int[sources.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = sources.get(i).getType();
        }
        // Preroll, content to the midroll at 50%, midroll, the rest of the content, postroll.
        assertEquals("[1, 0, 2, 0, 3]", java.util.Arrays.toString(types));
        // Half of the 600 s duration is 300000 ms, so the first content part ends where the
        // midroll goes in.
        assertEquals(300000, sources.get(1).getEndPosition());
        // The second content part resumes at the same point after the midroll.
        assertEquals(300000, sources.get(3).getStartPosition());
        // The two direct sources outnumber the Widevine one, so content plays them, unprotected.
        assertTrue(sources.get(1) instanceof VideoSourcePlain);
        // The 360p mp4 and the 720p m3u8 direct sources become the two qualities of one plain
        // source.
        assertEquals(2, sources.get(1).getAvailableQualities().size());
        assertEquals(base + "/media/video.m3u8", sources.get(1).getTrackForQuality("720p").getUrl());
    }
}
