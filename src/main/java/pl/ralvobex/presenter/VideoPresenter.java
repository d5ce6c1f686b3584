/*
 * Turns a recommended item into something the attached VideoMVPView can play. For catalogue items
 * it fetches pre-play JSON. That JSON, or JSON given directly for contests, is parsed into a
 * PlaybackItem, Widevine and pseudo DRM callbacks are attached, and adverts are prepared before
 * the view gets showVideo. Items of type "url" take a separate path: a YouTube Data API lookup on
 * an IO thread hands the resulting Video to showYoutubePlayer. Every pipeline reports failure
 * through showVodNotAvailable, and the remaining helpers build the GUI config, a start position
 * and the overlay and subtitle modules the player GUI uses.
 */
package pl.ralvobex.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.gson.Gson;
import com.thetransactioncompany.jsonrpc2.client.ConnectionConfigurator;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexidata.sources.Ad;
import pl.prinodex.flexidataadapter.media.Advert;
import pl.prinodex.flexidataadapter.media.FlexiUtils;
import pl.prinodex.flexidataadapter.media.PlaybackItem;
import pl.prinodex.flexidataadapter.media.Subtitle;
import pl.prinodex.flexidataadapter.media.Timeline;
import pl.prinodex.flexidataadapter.media.adverts.AdvertDownloader;
import pl.prinodex.flexidataadapter.media.parsers.PlaybackItemParser;
import pl.prinodex.flexigui.FlexiGui;
import pl.prinodex.flexigui.utils.GuiConfig;
import pl.prinodex.flexigui.utils.GuiConfigBuilder;
import pl.prinodex.flexistats.ReportStaticData;
import pl.prinodex.gmapi.GmApiConfig;
import pl.prinodex.gmapi.requests.PrePlayDataRequest;
import pl.prinodex.overlayadvert.OverlayModule;
import pl.prinodex.pseudodrmcallback.Gm20PseudoDrmCallback;
import pl.prinodex.wvdrmcallback.Gm20WidevineDrmCallback;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.data.video.MergedVideo;
import pl.ralvobex.data.video.PlayerObject;
import pl.ralvobex.data.video.PrePlayData;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.mvpview.VideoMVPView;
import pl.ralvobex.network.ServerSetting;
import pl.ralvobex.network.YouTubeException;
import pl.ralvobex.player.RalvobexPlayerGui;
import pl.ralvobex.player.modules.RalvobexSubtitleModule;
import pl.ralvobex.utils.BaseSchedulerProvider;
import pl.ralvobex.utils.SchedulerProvider;
import pl.ralvobex.utils.Utility;

/**
 * Presenter bound to a single view at construction. The player pipelines subscribe on the
 * computation scheduler and deliver on the UI scheduler, both taken from the shared
 * SchedulerProvider.
 */
public class VideoPresenter extends BasePresenter<VideoMVPView> {

    /**
     * Used for the pre-play request and both DRM callbacks, while the activity argument serves
     * preferences, the user agent and reporting.
     */
    public Context context;
    public BaseSchedulerProvider schedulerProvider;

    /**
     * The view is attached first, so getMvpView() is usable by any pipeline started after
     * construction.
     */
    public VideoPresenter(@NonNull Context context, @NonNull VideoMVPView mvpView) {
        attachView(mvpView);
        this.context = context;
        schedulerProvider = SchedulerProvider.getInstance();
    }

    /**
     * Null-tolerant: gives 0 when the item or its watched-content data is absent, so a
     * never-watched item starts with no seen percentage.
     */
    public final int getSeenPercent(PlaybackItem playbackItem) {
        return playbackItem != null && playbackItem.watchedContentData != null
                ? playbackItem.watchedContentData.seenPercent
                : 0;
    }

    /**
     * Reads the stop value of the HEAD timeline, or 0 when there is no timelines map or no HEAD
     * entry. The item, its mediaItem and playback must be non-null, because only the map and the
     * entry are checked.
     */
    public final int getStopPosition(PlaybackItem playbackItem) {
        if (playbackItem.mediaItem.playback.timelines != null && playbackItem.mediaItem.playback.timelines.get(Timeline.HEAD) != null) {
            return playbackItem.mediaItem.playback.timelines.get(Timeline.HEAD).stop;
        }
        return 0;
    }

    /**
     * Chooses how to start playback from the media type. A null type is treated like "vod".
     * "contest" plays only when contest JSON is non-empty and otherwise does nothing. Any type not
     * listed falls through without a call.
     */
    public void checkTypeVod(Activity activity, StaffRecommendItemResponse item, String contestPrePlayJson) {
        if (item.getMediaType() == null) {
            createPlayer(activity, item);
        } else {
            switch (item.getMediaType()) {
                case "vod":
                case "live":
                case "tv":
                    createPlayer(activity, item);
                    break;
                case "contest":
                    if (!TextUtils.isEmpty(contestPrePlayJson))
                        createPlayer(activity, contestPrePlayJson);
                    break;
                case "url":
                    playYoutubeVideo(item);
                    break;
            }
        }
    }

    /**
     * Restarts playback for an item already shown. A null item is ignored, and a null type or
     * "vod" reuses the existing player via renewFlexiPlayer. "url" reloads the YouTube video,
     * while "live", "tv", "contest" and other types trigger nothing here.
     */
    public void renewPlayer(StaffRecommendItemResponse item) {
        if (item == null) return;
        Log.d("VideoPresenter", "renewPlayer: " + item.getMediaType());
        if (item.getMediaType() == null) {
            getMvpView().renewFlexiPlayer();
        } else {
            switch (item.getMediaType()) {
                case "vod":
                    getMvpView().renewFlexiPlayer();
                    break;
                case "url":
                    playYoutubeVideo(item);
                    break;
            }
        }
    }

    public final void playYoutubeVideo(StaffRecommendItemResponse item) {
        // Strips the watch-page URL prefix, so a URL ending in v=abc123 yields abc123. A URL in
        // any other form is passed on unchanged as the id.
        String videoId = item.getUrl().replace("https://www.youtube.com/watch?v=", "");
        // The lookup is moved to the IO scheduler because loadYoutubeVideo blocks on the network,
        // and the result is handed back on the Android main thread.
        loadYoutubeVideo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        video -> {
                            getMvpView().showYoutubePlayer(item, video);
                        },
                        throwable -> {
                            // Only the error path checks for a detached view before calling it.
                            if (getMvpView() != null) getMvpView().showVodNotAvailable();
                        }
                );

    }

    /**
     * Runs synchronously on the subscribing thread, building a fresh client on every call.
     */
    public final Single<Video> loadYoutubeVideo(String id) {
        return Single.create(emitter -> {
            try {
                // The root URL is routed through ServerSetting.url rather than used directly.
                YouTube youtube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(), null)
                        .setRootUrl(ServerSetting.url(YouTube.DEFAULT_ROOT_URL))
                        .setApplicationName("YouTubePlayer_SampleApp")
                        .build();
                // Requests only the snippet title and thumbnails of the given id, which keeps the
                // response to the fields showYoutubePlayer needs.
                VideoListResponse listResponse = youtube.videos().list("snippet")
                        .setFields("items(snippet(title,thumbnails))")
                        .setId(id)
                        .setKey("YOUR_YOUTUBE_API_KEY")
                        .execute();
                // Exactly one item counts as success. Zero items (unknown or private id) or more
                // than one raise YouTubeException instead.
                if (listResponse.getItems().size() == 1) {
                    emitter.onSuccess(listResponse.getItems().get(0));
                } else {
                    emitter.onError(new YouTubeException());
                }
            } catch (IOException e) {
                // Network and API failures from execute() are forwarded as errors, which
                // playYoutubeVideo turns into showVodNotAvailable.
                emitter.onError(e);
            }
        });
    }

    /**
     * Full catalogue path: configure HTTP, fetch pre-play JSON for the item id and cpid, build the
     * player object, prepare adverts, then show the video. Each stage is a flatMap, so a throw in
     * any stage skips the later ones and reaches the error handler.
     */
    public void createPlayer(Activity activity, StaffRecommendItemResponse staffItem) {
        String phone = "";
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(activity);
        // Reads the stored phone number with an empty default, so the replace below works on a
        // non-null string.
        String phoneNumber = preferencesHelper.getString("PREF_PHONE_NUMBER", "");
        try {
            // Removes every occurrence of "+48", not only a leading one, giving the user id used
            // for reporting.
            phone = phoneNumber.replace("+48", "");
        } catch (Exception e) {
            e.printStackTrace();

        }
        // init runs before the getInstance setters below, which fill in the version and user id
        // for statistics reports.
        ReportStaticData.init(activity);
        ReportStaticData.getInstance().setAppVersion(33);
        ReportStaticData.getInstance().setAppVersionName("2.0.16");
        ReportStaticData.getInstance().setUserId(phone);

        Observable.fromCallable(() -> staffItem)
                .flatMap(staffRecommendItemResponse -> Observable.fromCallable(() -> {
                    // Installs a connection configurator on the shared GmApiConfig singleton. It
                    // then applies to every later GM API connection, not only to this request, and
                    // is replaced on each call.
                    GmApiConfig.getInstance().setConnectionConfigurator(new ConnectionConfigurator() {
                        @Override
                        public void configure(HttpURLConnection connection) {
                            // Connect and read timeouts are each 20000 ms (20 s).
                            connection.setConnectTimeout(20000);
                            connection.setReadTimeout(20000);
                            connection.setRequestProperty("User-Agent", Utility.getCachedUA(activity));
                            connection.addRequestProperty("X-id", Utility.getDeviceId(RalvobexApplication.getAppContext()));
                            if (connection instanceof HttpsURLConnection) {
                                ((HttpsURLConnection) connection).setSSLSocketFactory(SSLCertificateSocketFactory.getDefault(0, null));
                            }
                        }
                    });
                    PrePlayDataRequest prePlayDataRequest = new PrePlayDataRequest();
                    prePlayDataRequest.setContext(context);
                    // The service URL comes from preferences. With no stored value it is the empty
                    // string.
                    prePlayDataRequest.setServiceUrl(preferencesHelper.getString("PREF_CONFIG_NAVIGATION_URL", ""));
                    return prePlayDataRequest.getPrePlayData(staffRecommendItemResponse.getId(), staffRecommendItemResponse.getCpid());
                }))
                .flatMap(prePlayJson -> Observable.fromCallable(() -> {
                    // The same JSON is parsed twice: by PlaybackItemParser for playback and by
                    // Gson into PrePlayData, which is used only for the thumbnail list.
                    PlaybackItem playbackItem = PlaybackItemParser.parse(prePlayJson);
                    FlexiUtils mPlayerUtils = new FlexiUtils(playbackItem);

                    PrePlayData prePlayData = new Gson().fromJson(prePlayJson, PrePlayData.class);
                    String thumbnail = staffItem.getThumbnail();
                    // The item's own thumbnail wins. Only an empty or null one falls back to a URL
                    // chosen from the pre-play thumbnails by Utility.getAspectUrl.
                    if (TextUtils.isEmpty(thumbnail)) {
                        thumbnail = Utility.getAspectUrl(prePlayData.getMediaItem().getDisplayInfo().getThumbnails());
                    }
                    String userAgent = Utility.getCachedUA(activity);
                    // The DRM callbacks get the stored phone number as is, while reporting uses
                    // the "+48"-stripped form.
                    String uid = preferencesHelper.getString("PREF_PHONE_NUMBER", "");
                    Gm20WidevineDrmCallback widevineDrmCallback = new Gm20WidevineDrmCallback(
                            context, preferencesHelper.getString("PREF_CONFIG_WIDEVINE_DRM_URL", ""),
                            null, null, null, 0, false, playbackItem, userAgent, uid);
                    Gm20PseudoDrmCallback pseudoDrmCallback = new Gm20PseudoDrmCallback(
                            context, preferencesHelper.getString("PREF_CONFIG_PSEUDO_DRM_URL", ""),
                            null, null, null, 0, playbackItem, userAgent, uid, false);
                    // Both DRM schemes are registered on the FlexiUtils instance, one callback per
                    // FlexiUtils.DRM key.
                    mPlayerUtils.addCallback(widevineDrmCallback, FlexiUtils.DRM.WIDEVINE);
                    mPlayerUtils.addCallback(pseudoDrmCallback, FlexiUtils.DRM.PSEUDO);

                    return new PlayerObject(playbackItem, mPlayerUtils, thumbnail);
                }))
                .flatMap(playerObject ->
                        Observable.<MergedVideo>create(e -> {
                            // Advert preparation is asynchronous, so the stage is a create() that
                            // emits a MergedVideo from the listener. It emits once per onFinished
                            // call and never signals completion itself.
                            playerObject.getFlexiUtils().prepareAdsAndPlayer(
                                    new AdvertDownloader.Config(
                                            "null (Sony C6603; 5.1.1 Android)",
                                            new int[]{1920, 1080},
                                            getSeenPercent(playerObject.getPlaybackItem())),
                                    new AdvertDownloader.AdvertListener() {
                                        @Override
                                        public void onFinished(List<Advert> videos, List<Advert> overlays, Advert swirly) {
                                            e.onNext(new MergedVideo(videos, overlays, swirly, playerObject));
                                        }
                                    });
                        }))
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(mergedVideo -> {
                            // Unpacks the MergedVideo for the view: video adverts, overlays, the
                            // swirly advert, the FlexiUtils with its DRM callbacks, the parsed
                            // item and the resolved thumbnail.
                            getMvpView().showVideo(mergedVideo.getVideos(), mergedVideo.getOverlays(), mergedVideo.getSwirly(),
                                    mergedVideo.getPlayerObject().getFlexiUtils(),
                                    mergedVideo.getPlayerObject().getPlaybackItem(), mergedVideo.getPlayerObject().getThumbnail());
                        }, throwable -> {
                            // Any failure from the pre-play request, parsing or advert setup ends
                            // here, and the view is called only if still attached.
                            if (getMvpView() != null) getMvpView().showVodNotAvailable();
                        }
                );

    }

    /**
     * Contest variant: same reporting setup and player, advert and view stages as the catalogue
     * path, but with no network request and no connection configurator installed.
     */
    public void createPlayer(Activity activity, String contestPrePlayJson) {
        String phone = "";
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance(activity);
        String phoneNumber = preferencesHelper.getString("PREF_PHONE_NUMBER", "");
        try {
            phone = phoneNumber.replace("+48", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ReportStaticData.init(activity);
        ReportStaticData.getInstance().setAppVersion(33);
        ReportStaticData.getInstance().setAppVersionName("2.0.16");
        ReportStaticData.getInstance().setUserId(phone);


        // the contest data is parsed directly as the pre-play response
        Observable.fromCallable(() -> contestPrePlayJson)
                .flatMap(prePlayJson -> Observable.fromCallable(() -> {
                    PlaybackItem playbackItem = PlaybackItemParser.parse(prePlayJson);
                    FlexiUtils mPlayerUtils = new FlexiUtils(playbackItem);

                    PrePlayData prePlayData = new Gson().fromJson(prePlayJson, PrePlayData.class);
                    // No item thumbnail exists on this path, so the URL always comes from the
                    // pre-play thumbnails.
                    String thumbnail = Utility.getAspectUrl(prePlayData.getMediaItem().getDisplayInfo().getThumbnails());
                    String userAgent = Utility.getCachedUA(activity);
                    String uid = preferencesHelper.getString("PREF_PHONE_NUMBER", "");
                    Gm20WidevineDrmCallback widevineDrmCallback = new Gm20WidevineDrmCallback(
                            context, preferencesHelper.getString("PREF_CONFIG_WIDEVINE_DRM_URL", ""),
                            null, null, null, 0, false, playbackItem, userAgent, uid);
                    Gm20PseudoDrmCallback pseudoDrmCallback = new Gm20PseudoDrmCallback(
                            context, preferencesHelper.getString("PREF_CONFIG_PSEUDO_DRM_URL", ""),
                            null, null, null, 0, playbackItem, userAgent, uid, false);
                    mPlayerUtils.addCallback(widevineDrmCallback, FlexiUtils.DRM.WIDEVINE);
                    mPlayerUtils.addCallback(pseudoDrmCallback, FlexiUtils.DRM.PSEUDO);

                    return new PlayerObject(playbackItem, mPlayerUtils, thumbnail);
                }))
                .flatMap(playerObject ->
                        Observable.<MergedVideo>create(e -> {
                            playerObject.getFlexiUtils().prepareAdsAndPlayer(
                                    new AdvertDownloader.Config(
                                            "null (Sony C6603; 5.1.1 Android)",
                                            new int[]{1920, 1080},
                                            getSeenPercent(playerObject.getPlaybackItem())),
                                    new AdvertDownloader.AdvertListener() {
                                        @Override
                                        public void onFinished(List<Advert> videos, List<Advert> overlays, Advert swirly) {
                                            e.onNext(new MergedVideo(videos, overlays, swirly, playerObject));
                                        }
                                    });
                        }))
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(mergedVideo -> {
                    getMvpView().showVideo(mergedVideo.getVideos(), mergedVideo.getOverlays(), mergedVideo.getSwirly(),
                            mergedVideo.getPlayerObject().getFlexiUtils(),
                            mergedVideo.getPlayerObject().getPlaybackItem(), mergedVideo.getPlayerObject().getThumbnail());
                }, throwable -> {
                    if (getMvpView() != null) getMvpView().showVodNotAvailable();
                });

    }

    /**
     * Returns the HEAD timeline stop when resuming from the last position, otherwise the seen
     * percentage. The two values come from different fields, and the caller decides how to use
     * them.
     */
    public int resolveStartPosition(PlaybackItem playbackItem, boolean lastPosition) {
        if (lastPosition) {
            return getStopPosition(playbackItem);
        } else {
            return getSeenPercent(playbackItem);
        }

    }

    /**
     * canContinue is passed straight through as the with-ads flag, and the close control behaves
     * like the back button of the given activity.
     */
    public GuiConfig getGuiConfig(Activity activity, boolean canContinue) {
        return new GuiConfigBuilder()
                .setLive(false)
                .setWithAds(canContinue)
                .setCloseClickListener(view -> activity.onBackPressed())
                .createGuiConfig();
    }

    public CustomModule createOverlayModule(Context context, FlexiGui gui, ArrayList<Ad> overlays) {
        OverlayModule overlayModule = new OverlayModule(context);
        overlayModule.setOverlayAdverts(overlays);
        // The GUI must implement CustomModule.CustomEventListener, or this cast throws
        // ClassCastException.
        overlayModule.setListener((CustomModule.CustomEventListener) gui);
        return overlayModule;
    }

    public CustomModule createSubtitleModule(Context context, RalvobexPlayerGui gui, List<Subtitle> subtitles) {
        // The module is wired both ways: the GUI listens to it and also holds it via addSubtitle.
        // The returned module is the same instance.
        RalvobexSubtitleModule subtitleModule = new RalvobexSubtitleModule(subtitles, context, false);
        subtitleModule.setListener(gui);
        gui.addSubtitle(subtitleModule);
        return subtitleModule;
    }
}
