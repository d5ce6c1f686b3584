package pl.prinodex.flexidataadapter.media.adverts;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pl.prinodex.flexidataadapter.media.Advert;
import pl.prinodex.flexidataadapter.media.ExtraData;
import pl.prinodex.flexidataadapter.media.PlaybackItem;
import pl.prinodex.flexidataadapter.media.Placement;
import pl.prinodex.flexidataadapter.media.parsers.AdvertParser;

/**
 * Fetches the adverts of a playback item from its ad server, one request per advert kind, in the
 * calling thread, and hands them to the listener sorted by kind.
 */
public class AdvertDownloader {

    public static class Config {
        public String userAgent;
        /**
         * Width and height of the screen in pixels.
         */
        public int[] screenSize;
        public int seenPercent;

        public Config(String userAgent, int[] screenSize, int seenPercent) {
            this.userAgent = userAgent;
            this.screenSize = screenSize;
            this.seenPercent = seenPercent;
        }
    }

    public interface AdvertListener {
        void onFinished(List<Advert> videos, List<Advert> overlays, Advert swirly);
    }

    /**
     * The ad server URL with the kind, the material's duration in seconds, the screen size, the
     * seen percentage, the item's tags, extra data and placements as query parameters. Null when
     * the item names no ad server.
     */
    public static String prepareRequestString(int duration, PlaybackItem.Ads ads, PlaybackItem.Ads.ADTYPE type, Config config) {
        if (ads.url == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(ads.url).buildUpon()
                .appendQueryParameter("type", type.name().toLowerCase())
                .appendQueryParameter("dur", String.valueOf(duration))
                .appendQueryParameter("res", config.screenSize[0] + "x" + config.screenSize[1])
                .appendQueryParameter("seen", String.valueOf(config.seenPercent));
        if (!ads.tags.isEmpty()) {
            builder.appendQueryParameter("tags", TextUtils.join(",", ads.tags));
        }
        for (ExtraData extraData : ads.extraData) {
            builder.appendQueryParameter(extraData.name, extraData.value);
        }
        for (Placement placement : ads.placement.values()) {
            builder.appendQueryParameter("placement", placement.id);
        }
        return builder.build().toString();
    }

    /**
     * Videos need a media file, overlays a size and a swirly an image; adverts the ad server gives
     * for a kind without those are dropped. Only the first swirly is kept.
     */
    public void getAdverts(List<AdvertHolder> holders, Config config, AdvertListener listener) {
        List<Advert> videos = new ArrayList<>();
        List<Advert> overlays = new ArrayList<>();
        Advert swirly = null;
        for (AdvertHolder holder : holders) {
            for (Advert advert : download(holder.request, config.userAgent)) {
                advert.mType = holder.type;
                if (holder.type == PlaybackItem.Ads.ADTYPE.VIDEO && !advert.mSources.isEmpty()) {
                    videos.add(advert);
                } else if (holder.type == PlaybackItem.Ads.ADTYPE.OVERLAY && advert.mSrc != null && advert.isValidOverlaySize()) {
                    overlays.add(advert);
                } else if (holder.type == PlaybackItem.Ads.ADTYPE.SWIRLY && advert.mSrc != null && swirly == null) {
                    swirly = advert;
                }
            }
        }
        listener.onFinished(videos, overlays, swirly);
    }

    /**
     * A failed request or an answer AdvertParser cannot read gives no adverts.
     */
    public final List<Advert> download(String request, String userAgent) {
        if (request != null) {
            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                Request.Builder httpRequest = new Request.Builder().url(request);
                if (userAgent != null) {
                    httpRequest.header("User-Agent", userAgent);
                }
                try (Response response = client.newCall(httpRequest.build()).execute()) {
                    AdvertParser parser = new AdvertParser();
                    if (response.code() == 200 && response.body() != null
                            && parser.parse(response.body().bytes()) && parser.getParsedAdverts() != null) {
                        return parser.getParsedAdverts();
                    }
                }
            } catch (Exception e) {
                Log.e("AdvertDownloader", "download " + request, e);
            }
        }
        return new ArrayList<>();
    }
}
