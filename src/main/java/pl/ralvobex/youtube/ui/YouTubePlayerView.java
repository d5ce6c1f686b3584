/*
 * Hosts a WebView-based YouTube player with a centred buffering spinner, a controls overlay
 * inflated from a layout and, after a video ends, a replay overlay. The constructor builds these
 * views and a DefaultPlayerUIController. initialize prepares a deferred setup step that runs at
 * once when online or later when the NetworkReceiver reports connectivity, and the step is dropped
 * once the player reports ready. Orientation changes pause playback and rebuild the controls and
 * player size, resuming only if the user had not paused. Navigation state, the next video and the
 * callback come from outside and decide what the replay overlay offers.
 */
package pl.ralvobex.youtube.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.api.services.youtube.model.Video;

import pl.ralvobex.constants.EStatePlayer;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.interfaces.IPlayerCallback;
import pl.ralvobex.interfaces.IReplayListener;
import pl.ralvobex.player.views.BufferView;
import pl.ralvobex.player.views.RePlayView;
import pl.ralvobex.utils.ScreenUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.youtube.player.AbstractYouTubePlayerListener;
import pl.ralvobex.youtube.player.WebViewYouTubePlayer;
import pl.ralvobex.youtube.player.YouTubePlayer;
import pl.ralvobex.youtube.player.YouTubePlayerInitListener;
import pl.ralvobex.youtube.utils.Callable;
import pl.ralvobex.youtube.utils.NetworkReceiver;
import pl.ralvobex.youtube.utils.PlaybackResume;
import pl.ralvobex.youtube.utils.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * A view that plays YouTube videos.
 */
@SuppressLint("ViewConstructor")
public class YouTubePlayerView extends RelativeLayout implements NetworkReceiver.NetworkListener, IPlayerStateListener {

    private final WebViewYouTubePlayer webPlayer;
    private final BufferView bufferView;
    private final DefaultPlayerUIController uiController;
    private final PlaybackResume playbackResume;
    private final NetworkReceiver networkReceiver;
    private RePlayView replayView;
    private View controlsView;
    /**
     * Non-null from initialize until the player reports ready; while it is set, regaining network
     * reruns initialization instead of resuming playback.
     */
    @Nullable
    private Callable initCallable;
    /**
     * Set by setEStatePlayer and read when a video ends to decide which navigation buttons the
     * replay overlay shows.
     */
    private EStatePlayer playerState = EStatePlayer.ENABLE_BOTH;
    /**
     * Passed to each new replay overlay. Cancel, replay and DISABLE_BOTH set it to false, and
     * choosing next or previous sets it to true again.
     */
    private boolean autoPlay = true;
    private boolean hasNext = true;
    private boolean hasPrev = true;
    private IPlayerCallback callback;
    /**
     * Starts null; the constructor argument of the same name goes only to the UI controller, and
     * this field is filled by setNextVod.
     */
    private StaffRecommendItemResponse nextVod;

    public YouTubePlayerView(Context context, StaffRecommendItemResponse nextVod) {
        super(context);
        webPlayer = new WebViewYouTubePlayer(context);
        // Added first so that the spinner and the controls, which are added later, draw above the
        // player.
        addView(webPlayer);

        bufferView = new BufferView(context);
        RelativeLayout.LayoutParams bufferParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        bufferParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bufferView.setLayoutParams(bufferParams);
        addView(bufferView);

        // The cast requires this view to be created with an Activity context.
        uiController = new DefaultPlayerUIController((Activity) getContext(), this, webPlayer, nextVod);

        // Passes false because nothing is playing yet, so the rebuild must neither start nor pause
        // playback.
        rebuildLayout(false);

        // rebuildLayout's parameter shadows this field's name, so the call above reads only its
        // boolean argument and never this still-unset field.
        playbackResume = new PlaybackResume();
        networkReceiver = new NetworkReceiver(this);
    }

    /**
     * Initializes the player; the listener gets the {@link YouTubePlayer} once it is created.
     *
     * @param initListener    a listener that can be used to get a reference to YouTubePlayer when its ready.
     * @param networkReceiver true to register a NetworkReceiver that resumes playback when connectivity comes back.
     *                        {@link #release()} unregisters it.
     */
    public void initialize(@NonNull final YouTubePlayerInitListener initListener, boolean networkReceiver) {
        // release unregisters this receiver and tolerates the case where it was never registered.
        if (networkReceiver) {
            getContext().registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }

        // Wrapped in a Callable so that the same initialization can run now or be replayed later
        // by onNetworkAvailable.
        initCallable = new Callable() {
            @Override
            public void call() {
                webPlayer.initialize(new YouTubePlayerInitListener() {
                    @Override
                    public void onInitSuccess(@NonNull YouTubePlayer youTubePlayer) {
                        // Listeners are attached before the caller receives the player, so the
                        // controller and resume tracker see events from the start.
                        initPlayer(youTubePlayer);
                        initListener.onInitSuccess(youTubePlayer);
                    }
                });
            }
        };

        // When offline nothing starts here, and initialization waits for onNetworkAvailable.
        if (Utils.isOnline(getContext())) {
            initCallable.call();
        }
    }

    @Override
    public void onBuffering(boolean isBuffering) {
        bufferView.setVisibility(isBuffering ? VISIBLE : GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both known orientations pause the player and rebuild the layout; rebuildLayout(true)
        // then resumes playback unless the user had paused. Other orientation values change
        // nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT:
                if (webPlayer != null)
                    webPlayer.pause();
                rebuildLayout(true);
                break;
            default:
                break;
        }

        // Landscape hides the system bars for full screen, and portrait brings them back.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Utility.hideSystemUI((Activity) getContext());
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Utility.showSystemUI((Activity) getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkAvailable() {
        // While initCallable is set the player never became ready, so initialization is retried;
        // otherwise playbackResume handles the existing player.
        if (initCallable != null) {
            initCallable.call();
        } else {
            playbackResume.resume(webPlayer);
        }
    }

    @Override
    public void onNetworkUnavailable() {
        //not implemented
    }

    public void onPause() {
        webPlayer.pause();
    }

    public void onResume() {
        // Playback restarts only if the user had not paused it.
        if (uiController == null || !uiController.pausedByUser) {
            webPlayer.play();
        }
    }

    public void onStop() {
        if (uiController != null) {
            uiController.saveProgress();
        }
    }

    @Override
    public void onVideoEnded() {
        // Posted to the main looper because views may only be added there, whichever thread
        // reports the end.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Maps the navigation state to the buttons offered. For example, after
                // setEStatePlayer(DISABLE_BOTH) the overlay gets autoPlay false, no buttons and a
                // null next video, and later setNextVod calls skip it.
                switch (playerState) {
                    case ENABLE_NEXT:
                        hasNext = true;
                        hasPrev = false;
                        break;
                    case ENABLE_PREV:
                        hasNext = false;
                        hasPrev = true;
                        break;
                    case ENABLE_BOTH:
                        hasNext = true;
                        hasPrev = true;
                        break;
                    case DISABLE_BOTH:
                        hasNext = false;
                        hasPrev = false;
                        autoPlay = false;
                        nextVod = null;
                        break;
                }
                // A new overlay is built on each video end, and the field keeps it so setNextVod
                // can update it while it is shown.
                replayView = new RePlayView(getContext(), autoPlay, hasNext, hasPrev, nextVod, new IReplayListener() {
                    @Override
                    public void onCancelAutoPlay() {
                        autoPlay = false;
                    }

                    @Override
                    public void onNextVod() {
                        autoPlay = true;
                        // Requires setIPlayerCallback to have been called before a video ends.
                        callback.onNextVideo();
                    }

                    @Override
                    public void onPrevVod() {
                        autoPlay = true;
                        callback.onPrevVideo();
                    }

                    @Override
                    public void onReplay(View view) {
                        // The overlay is removed before rebuildLayout(true), so the replayShown
                        // check there finds it detached, shows the controls and resumes playback.
                        autoPlay = false;
                        removeView(view);
                        uiController.replay();
                        rebuildLayout(true);
                    }
                });

                // Hiding the controls leaves the overlay as the only interactive layer.
                controlsView.setVisibility(GONE);
                addView(replayView);
            }
        });
    }

    /**
     * Destroys the player, saves the progress and unregisters the network receiver.
     * Don't use this view after calling this method.
     */
    public void release() {
        webPlayer.destroy();
        uiController.saveProgress();
        // unregisterReceiver throws if initialize ran with false or if release runs twice; that
        // exception is swallowed.
        try {
            getContext().unregisterReceiver(networkReceiver);
        } catch (Exception ignored) {
            // receiver may not have been registered
        }
    }

    /**
     * Navigation state for this player.
     */
    public void setEStatePlayer(EStatePlayer state) {
        playerState = state;
        // Also forwarded to the controls; the replay overlay picks the new state up only at the
        // next video end.
        if (uiController != null) uiController.setNavigationEnabled(state);
    }

    public void setFragment(Fragment fragment) {
        uiController.setFragment(fragment);
    }

    /**
     * IPlayCallback to listen all play event.
     */
    public void setIPlayerCallback(IPlayerCallback callback) {
        this.callback = callback;
        if (uiController != null)
            uiController.setPlayerCallback(callback);
    }

    /**
     * Update next vod
     */
    public void setNextVod(StaffRecommendItemResponse nextVod) {
        this.nextVod = nextVod;
        // An overlay that is already shown gets the new video unless navigation is fully disabled,
        // matching the DISABLE_BOTH branch in onVideoEnded.
        if (replayView != null && playerState != EStatePlayer.DISABLE_BOTH) {
            replayView.setNextVod(nextVod);
        }
    }

    public void showYTVideoInfo(Video video) {
        uiController.setVideoInfo(video);
    }

    /**
     * Registers the UI controller and the resume tracker as player listeners, plus one that clears
     * initCallable on ready, so later network recoveries resume instead of reinitializing.
     */
    private void initPlayer(@NonNull final YouTubePlayer youTubePlayer) {
        youTubePlayer.addListener(uiController);
        youTubePlayer.addListener(playbackResume);

        youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady() {
                initCallable = null;
            }
        });
    }

    /**
     * Replaces the controls overlay with a freshly inflated one, rebinds the controller to it,
     * sizes the player for the current orientation and, when playbackResume is true, restores the
     * play or pause state the user chose.
     */
    private void rebuildLayout(boolean playbackResume) {
        if (controlsView != null) {
            removeView(controlsView);
        }

        // Inflated without a parent so it can be added here, and bindView then points the
        // controller at the new views in place of the old ones.
        controlsView = RelativeLayout.inflate(getContext(), R.layout.layout_youtube_vod_gui, null);
        addView(controlsView);

        uiController.bindView(this, controlsView);

        // While the replay overlay is attached it stays the only interactive layer.
        boolean replayShown = replayView != null && replayView.getParent() == this;
        if (replayShown) {
            controlsView.setVisibility(GONE);
        }

        // Starts from the current params so that an orientation other than landscape or portrait
        // leaves the size unchanged.
        RelativeLayout.LayoutParams params = (LayoutParams) webPlayer.getLayoutParams();
        switch (Utility.getScreenOrientation(((Activity) getContext()))) {
            case Configuration.ORIENTATION_LANDSCAPE:
                params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // Portrait uses the width at index 0 and the height at index 1 from
                // getPortraitRes, centred in this view.
                int[] wh = ScreenUtils.getPortraitRes(getContext());
                params = new LayoutParams(wh[0], wh[1]);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                break;
        }
        webPlayer.setLayoutParams(params);

        // Skipped while the replay overlay is shown, so a finished video does not restart behind
        // it.
        if (playbackResume && !replayShown) {
            if (uiController.pausedByUser) {
                webPlayer.pause();
            } else {
                webPlayer.play();
            }
        }
    }
}
