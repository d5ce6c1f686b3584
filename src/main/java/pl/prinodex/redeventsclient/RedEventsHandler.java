/*
 * Turns a RedEventsHit plus the shared RedEventsConfig into a JSON POST and sends it in the
 * background. dispatch gathers hit and device fields into Params via ParamsBuilder and logs any
 * missing-field report without stopping. It then builds the OkHttp request with buildRequest and
 * hands the sending Runnable to a single-thread executor, so sends run one at a time in submission
 * order. setConfig must be called first, with a config whose device info is set, because dispatch
 * reads both without checks.
 */
package pl.prinodex.redeventsclient;

import android.util.Log;

import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import pl.prinodex.redeventsclient.http.Params;
import pl.prinodex.redeventsclient.http.ParamsBuilder;

public class RedEventsHandler {
    public static final String TAG = RedEventsHandler.class.getSimpleName();
    /**
     * One worker thread per handler, so queued sends run one after another and never in parallel.
     */
    public Executor executor = Executors.newSingleThreadExecutor();
    public RedEventsConfig config;

    public static String getTag() {
        return TAG;
    }

    public final void logRequest(String url, String jsonParams) {
        Log.d(TAG, "url: " + url);
        Log.d(TAG, "message: " + jsonParams);
    }

    /**
     * Returns the session id held in the built Params: the hit's own id if it had one, otherwise
     * the one ParamsBuilder derived, so callers can reuse it for later hits of the same session.
     */
    public String dispatch(RedEventsHit redEventsHit) {
        // createSessionId comes after setUserId, setPlatform, setTime, setContentId and
        // setContentType because it reads those fields when deriving an id. The hit's content type
        // must be non-null, since the content-type switch throws on null.
        final Params params = new ParamsBuilder().setAlgoId(redEventsHit.getAlgoId())
                .setSelectionSource(redEventsHit.getSelectionSource())
                .setDuration(redEventsHit.getPlayingDuration())
                .setSellMode(redEventsHit.getSellModel())
                .setUserId(redEventsHit.getUserId())
                .setUserAgent(config.getUserAgent())
                .setQuality(redEventsHit.getQuality())
                .setTime(Calendar.getInstance().getTime())
                .setVideoLength(redEventsHit.getVideoLength())
                .setClientVersion(config.getDeviceInfo().getClientVersion())
                .setContentId(redEventsHit.getMediaId())
                .setContentType(redEventsHit.getContentType())
                .setDevClass(config.getDeviceInfo().getDevClass())
                .setDevModel(config.getDeviceInfo().getDevModel())
                .setDevVendor(config.getDeviceInfo().getDevVendor())
                .setDevType(config.getDeviceInfo().getDevType())
                .setLicenseId(redEventsHit.getLicenseId())
                .setSharing(0)
                .setPlatform(config.getDeviceInfo().getPlatform())
                .setOsVersion(config.getDeviceInfo().getOsVersion())
                .setVideoLength(redEventsHit.getVideoLength())
                .setEventType(redEventsHit.getEventType())
                .setScore(redEventsHit.getScore())
                .createSessionId(redEventsHit.getSessionId())
                .setPortal(redEventsHit.getPortal())
                .build();
        // Validation is advisory. An empty report means every checked field is set; a non-empty
        // one is only logged, and the hit is still sent.
        if (params.validateInfo() != null && !params.validateInfo().isEmpty()) {
            Log.e(TAG, params.validateInfo());
        }
        Request request = buildRequest(config.getServiceUrl(), params.toJsonObject());
        Log.e(TAG, params.toJsonObject());
        // The Thread object is used only as a Runnable: the executor calls its run method on its
        // own worker thread, and the Thread is never started.
        Thread threadSend = createSendThread(request);
        executor.execute(threadSend);
        // Returns as soon as the send is queued, before any network reply arrives.
        return params.getSessionId();
    }

    public void setConfig(RedEventsConfig config) {
        this.config = config;
    }

    public final Request buildRequest(String url, String jsonParams) {
        logRequest(url, jsonParams);
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE, jsonParams);
        // The URL passes through buildServiceUrl, which returns the cached address after the first
        // resolution. The User-Agent header joins the config's user agent and additional info with
        // no separator.
        Request request = new Request.Builder()
                .url(config.buildServiceUrl(url, RedEventsConfig.production))
                .post(body)
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("User-Agent", config.getUserAgent() + config.getUaAdditionalInfo())
                .build();
        return request;
    }

    public final Thread createSendThread(Request request) {
        // A new client is built for each request, with 10-second connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Thread threadSend = new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    // Any reply with a body counts as delivered. The reply summary is logged as an
                    // error only when its status code is not successful.
                    if (response != null && response.body() != null) {
                        String responseString = response.toString();
                        if (!response.isSuccessful()) {
                            Log.e(RedEventsHandler.getTag(), "" + responseString);
                        }

                    } else {
                        Log.e(RedEventsHandler.getTag(), "something wrong: " + request.url() + " / 16908299");
                    }

                } catch (Exception e) {
                    // Network and other failures are only printed; the hit is dropped with no
                    // retry.
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection whether the call succeeded,
                    // returned an error status or threw.
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
        return threadSend;
    }


}
