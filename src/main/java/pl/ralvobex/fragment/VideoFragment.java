/*
 * Plays one list item at a time. onCreateView reads the item, the auto-play flag and the optional
 * contest JSON from the arguments and asks VideoPresenter to check the item, and the presenter
 * answers through the view methods such as showVideo (FlexiPlayer with RalvobexPlayerGui, adverts,
 * overlays, subtitles and report systems) or showYoutubePlayer. Each of those first releases
 * whatever player is in flPlayer, so only one player lives at a time. The host feeds the list
 * through addMoreVideo; currentIndex finds the item in it by id and url, and updateNavigation
 * turns that position into the prev/next state and the next-item preview. Lifecycle calls are
 * forwarded to whichever player is present.
 */
package pl.ralvobex.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;
import java.util.List;

import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexidata.sources.Ad;
import pl.prinodex.flexidataadapter.media.Advert;
import pl.prinodex.flexidataadapter.media.FlexiUtils;
import pl.prinodex.flexidataadapter.media.PlaybackItem;
import pl.prinodex.flexidataadapter.media.Subtitle;
import pl.prinodex.flexigui.utils.Screen;
import pl.prinodex.flexiplayer.FlexiPlayer;
import pl.prinodex.flexiplayer.player.AllPlayersFactory;
import pl.prinodex.flexiplayercore.player.GenericPlayer;
import pl.prinodex.flexireportbuilder.StatsBuilder;
import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.constants.EStatePlayer;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.VideoInfo;
import pl.ralvobex.interfaces.IPlayerCallback;
import pl.ralvobex.interfaces.IVideoCallback;
import pl.ralvobex.mvpview.VideoMVPView;
import pl.ralvobex.player.RalvobexPlayerGui;
import pl.ralvobex.presenter.VideoPresenter;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.youtube.ui.YouTubePlayerView;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * The video screen: plays a list item through the player SDK (FlexiPlayer with the app's GUI, its
 * adverts, overlays, subtitles and report systems), or a YouTube item in the in-app YouTube player,
 * and steps through the host's list with next and previous.
 */
public class VideoFragment extends BaseFragment implements VideoMVPView, IPlayerCallback {

    /**
     * Argument keys read back in onCreateView; ARG_CONTEST is absent for ordinary items, which
     * leaves contestPrePlayJson null.
     */
    public static final String ARG_ITEM = "ARG_ITEM";
    public static final String ARG_AUTO_PLAY = "ARG_AUTO_PLAY";
    public static final String ARG_CONTEST = "ARG_CONTEST";

    public FrameLayout flPlayer;

    public VideoPresenter presenter;
    public StaffRecommendItemResponse item;
    /**
     * False only until the first playback starts: showVideo's state listener and showYoutubePlayer
     * set it to true, so items reached by next and previous start on their own.
     */
    public boolean autoPlay = true;
    public String contestPrePlayJson;
    public FlexiPlayer mFlexiPlayer;
    public RalvobexPlayerGui playerGui;
    public YouTubePlayerView youTubePlayerView;
    public IVideoCallback iVideoCallback;
    /**
     * Final list changed in place by addMoreVideo; its order decides what next and previous pick.
     */
    public final List<StaffRecommendItemResponse> videos = new ArrayList<>();

    /**
     * The item travels in the Bundle as Serializable, so StaffRecommendItemResponse and everything
     * it holds must stay Serializable.
     */
    public static VideoFragment newInstance(StaffRecommendItemResponse item, boolean autoPlay) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, item);
        args.putBoolean(ARG_AUTO_PLAY, autoPlay);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A contest item: its pre-play data comes with it, not from the server.
     */
    public static VideoFragment newInstance(StaffRecommendItemResponse item, String contestPrePlayJson) {
        // Contest items always auto-play; the JSON is added to the Bundle the other overload
        // already set, so getArguments() is not null here.
        VideoFragment fragment = newInstance(item, true);
        fragment.getArguments().putString(ARG_CONTEST, contestPrePlayJson);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void onCreateView(View view) {
        flPlayer = view.findViewById(R.id.fl_player);
        // The fragment must be made through newInstance, since getArguments() is read without a
        // null check.
        item = (StaffRecommendItemResponse) getArguments().getSerializable(ARG_ITEM);
        autoPlay = getArguments().getBoolean(ARG_AUTO_PLAY, true);
        contestPrePlayJson = getArguments().getString(ARG_CONTEST);
        presenter = new VideoPresenter(getActivity(), this);
        presenter.checkTypeVod(getActivity(), item, contestPrePlayJson);
    }

    public void setIVideoCallback(IVideoCallback iVideoCallback) {
        this.iVideoCallback = iVideoCallback;
    }

    /**
     * The host's list, in its order, for next and previous; a fresh list replaces the one held.
     */
    public void addMoreVideo(List<StaffRecommendItemResponse> items, boolean fresh) {
        // A fresh list drops the old one; otherwise items append, so a page of 10 after 20 gives
        // 30 entries.
        if (fresh) {
            videos.clear();
        }
        // A null page leaves the list as it is, yet navigation is still recomputed below.
        if (items != null) {
            videos.addAll(items);
        }
        updateNavigation();
    }

    public FlexiPlayer getmFlexiPlayer() {
        return mFlexiPlayer;
    }

    public boolean isVideoVisible() {
        return isResumed() && isVisible();
    }

    @Override
    public void renewPlayer(StaffRecommendItemResponse item) {
        // The current item is replaced before the presenter rebuilds, so currentIndex and later
        // next and previous work from the new one.
        this.item = item;
        presenter.renewPlayer(item);
    }

    @Override
    public void renewFlexiPlayer() {
        presenter.createPlayer(getActivity(), item);
    }

    @Override
    public void loadMoreVod() {
        if (iVideoCallback != null) {
            iVideoCallback.onLoadMoreFromPlayer();
        }
    }

    @Override
    public void showVideo(List<Advert> videoAdverts, List<Advert> overlays, Advert swirly, FlexiUtils flexiUtils,
                          PlaybackItem playbackItem, String thumbnail) {
        // The presenter can answer after the fragment is detached, when getActivity() would be
        // null, so nothing is built then.
        if (!isAdded()) {
            return;
        }
        // Frees the old GUI, FlexiPlayer or YouTube view and empties flPlayer before the new GUI
        // adds its views.
        releasePlayers();
        VideoInfo videoInfo = new VideoInfo(item.getId(), playbackItem.mediaItem.displayInfo.title,
                item.getDescription(), playbackItem.mediaItem.displayInfo.ageGroup, item.getValidTo(),
                item.getProgressPlayed());
        playerGui = new RalvobexPlayerGui(this, flPlayer, videoInfo, item);
        // The flag tells the GUI config whether there is at least one video advert; a null list
        // and an empty one both count as none.
        playerGui.startsConfig(presenter.getGuiConfig(getActivity(), videoAdverts != null && !videoAdverts.isEmpty()));
        playerGui.setIPlayerCallback(this);

        String userAgent = Utility.getCachedUA(getActivity());
        mFlexiPlayer = new FlexiPlayer(getActivity(), playerGui, userAgent, new AllPlayersFactory());
        // The start position comes from resolveStartPosition; prepareSources joins it with the
        // video adverts and the swirly into the player's sources.
        mFlexiPlayer.setSources(flexiUtils.prepareSources(presenter.resolveStartPosition(playbackItem, false),
                videoAdverts, swirly));
        mFlexiPlayer.setVideoInfo(flexiUtils.createVideoInfo());
        List<Ad> overlayAds = flexiUtils.prepareOverlays(overlays);
        // prepareOverlays can return null, and then no overlay module is added; the overlays are
        // copied into an ArrayList for createOverlayModule.
        if (overlayAds != null) {
            mFlexiPlayer.addCustomModule(presenter.createOverlayModule(getActivity(), playerGui, new ArrayList<>(overlayAds)));
        }
        List<Subtitle> subtitles = flexiUtils.prepareSubtitles();
        if (subtitles != null) {
            mFlexiPlayer.addCustomModule(presenter.createSubtitleModule(getActivity(), playerGui, subtitles));
        }
        addReportSystems(playbackItem, userAgent);
        // The error dialog is posted to the UI thread, and skipped once the fragment has no
        // activity.
        mFlexiPlayer.setErrorListener((error, arg1, arg2, data) -> {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> showPlayerError(flexiUtils));
            }
        });
        // autoPlay off (an item opened from a list): the player still prepares and starts, as the
        // GUI takes no tap before it has played, and is held until the user taps Play. The hold
        // runs on the main thread after the GUI switch that the first source (a pre-roll too)
        // posted, so the GUI showing that source learns it is paused; the items played after it
        // start by themselves.
        mFlexiPlayer.setAutoPlay(true);
        // autoPlay is flipped before the pause is posted, so only the first STARTED after an item
        // opened with autoPlay off pauses the player.
        mFlexiPlayer.setStateListener((state, source) -> {
            if (state == GenericPlayer.State.STARTED && !autoPlay) {
                autoPlay = true;
                flPlayer.post(mFlexiPlayer::pause);
            }
        });
        // Run again now that a new playerGui exists, since earlier calls could reach only the GUI
        // that was released above.
        updateNavigation();
        mFlexiPlayer.init();
        // The first GUI comes from the start config; the player waits for it before it starts.
        playerGui.switchGuiWithForce(false, Screen.isLandscape(getActivity()));
    }

    /**
     * The report systems that the playback item's reporting data names (each builder gives null
     * for a system the item doesn't carry).
     */
    private void addReportSystems(PlaybackItem playbackItem, String userAgent) {
        // portal stays null when the item carries no reporting or redevents block, and is passed
        // to the builder as it is.
        String portal = playbackItem.reporting != null && playbackItem.reporting.redevents != null
                ? playbackItem.reporting.redevents.portal : null;
        // The app's package name goes to the three Gemius builders as the client name.
        String client = getActivity().getPackageName();
        mFlexiPlayer.addReportSystem(StatsBuilder.createRedevents(playbackItem, userAgent, portal, true, ""));
        mFlexiPlayer.addReportSystem(StatsBuilder.createGemiusStream(playbackItem, getActivity(), userAgent, client, "android"));
        mFlexiPlayer.addReportSystem(StatsBuilder.createGemiusPrism(playbackItem, getActivity(), userAgent, client, "android"));
        mFlexiPlayer.addReportSystem(StatsBuilder.createGemiusAudience(playbackItem, getActivity(), userAgent, client, "android"));
    }

    /**
     * A licence service's refusal reaches the user as the service's own message.
     */
    private void showPlayerError(FlexiUtils flexiUtils) {
        String message = null;
        // Keeps the first non-empty error among the DRM callbacks; when several have one, the
        // map's iteration order decides which is shown.
        for (GenericDrmCallback callback : flexiUtils.drmCallbacks.values()) {
            if (TextUtils.isEmpty(message)) {
                message = callback.getError();
            }
        }
        // With no DRM message the generic unknown-error text is shown instead.
        Utility.createAlertWithHandler(getActivity(),
                TextUtils.isEmpty(message) ? getString(R.string.unknown_error_msg) : message, null).show();
    }

    @Override
    public void showYoutubePlayer(StaffRecommendItemResponse item, Video video) {
        if (!isAdded()) {
            return;
        }
        releasePlayers();
        // The YouTube view fills flPlayer, which releasePlayers has just emptied.
        youTubePlayerView = new YouTubePlayerView(getActivity(), item);
        flPlayer.addView(youTubePlayerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        youTubePlayerView.setFragment(this);
        youTubePlayerView.setIPlayerCallback(this);
        youTubePlayerView.showYTVideoInfo(video);
        updateNavigation();
        // Removing the watch-page prefix leaves the id, so a url ending in watch?v=abc123 gives
        // abc123; a url in any other form is passed on unchanged.
        final String videoId = item.getUrl().replace("https://www.youtube.com/watch?v=", "");
        // As on the player path: with autoPlay off the video is only cued and waits for Play; the
        // items after it start by themselves.
        final boolean play = autoPlay;
        // The flag is copied before the reset because the lambda runs later, once the YouTube
        // player is ready.
        autoPlay = true;
        youTubePlayerView.initialize(youTubePlayer -> {
            if (play) {
                youTubePlayer.loadVideo(videoId, 0);
            } else {
                youTubePlayer.cueVideo(videoId, 0);
            }
        }, true);
    }

    @Override
    public void showVodNotAvailable() {
        // Skipped when the fragment is detached, since the dialog needs an activity.
        if (getActivity() != null) {
            Utility.createAlertWithHandler(getActivity(), getString(R.string.vod_not_available), null).show();
        }
    }

    private int currentIndex() {
        // Matches both id and url, so entries sharing an id but with different urls are told
        // apart; -1 means the current item is not in the list, for example before the host has
        // sent one.
        for (int i = 0; i < videos.size(); i++) {
            if (TextUtils.equals(videos.get(i).getId(), item.getId())
                    && TextUtils.equals(videos.get(i).getUrl(), item.getUrl())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The previous and next buttons and the item the end screen offers follow the item's place in
     * the list; a host that can load more keeps next open at the end of the list.
     */
    private void updateNavigation() {
        if (item == null) {
            return;
        }
        int index = currentIndex();
        boolean hasPrev = index > 0;
        // With 3 items and the current one at index 2, next stays open only if iVideoCallback is
        // set, because onNextVideo then asks the host for more; at index -1 both buttons are off.
        boolean hasNext = index >= 0 && (index + 1 < videos.size() || iVideoCallback != null);
        EStatePlayer state = hasPrev && hasNext ? EStatePlayer.ENABLE_BOTH : hasPrev ? EStatePlayer.ENABLE_PREV
                : hasNext ? EStatePlayer.ENABLE_NEXT : EStatePlayer.DISABLE_BOTH;
        // The end-screen preview is only an item already in the list, so at the end of the list it
        // is null even while next stays open.
        StaffRecommendItemResponse next = index >= 0 && index + 1 < videos.size() ? videos.get(index + 1) : null;
        if (playerGui != null) {
            playerGui.setEStatePlayer(state);
            playerGui.setNextVod(next);
        }
        if (youTubePlayerView != null) {
            youTubePlayerView.setEStatePlayer(state);
            youTubePlayerView.setNextVod(next);
        }
    }

    private void playAt(int index) {
        // The current item is switched first; the presenter then checks it again and answers
        // through the same view methods as on first load.
        item = videos.get(index);
        presenter.checkTypeVod(getActivity(), item, contestPrePlayJson);
    }

    @Override
    public void onNextVideo() {
        int index = currentIndex();
        // Inside the list the next item plays; at the end, or when the item isn't found, the host
        // is asked to load more and nothing plays yet.
        if (index >= 0 && index + 1 < videos.size()) {
            playAt(index + 1);
        } else {
            loadMoreVod();
        }
    }

    @Override
    public void onPrevVideo() {
        int index = currentIndex();
        // Nothing happens at the first item or when the current item is not in the list.
        if (index > 0) {
            playAt(index - 1);
        }
    }

    @Override
    public void onCopied() {
        ToastUtils.showShortToast(getActivity(), R.string.copied);
    }

    private void releasePlayers() {
        if (playerGui != null) {
            // The GUI is stopped and released before the player it drives; each reference is
            // cleared so later lifecycle callbacks skip it.
            playerGui.onStop();
            playerGui.release();
            playerGui = null;
        }
        if (mFlexiPlayer != null) {
            mFlexiPlayer.release();
            mFlexiPlayer = null;
        }
        if (youTubePlayerView != null) {
            youTubePlayerView.release();
            youTubePlayerView = null;
        }
        // Also clears any view the players left in the container.
        flPlayer.removeAllViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerGui != null) {
            playerGui.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mFlexiPlayer is set and cleared together with playerGui, so it is used here without its
        // own null check.
        if (playerGui != null) {
            playerGui.onResume();
            mFlexiPlayer.setActivityPaused(false);
        }
        if (youTubePlayerView != null) {
            youTubePlayerView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (playerGui != null) {
            playerGui.onPause();
            mFlexiPlayer.setActivityPaused(true);
        }
        if (youTubePlayerView != null) {
            youTubePlayerView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (playerGui != null) {
            playerGui.onStop();
        }
        if (youTubePlayerView != null) {
            youTubePlayerView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // flPlayer is null if onDestroy comes before onCreateView set it, and releasePlayers calls
        // removeAllViews on it.
        if (flPlayer != null) {
            releasePlayers();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading(boolean show) {
    }

    @Override
    public void onNoConnection() {
        // Each failure kind below ends in the same not-available dialog.
        showVodNotAvailable();
    }

    @Override
    public void onUnknownError() {
        showVodNotAvailable();
    }

    @Override
    public void onServerError(String error) {
        showVodNotAvailable();
    }

    @Override
    public void retryNetWork() {
        // Retries with the same item and contest JSON, repeating the presenter's check from the
        // start.
        presenter.checkTypeVod(getActivity(), item, contestPrePlayJson);
    }
}
