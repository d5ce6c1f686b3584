/*
 * Player overlay base that puts a subclass layout over the video, keeps playback and UI flags in a
 * shared GuiState, takes player events through FlexiPlayerToGuiEvents and passes user actions on
 * to mGuiEventListener. Auto-hide is one runnable on a main-looper handler, posted with a 4 s
 * delay. Touches, play clicks and seeks re-post it, and drags cancel it. Player callbacks may
 * arrive off the UI thread, so view changes go through that handler or runOnUiThread. The
 * constructor calls setViews before handleState, so a subclass's abstract getters must already
 * return bound views during super construction. Nothing here assigns mGuiEventListener, so it must
 * be set before any click, seek or quality event.
 */
package pl.ralvobex.player.guis;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.prinodex.flexidata.VideoInfo;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.sources.Ad;
import pl.prinodex.flexigui.FlexiGuiToPlayerEvents;
import pl.prinodex.flexigui.FlexiPlayerToGuiEvents;
import pl.prinodex.flexigui.utils.HumanReadable;
import pl.prinodex.flexigui.utils.Screen;
import pl.ralvobex.constants.EStatePlayer;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.interfaces.IPlayerCallback;
import pl.ralvobex.player.modules.RalvobexSubtitleModule;
import pl.ralvobex.player.views.SeekLayout;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ScreenUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.view.widget.PlayerImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;


public abstract class AbstractGui extends RelativeLayout implements FlexiPlayerToGuiEvents {
    public View guiView;
    public GuiState mGuiState;
    public Activity mActivity;
    /**
     * Starts true so that play clicks are ignored until playback has begun. It is cleared by the
     * first buffer-position update or by onBufferingEnded.
     */
    public boolean isBuffering = true;
    public FlexiGuiToPlayerEvents mGuiEventListener;
    public Handler mMainThreadHandler;
    public IUpdateCallback mUpdateCallback;
    public IPlayerCallback mIPlayerCallback;
    public PreferencesHelper mPreferencesHelper;
    public abstract SeekBar getSeekBar();
    public abstract PlayerImageView getPlayButton();
    public abstract View getBackView();
    public abstract RelativeLayout getSandBox();
    public abstract RelativeLayout getZoomButton();
    public abstract View getVolumeView();
    public abstract PlayerImageView getVolumeButton();
    public abstract int getBottomHeight();
    @LayoutRes
    public abstract int getLayoutId();
    public abstract void setupGuiVod(boolean liveTv);
    public abstract void visibilityChanged(boolean state);
    public abstract void sandboxCleared();
    public abstract boolean isFullGui();
    public abstract void updateQualities();
    public abstract void enableNextPrevVod (EStatePlayer enabled);

    public void onStop(){

    }

    /**
     * Reads visibility from the live view before returning, so a gui later built from this state
     * through handleState comes back shown or hidden as this one is now.
     */
    public GuiState getState() {
        mGuiState.isGuiVisible = isVisible();
        return mGuiState;
    }

    /**
     * @return if currently playing
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Local mirror of mGuiState.isPlaying, which uses 1 for playing, 0 for paused and -1 for not
     * started. playing() and paused() update both together.
     */
    public boolean playing = false;

    /**
     * Latest position from updatePosition in milliseconds. Swipe seeks count their target from it.
     */
    public long lastPosition = 0;

    /**
     * mActivity stays null when the context is not an Activity, and the runOnUiThread paths check
     * for that. The handler is bound to the main looper, so the hide runnable always touches views
     * on the UI thread, whatever thread schedules it.
     */
    public AbstractGui(Context context, GuiState guiState, IUpdateCallback updateCallback, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        mUpdateCallback = updateCallback;

        setViews(context);
        handleState(guiState);
        hideGuiWithDelay();
        ViewGroupUtil.scaleUp(this, FontManager.getDefault().getScale());
    }

    /**
     * Sets the gui with state information.
     *
     * @param guiState The state information for the gui or null if a new GUI should set up
     */
    public void handleState(GuiState guiState) {
        // A null state means a fresh gui, which starts visible. A state handed over from an
        // earlier gui keeps its saved visibility.
        if (guiState != null) {
            mGuiState = guiState;
            guiView.setVisibility(mGuiState.isGuiVisible ? View.VISIBLE : View.GONE);
        } else {
            mGuiState = new GuiState();
            guiView.setVisibility(VISIBLE);
        }
    }
    @Override
    public void setAvailableQualities(List<Quality> qualities, Quality defaultQuality) {
        // An empty list is ignored, and the previous qualities and selection stay in place.
        if (qualities.isEmpty()) {
            return;
        }

        String quality = mPreferencesHelper.getString("PREF_QUALITY_VIDEO", "");

        // The list is stored and the subclass refreshes its quality views before a selection is
        // made, so updateQualities sees the new list and the old selection.
        mGuiState.availableQualities = qualities;
        updateQualities();

        // When the saved preference already names the selected quality, nothing is re-selected.
        if (mGuiState.selectedQuality != null && mGuiState.selectedQuality.getQualityString().equals(quality)) {
            return;
        }

        // With no saved preference, the player's default is used if it is in the list, and
        // otherwise the first entry. Neither path calls changeQuality, but both write the
        // preference.
        if (TextUtils.isEmpty(quality)) {
            if (!qualities.contains(defaultQuality)) {
                setSelectedQuality(qualities.get(0), false);
            } else {
                setSelectedQuality(defaultQuality, false);
            }
        } else {

            // Walks the list from last to first and picks the first entry whose leading number is
            // at or below the saved one. For example, saved "720..." with entries starting 360,
            // 480, 1080 checks 1080 and then picks 480. Only the leading digits are compared, as a
            // number, so every quality string must be non-empty.
            ArrayList<Quality> reversed = new ArrayList<>(qualities);
            Collections.reverse(reversed);

            for (Quality q : reversed){
                if (leadingNumber(quality) >= leadingNumber(q.getQualityString())) {
                    setSelectedQuality(q, true);
                    return;
                }
            }

            // Reached only when every entry's leading number is above the saved one. For example,
            // saved "240" with 360 and 480 picks the first entry without notifying the player.
            setSelectedQuality(qualities.get(0), false);
        }

    }

    /**
     * Parses the run of leading digits, so "720p" gives 720. A string with no leading digit gives
     * Character.getNumericValue of its first character: a letter gives its numeric value ('H'
     * gives 17), and most other symbols give -1.
     */
    private static int leadingNumber(String s) {
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return i == 0 ? Character.getNumericValue(s.charAt(0)) : Integer.parseInt(s.substring(0, i));
    }
    public void setVideoSubtitle(RalvobexSubtitleModule ralvobexSubtitleModule) {
        mGuiState.ralvobexSubtitleModule = ralvobexSubtitleModule;
    }
    public RalvobexSubtitleModule getVideoSubtitle() {
        return mGuiState.ralvobexSubtitleModule;
    }
    public List<Quality> getAvailableQualities() {
        return mGuiState.availableQualities;
    }

    /**
     * Returns an empty string rather than null when nothing is selected.
     */
    public String getSelectedQualityStr() {
        return mGuiState.selectedQuality != null ? mGuiState.selectedQuality.getQualityString() : "";
    }
    public Quality getSelectedQuality() {
        return mGuiState.selectedQuality;
    }

    /**
     * With setChanged the player is asked to switch streams. The preference is overwritten either
     * way, so automatic fallbacks also become the saved quality.
     */
    public void setSelectedQuality(Quality selectedQuality, boolean setChanged) {
        mGuiState.selectedQuality = selectedQuality;
        if (setChanged) {
            mGuiEventListener.changeQuality(mGuiState.selectedQuality);
        }
        mPreferencesHelper.putString("PREF_QUALITY_VIDEO", selectedQuality.getQualityString());

    }

    @Override
    public void setVideoLength(long length, long timestamp) {
        // Duration is in milliseconds; the swipe preview divides it by 1000 to get seconds.
        mGuiState.duration = length;
        mGuiState.liveTimestamp = timestamp;
    }

    @Override
    public void setAvailableAudioLangs(List<Quality> availableAudioLangs, Quality selectedAudioLang) {
        mGuiState.availableAudioLangs = availableAudioLangs;
        mGuiState.selectedAudioLang = selectedAudioLang;
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {

    }

    @Override
    public void setAdPositions(List<Integer> positions) {
        mGuiState.adPositions = positions;
    }

    /*
     * FlexiGUI api events
     */
    @Override
    public void updatePosition(final long position, final long liveTimestamp) {
        // Stored before posting, so a swipe that starts right after this tick already counts from
        // the new position.
        lastPosition = position;
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mUpdateCallback.barHeightChanged(isVisible());
                mUpdateCallback.updatePosition(position, liveTimestamp);
            }
        });

        // Whenever system auto-rotate is on, this reopens free rotation on every position tick,
        // except while the zoom button's landscape lock is in place.
        if (ScreenUtils.isAutoRotate(mActivity) && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
        // Corrects the play icon on every tick in case it drifted from the playing flag.
        syncPlayButton(position);

    }

    /**
     * Compares the button's tag, taken as the id of the drawable it shows, with the playing flag,
     * and posts an icon change only when they disagree. A null tag leaves the button alone.
     */
    public final void syncPlayButton(long currentMs) {
        View playButton = getPlayButton();
        if (playButton != null && playButton.getTag() != null) {
            if (playing) {
                if ((playButton.getTag() != null ? (int) playButton.getTag() : 0) == R.drawable.ic_play) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getPlayButton().setImageResource(R.drawable.ic_pause);
                        }
                    });
                }
            } else {
                if ((playButton.getTag() != null ? (int) playButton.getTag() : 0) == R.drawable.ic_pause) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getPlayButton().setImageResource(R.drawable.ic_play);
                        }
                    });
                }
            }
        }

    }

    @Override
    public void updateBufferPosition(long position) {
        // The first buffer progress after buffering began also ends the buffering state.
        if (isBuffering) {
            setBuffering(false);
        }
        // If the hosting fragment reports that the video is not visible while the state says
        // playing, playback is paused. The fragment must be a VideoFragment or null, since it is
        // cast without a check.
        if (fragment != null && !((VideoFragment) fragment).isVideoVisible() && mGuiState.isPlaying == 1) {
            mGuiEventListener.onPause();
        }
    }

    public Fragment fragment;

    @Override
    public void onBufferingStarted() {
        // While set, seek-bar changes are dropped, and before playback starts so are play clicks.
        setBuffering(true);
        mUpdateCallback.onBufferingStarted();
    }

    @Override
    public void onBufferingEnded() {
        setBuffering(false);
        mUpdateCallback.onBufferingEnded();

    }

    public void setIPlayerCallback(IPlayerCallback mIPlayerCallback) {
        this.mIPlayerCallback = mIPlayerCallback;
    }

    @Override
    public void paused() {
        // Repeated paused events are no-ops, so the icon is posted only on an actual change. A
        // state taken over from the previous gui may say playing while this gui's flag is false.
        if (!playing && mGuiState.isPlaying != 1) return;
        playing = false;
        mGuiState.isPlaying = 0;

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getPlayButton().setImageResource(R.drawable.ic_play);
                }
            });
        }
    }

    @Override
    public void playing() {
        // Only the local flag is checked here. A repeated playing event does not post the pause
        // icon again.
        if (playing) return;
        playing = true;
        mGuiState.isPlaying = 1;

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getPlayButton().setImageResource(R.drawable.ic_pause);
                }
            });
        }
    }

    @Override
    public void showSwirly(Ad ad) {
        mUpdateCallback.showSwirly(ad);
    }

    /**
     * Runs on the UI thread. It fills the 0–100 seek bar, then simulates a sandbox tap, which
     * closes open overlays or hides the gui when the sandbox is empty. MainVideoGui also stops.
     */
    public void playingCompleted() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getSeekBar() != null) {
                        getSeekBar().setProgress(100);
                    }
                    getSandBox().performClick();
                    if (AbstractGui.this instanceof MainVideoGui) {
                        onStop();
                    }
                }
            });
        }
    }

    public Runnable mHideGuiRunnable = new Runnable() {
        @Override
        public void run() {
            // guiView is null after release, so a hide still queued at that point does nothing.
            if (guiView == null) return;
            guiView.setVisibility(View.GONE);
            visibilityChanged(false);
            mUpdateCallback.barHeightChanged(isVisible());
            hideSystemUI();
        }
    };

    /**
     * Builds a new listener on each call. noChild is read before removeAllViews because the count
     * is always zero afterwards. A tap on an empty sandbox hides the gui at once. A tap that
     * closed overlays restarts the hide timer instead.
     */
    public View.OnClickListener getSandboxClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean noChild = getSandBox().getChildCount() <= 0;
                getSandBox().removeAllViews();
                sandboxCleared();
                if (noChild) {
                    if (guiView == null) return;
                    guiView.setVisibility(View.GONE);
                    visibilityChanged(false);
                    mUpdateCallback.barHeightChanged(false);
                    hideSystemUI();
                } else {

                    prolongGuiVisibility();
                }
            }
        };
    }

    public void setViews(Context context) {
        mPreferencesHelper = PreferencesHelper.getInstance(context);
        // Inflated without attaching and then added by hand. ButterKnife binds the subclass's
        // fields from it before setListener reads them through the abstract getters.
        guiView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        ButterKnife.bind(this, guiView);
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout clickSandbox = new RelativeLayout(context);
        clickSandbox.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The extra full-size layout is added second, so it is drawn above the inflated gui.
        addView(guiView);
        addView(clickSandbox);
        setListener();

    }

    public void setListener() {
        // All five getters must return non-null views at this point, or construction fails.
        getPlayButton().setOnClickListener(mOnPlayClickListener);
        getVolumeView().setOnClickListener(mVolumeListener);
        getBackView().setOnClickListener(mBackListener);
        getSandBox().setOnClickListener(getSandboxClickListener());
        getZoomButton().setOnClickListener(mFullScreenClickListener);
    }

    public View.OnClickListener mVolumeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Utility.displayAudioManager(getContext());
        }
    };
    public View.OnClickListener mBackListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels the pending hide and restores the system bars before the activity handles
            // back.
            removeHideGui();
            showSystemUI();
            mActivity.onBackPressed();
        }
    };
    public View.OnClickListener mOnPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored only while playback has never started and is still buffering. Once play or
            // pause has been seen, clicks pass even during buffering.
            if (mGuiState.isPlaying == -1 && isBuffering) return;

            mGuiEventListener.onPlayPause();
            prolongGuiVisibility();
        }
    };

    /**
     * From portrait it locks user-landscape, which is the lock that updatePosition leaves in
     * place. From landscape it returns to free rotation when system auto-rotate is on, and to
     * user-portrait otherwise. MainVideoGui also logs an audience event for each direction.
     */
    public View.OnClickListener mFullScreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActivity != null) {
                int orientation = mActivity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    if (AbstractGui.this instanceof MainVideoGui) {
                        GemiusReport.getInstance(mActivity).audienceExtra(mActivity, "Interfejs/Maksymalizuj_wideo");
                    }
                } else {
                    if (AbstractGui.this instanceof MainVideoGui) {
                        GemiusReport.getInstance(mActivity).audienceExtra(mActivity, "Interfejs/Minimalizuj_wideo");
                    }
                    if (ScreenUtils.isAutoRotate(getContext())) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                    } else {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                    }
                }
            }
        }
    };

    public void setBuffering(boolean isBuffering) {
        this.isBuffering = isBuffering;
    }

    @Override
    public boolean isVisible() {
        // False once release has cleared guiView.
        return guiView != null && guiView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Cancels the pending hide without posting a new one, so the gui stays up until something
     * re-posts the timer.
     */
    public void lockGuiVisibility() {
        removeHideGui();
    }

    public void touched() {
        // Shows and restarts the timer only when hidden. A touch on an already visible gui does
        // not extend it, but the volume icon is refreshed on every touch.
        if (guiView.getVisibility() == GONE) {
            guiView.setVisibility(VISIBLE);
            hideGuiWithDelay();
            visibilityChanged(true);
            mUpdateCallback.barHeightChanged(true);
        }
        GuiUtils.setVolumeButtonState(getVolumeButton(), getContext());
    }

    /**
     * Removing the runnable first keeps at most one hide queued, so each call restarts the full 4
     * s countdown. hideGuiWithDelay does the same.
     */
    public void prolongGuiVisibility() {
        removeHideGui();
        mMainThreadHandler.postDelayed(mHideGuiRunnable, 4000L);
    }

    public void removeHideGui() {
        mMainThreadHandler.removeCallbacks(mHideGuiRunnable);
    }

    public void hideGuiWithDelay() {
        removeHideGui();
        mMainThreadHandler.postDelayed(mHideGuiRunnable, 4000L);
    }

    public void removeQueuedRunnable() {
        removeHideGui();
    }

    /**
     * Swipe-to-seek on the sandbox. startX, seekTime and the preview persist across gestures
     * within this single listener.
     */
    public View.OnTouchListener seekTouchListener = new View.OnTouchListener() {
        public float startX;
        public long seekTime;
        public SeekLayout seekLayout = new SeekLayout(getContext());

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            float x = event.getX();
            if (getSeekBar() == null) {
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    startX = x;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    float dx = x - startX;
                    // Moves under 100 px from the touch-down point count as a tap and do nothing.
                    if (Math.abs(dx) < 100) return true;

                    // The first move past the threshold adds the preview and stops auto-hide for
                    // the rest of the drag.
                    if (seekLayout.getParent() == null) {
                        getSandBox().addView(seekLayout);
                        lockGuiVisibility();
                    }

                    int timeOffsetSeconds = toTimeOffsetSeconds(dx);
                    int margin = toMarginPixels(timeOffsetSeconds);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) seekLayout.getLayoutParams();
                    // The offset margin is added to the preview position above the seek bar's
                    // current progress.
                    lp.leftMargin = margin + GuiUtils.computeSeekMargin(getSeekBar().getProgress(), seekLayout.getWidth());
                    // seekTime is an absolute target in milliseconds. For example, lastPosition
                    // 60000 plus 25 s gives 85000.
                    seekTime = lastPosition + (1000 * timeOffsetSeconds);
                    seekLayout.setText(HumanReadable.millisToHoursMinutesSeconds(seekTime), HumanReadable.secondsToSeekString(timeOffsetSeconds));
                    seekLayout.requestLayout();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Zero after the previous seek, and unchanged when no move passed the
                    // threshold, so a plain tap falls through to the sandbox click. That click
                    // also clears any preview left in the sandbox.
                    if (Math.abs(seekTime) > 1000) {
                        prolongGuiVisibility();
                        mGuiEventListener.onSeek(seekTime);
                        getSandBox().removeView(seekLayout);
                        seekTime = 0;
                    } else {
                        getSandboxClickListener().onClick(null);
                    }
                    break;
                }
            }
            return true;

        }

        // Converts a horizontal swipe distance in pixels to a seek offset in seconds.
        public final int toTimeOffsetSeconds(float dx) {
            // One screen width equals 90 seconds, using integer division. For example, width 1080
            // gives 12 px per second, so dx 300 gives 25 and dx -300 gives -25.
            int swipeOffset = (int) dx / (Screen.getScreenWidth() / 90);
            return swipeOffset;
        }

        // Converts a seek offset in seconds to a horizontal margin in pixels.
        public final int toMarginPixels(int timeOffsetSeconds) {
            // Maps seconds onto the screen width for the whole video. For example, duration 600000
            // ms gives 600 s and 1080 / 600 = 1.8 px per second, so 25 s gives 45 px.
            float maxTime = mGuiState.duration / 1000f;
            float factorSecondsToPixels = Screen.getScreenWidth() / maxTime;
            int margin = (int) (factorSecondsToPixels * timeOffsetSeconds);
            return margin;
        }
    };


    public void initTouch() {
        getSandBox().setOnTouchListener(seekTouchListener);
    }

    /**
     * Works on the seek bar's 0–100 scale. For example, with duration 600000, a drag from 20 to 30
     * shows 180000 ms as the time and a delta of 60 s with a plus sign.
     */
    public SeekBar.OnSeekBarChangeListener mProgressChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public int seekStartProgress;
        public SeekLayout seekLayout = new SeekLayout(getContext());

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes during buffering are dropped entirely, including user drags, so neither a
            // seek nor a preview update happens.
            if (isBuffering) return;
            if (fromUser) {
                mGuiEventListener.onSeek(progress);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) seekLayout.getLayoutParams();
                lp.leftMargin = GuiUtils.computeSeekMargin(progress, seekLayout.getWidth());
                seekLayout.setText(GuiUtils.formatProgressTime(progress, mGuiState.duration), GuiUtils.formatSeekDelta(progress, seekStartProgress, mGuiState.duration));
                seekLayout.requestLayout();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            getSandBox().addView(seekLayout);
            // The start progress is saved so the shown delta is measured from where this drag
            // began.
            seekStartProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            getSandBox().removeView(seekLayout);
        }
    };

    public void release() {
        // Clearing guiView makes the hide runnable, the sandbox tap and isVisible treat the gui as
        // gone.
        guiView = null;
    }

    public void replay() {
        mGuiEventListener.replay();
    }

    /**
     * Tries to move the {@link #mActivity} to full-screen mode.
     */
    public void hideSystemUI() {
        // Only full guis hide the system bars. Mini guis keep them.
        if (!isFullGui()) {
            return;
        }
        Utility.hideSystemUI(mActivity);
    }

    /**
     * Shows the system ui elements of the {@link #mActivity}.
     */
    public void showSystemUI() {
        Utility.showSystemUI(mActivity);
    }

}
