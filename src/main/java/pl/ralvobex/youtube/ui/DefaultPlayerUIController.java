/*
 * Drives the on-screen controls of an embedded YouTube player: it takes player events (current
 * second, duration, state changes) and mirrors them into a seek bar, time labels, a play icon and
 * panel visibility, and turns taps back into play, pause, seek, orientation and navigation
 * requests. bindView must run before player callbacks arrive, because it binds the views, attaches
 * the seek-bar listener and builds the share grid. Playback state lives in the flags playing,
 * buffering, seeking and seekTarget: state events and seek-bar callbacks write them, and
 * onCurrentSecond and the click handler read them. A main-thread Handler fades the controls out
 * 4000 ms after they are shown during play. The class also serves as the view for
 * ShareVodPresenter and saves the watched percentage before switching videos.
 */
package pl.ralvobex.youtube.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.api.services.youtube.model.Video;

import pl.prinodex.flexigui.utils.HumanReadable;
import pl.ralvobex.adapter.AppShareAdapter;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.constants.EStatePlayer;
import pl.ralvobex.data.local.ShareItem;
import pl.ralvobex.data.local.ShareUrlItem;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.interfaces.IPlayerCallback;
import pl.ralvobex.interfaces.IShareListener;
import pl.ralvobex.mvpview.ShareVodMVPView;
import pl.ralvobex.player.guis.GuiUtils;
import pl.ralvobex.presenter.ShareVodPresenter;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ScreenUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.view.widget.PlayerImageView;
import pl.ralvobex.youtube.player.YouTubePlayer;
import pl.ralvobex.youtube.player.YouTubePlayerListener;
import pl.ralvobex.youtube.utils.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Plays five roles at once (share view, player UI controller, player listener, seek-bar listener
 * and share-item listener), so all of them share the fields below.
 */
public class DefaultPlayerUIController implements ShareVodMVPView, PlayerUIController, YouTubePlayerListener, SeekBar.OnSeekBarChangeListener, IShareListener {
    @NonNull
    public final YouTubePlayerView playerView;
    @NonNull
    public final YouTubePlayer player;
    public Video videoData;
    public IPlayerStateListener stateListener;
    public StaffRecommendItemResponse recommendItem;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while it is set, player
     * ticks leave the thumb alone.
     */
    public boolean seeking = false;
    /**
     * Second the user dragged to while playing, or -1 for none; onCurrentSecond drops ticks until
     * the player reports that time.
     */
    public int seekTarget = -1;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so play, next and prev taps are ignored until the first state change clears it.
     */
    public boolean buffering = true;
    public boolean playing = false;
    public boolean controlsVisible = true;
    /**
     * animateControlsAlpha does nothing while this is false; playing, paused, cued and buffering
     * states set it, and unstarted clears it.
     */
    public boolean panelReady = false;
    public boolean pausedByUser = false;

    public Activity activity;
    public IPlayerCallback playerCallback;
    public ShareVodPresenter sharePresenter;
    /**
     * Guards the one-time seek to the saved percentage in onVideoDuration.
     */
    public boolean progressRestored;

    @BindView(R.id.rl_shareOption)
    public RelativeLayout rlShareOption;
    @BindView(R.id.rv_share)
    public RecyclerView rvShare;
    @BindView(R.id.skv_share)
    public SpinKitView skvLoading;

    @BindView(R.id.rl_rootControl)
    public RelativeLayout rlControlsRoot;
    @BindView(R.id.rl_panel)
    public View rlPanel;
    @BindView(R.id.iv_volume)
    public PlayerImageView ivVolume;
    @BindView(R.id.sb_video)
    public SeekBar sbVideo;
    @BindView(R.id.iv_play)
    public PlayerImageView ivPlayPauseButton;
    @BindView(R.id.tv_playedTime)
    public TextView tvVideoCurrentTime;
    @BindView(R.id.tv_lengthTime)
    public TextView tvVideoDuration;
    @BindView(R.id.tv_videoTitle)
    public TextView tvVideoTitle;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.ll_fontSize)
    public LinearLayout llFontSize;
    @BindView(R.id.ll_quality)
    public LinearLayout llQuality;
    @BindView(R.id.rl_info)
    public RelativeLayout rlInfo;
    @BindView(R.id.rl_quality)
    public RelativeLayout rlQuality;
    @BindView(R.id.rl_sub)
    public RelativeLayout rlSubTitle;
    @BindView(R.id.rl_subFont)
    public RelativeLayout rlSubFont;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.rl_options)
    public RelativeLayout rlOptions;
    @BindView(R.id.rl_share)
    public RelativeLayout rlShare;
    @BindView(R.id.sv_info)
    public ScrollView svInfo;
    @BindView(R.id.iv_prev)
    public PlayerImageView ivPrev;
    @BindView(R.id.iv_next)
    public PlayerImageView ivNext;

    /**
     * Posted with a 4000 ms delay by scheduleHide and restartHideTimer, and removed on pause or
     * when the share panel opens.
     */
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            animateControlsAlpha(0f);

            if(Utility.getScreenOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE){
                Utility.hideSystemUI(activity);
            }
        }
    };

    public DefaultPlayerUIController(@NonNull Activity activity, @NonNull YouTubePlayerView playerView, @NonNull YouTubePlayer player, @NonNull StaffRecommendItemResponse recommendItem) {
        this.activity = activity;
        this.playerView = playerView;
        this.player = player;
        this.recommendItem = recommendItem;
        // The presenter gets this instance as its view, so showLoading, showShortLink and
        // showShareIntent are called back here.
        this.sharePresenter = new ShareVodPresenter(this);
    }

    @Override
    public void retryNetWork() {

    }

    @Override
    public void setVideoInfo(@NonNull Video videoData) {
        this.videoData = videoData;
        updateTitle();
    }

    @Override
    public void onNoConnection() {

    }

    @Override
    public void onError(int i) {

    }

    @Override
    public void onCurrentSecond(float seconds) {
        // state 1 = PLAYING
        if(fragment != null && !((VideoFragment) fragment).isVideoVisible() && player.getCurrentState() == 1){
            // Sits before the seeking check, so playback stops even mid-drag once the fragment
            // reports the video not visible.
            player.pause();
        }
        // Without this early return, ticks would pull the thumb back under the user's finger
        // during a drag.
        if (seeking) {
            return;
        }

        // Text comparison drops stale ticks from before the seek: with a target of 90, a tick at
        // 12.0 formats differently and is ignored.
        if (seekTarget > 0) {
            String currentFormatted = Utils.formatTime(seconds);
            String seekFormatted = Utils.formatTime(seekTarget);
            if (!currentFormatted.equals(seekFormatted)) {
                return;
            }
        }

        // The cast truncates, so a tick at 12.7 puts the thumb at 12, matching the whole-second
        // max set in onVideoDuration.
        seekTarget = -1;
        sbVideo.setProgress((int) seconds);
        // While auto-rotate is on, every accepted tick returns the activity to FULL_USER, except
        // while the USER_LANDSCAPE lock requested by toggleOrientation is in place.
        if (ScreenUtils.isAutoRotate(activity)) {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                    && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }
        }
    }

    @Override
    public void onVideoDuration(float seconds) {
        // The label needs milliseconds (e.g. 600.0 s becomes 600000), while the seek bar counts
        // whole seconds.
        tvVideoDuration.setText(HumanReadable.millisToHoursMinutesSeconds((long) (seconds * 1000)));
        sbVideo.setMax((int) seconds);

        // Przywróć procent obejrzenia filmu, ale tylko raz
        if (recommendItem != null && recommendItem.getProgressPlayed() > 0 && !progressRestored) {
            // Integer percent of the max, truncated: 40 percent of 600 gives 240, and 33 percent
            // of 100 gives 33.
            int seekTo = (recommendItem.getProgressPlayed() * sbVideo.getMax()) / 100;
            player.seekTo(seekTo);
            sbVideo.setProgress(seekTo);
            // Set after the seek, so later duration reports for the same video do not jump back
            // again.
            progressRestored = true;
        }
    }

    @Override
    public void onVideoId(String videoId) {

    }

    @Override
    public void onApiChange() {

    }

    @Override
    public void onPlaybackQualityChange(String quality) {

    }

    @Override
    public void onPlaybackRateChange(String rate) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onStateChange(int state) {
        seekTarget = -1; // resetuj target przy każdej zmianie stanu
        // Runs before the switch, so playing and buffering are already updated; the icon set below
        // is the one that stays.
        onPlayerStateChanged(state);
        switch (state) {
            case 1: // PLAYING
            case 2: // PAUSED
            case 5: // VIDEO_CUED
                // Once the player has a frame to show, the panel turns transparent and taps may
                // fade the controls.
                rlPanel.setBackgroundColor(ContextCompat.getColor(playerView.getContext(), android.R.color.transparent));
                panelReady = true;
                boolean isPlaying = (state == 1);
                setPlayIconState(isPlaying);
                if (isPlaying) {
                    scheduleHide(); // uruchamiamy auto-hide dopiero kiedy jest PLAYING
                } else {
                    handler.removeCallbacks(hideControlsRunnable); // pauza lub inny stan → brak auto-hide
                }
                break;
            default:
                // Ended, buffering, unstarted and any other state show the play icon.
                setPlayIconState(false);

                if (state == 3) { // BUFFERING
                    rlPanel.setBackgroundColor(ContextCompat.getColor(playerView.getContext(), android.R.color.transparent));
                    panelReady = true;
                }

                if (state == -1) { // UNSTARTED
                    // Taps on the panel stop fading the controls until a later state sets
                    // panelReady again.
                    panelReady = false;
                }

                break;
        }
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onServerError(String error) {

    }

    @Override
    public void onUnknownError() {

    }


    public void bindView(IPlayerStateListener listener, View playerUi) {
        this.stateListener = listener;
        ButterKnife.bind(DefaultPlayerUIController.this, playerUi);
        this.sbVideo.setOnSeekBarChangeListener(this);
        GuiUtils.setVolumeButtonState(ivVolume, activity);
        setupLayout();
    }

    /**
     * Read on every tick in onCurrentSecond, where it is cast to VideoFragment, so only that type
     * may be passed here.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment fragment;

    /**
     * Removing first keeps a single hide pending, due 4000 ms from this call.
     */
    public final void restartHideTimer() {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 4000);
    }

    public final void setPlayIconState(boolean isPlaying) {
        ivPlayPauseButton.setImageResource(
                isPlaying ? R.drawable.ic_pause : R.drawable.ic_play
        );
    }

    /**
     * An alpha of 1 shows the controls and 0 hides them. controlsVisible changes before the
     * animation starts, so a quick second tap fades the other way. Showing during play schedules
     * the auto-hide, and every other call cancels it.
     */
    public final void animateControlsAlpha(final float alpha) {
        if (!panelReady) return;
        controlsVisible = (alpha != 0f);

        if (alpha == 1f && playing) {
            scheduleHide();
        } else {
            handler.removeCallbacks(hideControlsRunnable);
        }

        rlControlsRoot.animate()
                .alpha(alpha)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (alpha == 1f) {
                            // Made visible at the start so the fade-in can be seen.
                            rlControlsRoot.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (alpha == 0f) {
                            // Set to GONE at the end so faded-out controls stop taking taps.
                            rlControlsRoot.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
    }


    public final void onPlayerStateChanged(int state) {
        // The listener first hears false on every state; for BUFFERING it then hears true as well.
        stateListener.onBuffering(false);
        this.buffering = false;
        switch (state) {
            case 1: // PLAYING
                this.playing = true;
                break;
            case 2: // PAUSED
                this.playing = false;
                break;
            case 0: // ENDED
                this.playing = false;
                stateListener.onVideoEnded();
                break;
            case 3: // BUFFERING
                this.buffering = true;
                stateListener.onBuffering(true);
                break;
            case -1: // UNSTARTED
                // Seek bar, max and duration label are cleared for the next video.
                resetSeekBar();
                break;
        }
        // onStateChange sets the icon again right after this call, so that value is what stays on
        // screen.
        this.setPlayIconState(!playing);
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playing) {
            // Recorded only while playing; when paused, the next accepted tick is not filtered
            // against a target.
            seekTarget = seekBar.getProgress();
        }
        // Seek-bar progress is in seconds, the same unit as the max set from the video duration.
        player.seekTo(seekBar.getProgress());
        seeking = false;
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for drags and for programmatic setProgress calls alike, so the label follows both;
        // progress 75 becomes 75000 ms.
        tvVideoCurrentTime.setText(HumanReadable.millisToHoursMinutesSeconds(progress * 1000));
    }

    @OnClick({R.id.rl_panel, R.id.iv_play, R.id.rl_back, R.id.iv_next, R.id.iv_zoom, R.id.iv_prev, R.id.rl_volume, R.id.iv_close, R.id.rl_share, R.id.rl_options})
    public void onClick(View view) {
        // Play, next and prev are ignored while buffering; next and prev save the watched
        // percentage first, and only when a callback is set.
        switch (view.getId()) {
            case R.id.rl_panel:
                toggleControls();
                break;
            case R.id.iv_play:
                if (buffering) return;  // blokuj klik jeśli BUFFERING
                togglePlayPause();
                break;
            case R.id.rl_back:
                // System bars come back before leaving, since landscape mode may have hidden them.
                Utility.showSystemUI(activity);
                activity.onBackPressed();
                break;
            case R.id.iv_next:
                if(buffering) return;
                if(playerCallback != null){
                    saveProgress();
                    playerCallback.onNextVideo();
                }
                break;
            case R.id.iv_zoom:
                toggleOrientation();
                break;
            case R.id.iv_prev:
                if(buffering) return;
                if(playerCallback != null){
                    saveProgress();
                    playerCallback.onPrevVideo();
                }
                break;
            case R.id.rl_volume:
                Utility.displayAudioManager(activity);
                break;
            case R.id.rl_options:
            // Tapping the overlay background or its close icon both close the options overlay.
            case R.id.iv_close:
                hideOptions();
                break;
            case R.id.rl_share:
                showShareOptions();
                break;
        }
    }

    /**
     * Restarts the auto-hide that showShareOptions cancelled.
     */
    public final void hideOptions() {
        restartHideTimer();
        rlOptions.setVisibility(View.GONE);
    }

    /**
     * Portrait requests the USER_LANDSCAPE lock, which onCurrentSecond leaves in place, and
     * reports an audience event. Otherwise it returns to FULL_USER when auto-rotate is on, or to
     * USER_PORTRAIT when it is off, and shows the system bars.
     */
    public final void toggleOrientation(){
        if(activity == null) return;
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            GemiusReport.getInstance(activity).audienceExtra(activity, "Interfejs/Maksymalizuj_wideo");
        }else {
            GemiusReport.getInstance(activity).audienceExtra(activity, "Interfejs/Minimalizuj_wideo");
            if(ScreenUtils.isAutoRotate(activity)){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
            Utility.showSystemUI(activity);
        }
    }

    /**
     * Auto-hide is cancelled so the controls stay while a target is chosen; the other option
     * panels are hidden, and the presenter's URL request leads to the showLoading and
     * showShortLink callbacks.
     */
    public final void showShareOptions(){
        handler.removeCallbacks(hideControlsRunnable);
        rlOptions.setVisibility(View.VISIBLE);
        svInfo.setVisibility(View.GONE);
        llFontSize.setVisibility(View.GONE);
        llQuality.setVisibility(View.GONE);
        rlShareOption.setVisibility(View.VISIBLE);
        sharePresenter.generateSharingUrl(activity, recommendItem);
    }

    public final void togglePlayPause() {
        // Decides from the playing flag, which changes only when the player's state event arrives,
        // not on the tap itself.
        pausedByUser = playing; // jeśli grał → zaraz zapauzuje ręcznie
        if (pausedByUser) {
            player.pause();
        } else {
            player.play();
        }
    }


    /**
     * Title weight is 3 in portrait or 8 in landscape on phones, and 8 or 13 on tablets; any other
     * orientation keeps the layout's own weight.
     */
    public final void setupLayout() {
        rlTitle.setVisibility(View.VISIBLE);
        rlInfo.setVisibility(View.GONE);
        rlSubFont.setVisibility(View.GONE);
        rlSubTitle.setVisibility(View.GONE);
        rlQuality.setVisibility(View.GONE);
        updateTitle();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTitle.getLayoutParams();
        switch (Utility.getScreenOrientation(activity)) {
            case Configuration.ORIENTATION_PORTRAIT:
                params.weight = RalvobexApplication.getAppContext().isTablet() ? 8 : 3;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                params.weight = RalvobexApplication.getAppContext().isTablet() ? 13 : 8;
                break;
        }

        shareAdapter = new AppShareAdapter(this);
        rvShare.setAdapter(shareAdapter);
        // The share grid has 4 columns on tablets and 3 on phones.
        rvShare.setLayoutManager(new GridLayoutManager(activity, RalvobexApplication.getAppContext().isTablet() ? 4 : 3, GridLayoutManager.VERTICAL, false));
        rvShare.setMotionEventSplittingEnabled(true);
    }

    /** Zresetuj progressPlayed */
    public void resetProgressPlayed() {
        if (recommendItem == null) return;
        recommendItem.setProgressPlayed(0);
    }

    /** From the end screen: the video starts again from its beginning. */
    public void replay() {
        // With progressPlayed at 0, onVideoDuration's restore condition fails even if the duration
        // is reported again.
        resetProgressPlayed();
        pausedByUser = false;
        player.seekTo(0);
    }

    public final void resetSeekBar(){
        // Progress 0 triggers onProgressChanged, so the current-time label shows zero.
        sbVideo.setProgress(0);
        sbVideo.setMax(0);
        // The duration label is cleared later through the view's message queue, on the UI thread.
        tvVideoDuration.post(new Runnable() {
            @Override
            public void run() {
                tvVideoDuration.setText("");
            }
        });
    }

    public void saveProgress(){
        if(recommendItem == null) return;
        // Percentage of the max: 150 of 600 gives 0.25, stored as 25; with max and progress both
        // 0, the result is NaN, which Math.round turns into 0.
        double percent = (double) sbVideo.getProgress() / sbVideo.getMax();
        int playedValue = (int) Math.round(percent * 100);
        Utility.insertVodPlayedTime(recommendItem.getUrl(), recommendItem.getShortLink(), playedValue);
    }

    //ShareVodMVPView
    public AppShareAdapter shareAdapter;

    @Override
    public void showLoading(boolean display) {
        // INVISIBLE swaps spinner and grid without changing the layout size.
        skvLoading.setVisibility(display ? View.VISIBLE : View.INVISIBLE);
        rvShare.setVisibility(display ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showShortLink(ShareItem shareItem) {
        // Stored on the item so saveProgress passes the short link along with the URL.
        recommendItem.setShortLink(shareItem.getUrl());
        shareAdapter.setShareUrlItems(shareItem);
    }

    @Override
    public void showShareIntent(ShareUrlItem shareUrlItem, String text) {
        hideOptions();
        // Plain-text send intent limited to the package named by the chosen item, lowercased.
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.setPackage(shareUrlItem.getPkgName().toLowerCase());
        activity.startActivity(i);
    }


    /**
     * Called from setVideoInfo and setupLayout, so the title appears once both the data and the
     * views exist. Name and high-quality thumbnail are filled in only when the item has no name
     * yet.
     */
    public final void updateTitle(){
        if(videoData == null) return;
        tvVideoTitle.setText(videoData.getSnippet().getTitle());
        if(TextUtils.isEmpty(recommendItem.getName())){
            recommendItem.setName(videoData.getSnippet().getTitle());
            recommendItem.setThumbnail(videoData.getSnippet().getThumbnails().getHigh().getUrl());
        }
    }

    public final void scheduleHide() {
        // Unlike restartHideTimer, this does not remove a hide that is already pending.
        handler.postDelayed(hideControlsRunnable, 4000);
    }

    public final void toggleControls() {
        if (controlsVisible) {
            restartHideTimer();
        }
        GuiUtils.setVolumeButtonState(ivVolume, activity);
        // Hides when the controls are visible and shows them otherwise; the volume icon is
        // refreshed first so it is current when shown.
        float targetAlpha = controlsVisible ? 0f : 1f;
        animateControlsAlpha(targetAlpha);
    }

    @Override
    public void copiedLink() {
        // Needs playerCallback to be set; after notifying it, the options overlay closes and the
        // auto-hide restarts.
        playerCallback.onCopied();
        hideOptions();
    }

    @Override
    public void onSharing(ShareUrlItem item, String content) {
        sharePresenter.onSharing(activity, item, content);
    }

    public void setPlayerCallback(IPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * Each of the four states sets both buttons; a disabled button gets no clicks, so onClick
     * never sees it.
     */
    public void setNavigationEnabled(EStatePlayer state) {
        switch (state) {
            case ENABLE_PREV:
                ivPrev.setEnabled(true);
                ivNext.setEnabled(false);
                break;
            case ENABLE_NEXT:
                ivPrev.setEnabled(false);
                ivNext.setEnabled(true);
                break;
            case ENABLE_BOTH:
                ivPrev.setEnabled(true);
                ivNext.setEnabled(true);
                break;
            case DISABLE_BOTH:
                ivPrev.setEnabled(false);
                ivNext.setEnabled(false);
                break;
        }
    }
}
