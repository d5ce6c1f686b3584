/*
 * Callers must run setHttpClient before anything goes out, and set client and platform beforehand,
 * since buildHit reads those fields on every hit. Both add methods build the URL through buildHit,
 * where a GemiusPrismHitUtils made from the action path decides which query groups are included,
 * then hand it to sendHit. The advert variant appends its ad fields to that same builder before
 * sending.
 */
package pl.prinodex.gemiusprismclient;

import android.content.Context;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pl.prinodex.commonutils.L;

/**
 * Sends Gemius Prism hits: one HTTP GET to the service per account, with the action path
 * ("Odtwarzanie/...") and the material as query parameters. Nothing is sent while Prism is
 * switched off or the device is offline.
 */
public class GemiusPrismClient {
    public Context context;
    public String service;
    public String account;
    public String appVersion;
    public String userAgent;
    public String client;
    public String platform;
    public OkHttpClient httpClient;
    public GemiusPrismUtils utils;

    /**
     * Only stores settings and creates GemiusPrismUtils; httpClient stays null, so no hit goes out
     * until setHttpClient runs.
     */
    public GemiusPrismClient(Context context, String service, String account, String appVersion, GemiusPrismAppAgent agent, String userAgent) {
        this.context = context;
        this.service = service;
        this.account = account;
        this.appVersion = appVersion;
        this.userAgent = userAgent;
        this.utils = new GemiusPrismUtils(context);
    }

    /**
     * Builds a new client with 10-second connect and read timeouts; calling it again replaces the
     * earlier client.
     */
    public void setHttpClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void addPlaybackHit(String actionPath, String categoryPath, String title, String mediaPath, String quality,
                               String distributor, int videoLength, long position, List<String> accounts, String service) {
        sendHit(buildHit(actionPath, categoryPath, title, mediaPath, quality, distributor, videoLength, position, service), accounts);
    }

    public void addPlaybackAdvertHit(String actionPath, String categoryPath, String title, String mediaPath, String quality,
                                     String distributor, int videoLength, int blockSize, int inBlock, String advertId,
                                     long position, List<String> accounts, String service) {
        // Parsed from the same action path as in buildHit; its checks pick which ad fields go into
        // the URL.
        GemiusPrismHitUtils hitUtils = new GemiusPrismHitUtils(actionPath);
        HttpUrl.Builder hit = buildHit(actionPath, categoryPath, title, mediaPath, quality, distributor, videoLength, position, service);
        if (hitUtils.isAdvertNumberPresent()) {
            hit.addQueryParameter("adblock", String.valueOf(blockSize));
        }
        if (hitUtils.isAdvertPositionPresent()) {
            hit.addQueryParameter("adblock", String.valueOf(blockSize));
            hit.addQueryParameter("adpos", String.valueOf(inBlock));
        }
        // adid is left out when advertId is null; otherwise hitUtils escapes it first.
        if (advertId != null) {
            hit.addQueryParameter("adid", hitUtils.getEscapedString(advertId));
        }
        sendHit(hit, accounts);
    }

    public final HttpUrl.Builder buildHit(String actionPath, String categoryPath, String title, String mediaPath, String quality,
                                          String distributor, int videoLength, long position, String service) {
        GemiusPrismHitUtils hitUtils = new GemiusPrismHitUtils(actionPath);
        // A null service falls back to the constructor's; HttpUrl.get throws
        // IllegalArgumentException if the chosen one is not a well-formed http or https URL.
        HttpUrl.Builder hit = HttpUrl.get(service != null ? service : this.service).newBuilder()
                .addQueryParameter("action", actionPath)
                .addQueryParameter("date", hitUtils.getCurrentFormattedDate())
                .addQueryParameter("appver", appVersion)
                .addQueryParameter("client", client)
                .addQueryParameter("platform", platform)
                .addQueryParameter("vendor", utils.getVendor())
                .addQueryParameter("hw", utils.getHardware())
                .addQueryParameter("os", utils.getOperatingSystemVersion());
        // Categories and media fields are added only when the action path calls for them;
        // otherwise only the common app and device fields remain.
        if (hitUtils.isCategoriesPresent()) {
            hit.addQueryParameter("cat", utils.deleteMultiplePart(categoryPath));
        }
        if (hitUtils.isMediaPresent()) {
            hit.addQueryParameter("media", utils.deleteMultiplePart(mediaPath));
            hit.addQueryParameter("title", hitUtils.getEscapedString(title));
            hit.addQueryParameter("dist", hitUtils.getEscapedString(distributor));
            // Integer division before formatting: a videoLength of 150 becomes 2, and anything
            // under 60 becomes 0.
            hit.addQueryParameter("len", hitUtils.getPlaybackLengthFromDuration(videoLength / 60));
            hit.addQueryParameter("pos", String.valueOf(position));
            if (quality != null) {
                hit.addQueryParameter("quality", quality);
            }
        }
        return hit;
    }

    public final void sendHit(HttpUrl.Builder hit, List<String> accounts) {
        // Returns silently, with no error, before setHttpClient, while Prism is disabled or while
        // offline.
        if (httpClient == null || !utils.isGemiusPrismEnabled() || utils.isGemiusPrismOffline()) {
            return;
        }
        for (String id : accounts) {
            // setQueryParameter replaces the previous id on the shared builder, so each account
            // gets the same hit with only its id changed; an empty list sends nothing.
            HttpUrl url = hit.setQueryParameter("id", id).build();
            Request request = new Request.Builder().url(url).addHeader("User-Agent", userAgent).build();
            // Saved before the request is enqueued, so after the loop it holds the last account's
            // URL whether or not that request succeeds.
            utils.setGemiusPrismLastUrl(url.toString());
            // enqueue returns at once; the callbacks run later on OkHttp's worker threads.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed hit is only logged and never retried.
                    L.e(GemiusPrismClient.class, "hit failed: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body is not read; closing the response frees its connection.
                    response.close();
                }
            });
        }
    }
}
