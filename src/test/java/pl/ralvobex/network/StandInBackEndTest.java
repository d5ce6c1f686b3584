package pl.ralvobex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.ralvobex.data.authorization.SimpleAuthResponse;
import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.data.configuration.ConfigurationResult;
import pl.ralvobex.data.error.ErrorCodeConstants;
import pl.ralvobex.data.regulation.RegulationResponse;
import stubs.server.StandInServer;

/**
 * The app's hosts, through the one setting, reach the stand-in back end (stubs/server), and the
 * app's own data classes read its answers: the configuration and login with the rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInBackEndTest {
    /**
     * One client and one Gson serve every call; execute is synchronous, so each answer has arrived
     * before the next assertion reads it.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private HttpServer server;
    private String base;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port, so a busy port can't fail the start; the port
        // actually bound is read back from getAddress.
        server = StandInServer.start(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0),
                new File(StandInServer.DATA_FILE));
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The property is set before any test calls ServerSetting.url and cleared in stop.
        System.setProperty(ServerSetting.PROPERTY, base);
    }

    @After
    public void stop() {
        // Clearing the property means no later test in the same JVM inherits this run's address.
        System.clearProperty(ServerSetting.PROPERTY);
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void configurationHandsOutThisServerAndItsLicenceServerRefuses() throws IOException {
        // getConfiguration takes no params, so post passes null and the params member is left out
        // of the body.
        Response response = post(ServerSetting.url("https://b2c.example/rpc/system/"), "getConfiguration", null);
        ConfigurationResult config = gson.fromJson(response.body().string(), ConfigurationResponse.class).getConfigurationResult();

        String navigationUrl = config.getRpcService().getNavigationGrand().getStaffRecommendations().getNavigationChild().getUrl();
        // The navigation URL in the configuration must equal what ApiConstants builds for
        // CAT_PATH.
        assertEquals(ApiConstants.getUrl(ApiConstants.CAT_PATH), navigationUrl);
        assertEquals(3600L, Long.parseLong(response.header("max-age")));
        String widevineUrl = config.getRpcService().getDrm().getWidevineLicense().get("1.0").getUrl();
        // URLs handed out for the licence and reporting services must point back at this server.
        assertTrue(widevineUrl.startsWith(base));
        assertTrue(config.getReporting().getRedEvents().getService().startsWith(base));

        JsonObject licence = rpc(widevineUrl, "getWidevineLicense", "{\"cpid\":1,\"mediaId\":\"m1\",\"sourceId\":\"dash\",\"keyId\":\"k\",\"object\":\"AA\"}");
        assertFalse(licence.has("result"));
        assertTrue(licence.getAsJsonObject("error").getAsJsonObject("data").has("userMessage"));
    }

    @Test
    public void loginOfKnownNumberAndOfOneThatMustAcceptRules() throws IOException {
        String auth = ServerSetting.url("https://mobile-api.example/rpc/auth/");
        // +48600100200 is a known number, so login answers status 0 together with a session.
        JsonObject session = rpc(auth, "login", login("+48600100200")).getAsJsonObject("result");
        assertEquals(0, session.get("status").getAsInt());
        // keyExpirationTime is compared in seconds, so the current time in milliseconds is divided
        // by 1000.
        assertTrue(session.getAsJsonObject("session").get("keyExpirationTime").getAsLong() > System.currentTimeMillis() / 1000);
        // The token is the session id followed by "|x"; getSession answers a result until logout
        // and none after it.
        String token = "{\"authData\":{\"authProvider\":\"native\",\"sessionToken\":\""
                + session.getAsJsonObject("session").get("id").getAsString() + "|x\"}}";
        assertTrue(rpc(auth, "getSession", token).has("result"));
        rpc(auth, "logout", token);
        assertFalse(rpc(auth, "getSession", token).has("result"));

        // 600100300 must accept the rules first, so its first login fails with the rule error
        // code.
        JsonObject refused = rpc(auth, "login", login("600100300"));
        assertEquals(ErrorCodeConstants.ERROR_RULE_EXCEPTION, refused.getAsJsonObject("error").get("code").getAsInt());
        // The ids of the rules marked required are collected to be sent back with acceptRules.
        RegulationResponse[] rules = gson.fromJson(rpc(auth, "getAllRules", null).get("result"), RegulationResponse[].class);
        List<Integer> required = new ArrayList<>();
        for (RegulationResponse rule : rules) {
            if (rule.getRequired()) {
                required.add(rule.getId());
            }
        }
        // List.toString yields a JSON array such as [1, 2], which is spliced straight into the
        // params.
        JsonObject accept = rpc(auth, "acceptRules", "{\"authData\":{\"authProvider\":\"ralvobex\",\"msisdn\":\"600100300\"},\"rulesIds\":" + required + "}");
        assertEquals(0, gson.fromJson(accept.get("result"), SimpleAuthResponse.class).getStatusCode());
        // Once the rules are accepted, the same number logs in with status 0.
        assertEquals(0, rpc(auth, "login", login("600100300")).getAsJsonObject("result").get("status").getAsInt());

        // 600100400 needs verification, so its login answers with that error code.
        JsonObject unverified = rpc(auth, "login", login("600100400"));
        assertEquals(ErrorCodeConstants.ERROR_VERIFICATION_REQUIRED, unverified.getAsJsonObject("error").get("code").getAsInt());
    }

    /**
     * Builds login params for a number; clientId and deviceId are fixed, so every login comes from
     * the same device.
     */
    private static String login(String msisdn) {
        return "{\"clientId\":\"c1\",\"authData\":{\"authProvider\":\"ralvobex\",\"msisdn\":\"" + msisdn
                + "\",\"deviceId\":{\"type\":\"other\",\"value\":\"d1\"}}}";
    }

    private JsonObject rpc(String url, String method, String params) throws IOException {
        // getAsJsonObject throws if the answer is not a JSON object, and that exception fails the
        // test.
        return JsonParser.parseString(post(url, method, params).body().string()).getAsJsonObject();
    }

    private Response post(String url, String method, String params) throws IOException {
        // Builds a JSON-RPC 2.0 envelope with id 1; method and params are spliced in unescaped, so
        // params must already be valid JSON.
        String body = "{\"jsonrpc\":\"2.0\",\"method\":\"" + method + "\",\"id\":1"
                + (params == null ? "" : ",\"params\":" + params) + "}";
        return client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute();
    }
}
