/*
 * Adapts Android's MediaPlayer to the GenericPlayer interface. Public calls such as play, seek,
 * stop and release are delegated to the attached DefaultPlayerImplementationInterface. The *Impl
 * methods are the ones that act on mediaPlayer, and they record state (IDLE, INITIALIZED,
 * PREPARING, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED, END) through playerImpl.
 * setPlayerImplementation has to come before init, since many methods return early or a default
 * while playerImpl is null. MediaPlayer listener callbacks become PlayerEvent or PlayerError
 * posts, and a few what/extra pairs, as well as a completion far from the end, request a restart
 * that sets the data source again.
 */
package pl.prinodex.flexiplayercore.player.players;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.view.SurfaceView;

import java.io.IOException;

import pl.prinodex.commonutils.L;
import pl.prinodex.flexidata.drmcallbacks.BeginDrmCallback;
import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexidata.events.BeginDrmData;
import pl.prinodex.flexidata.events.ChangeQualityData;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexiplayercore.player.DefaultPlayerImplementationInterface;
import pl.prinodex.flexiplayercore.player.GenericPlayer;
import pl.prinodex.flexiplayercore.player.PlayerError;
import pl.prinodex.flexiplayercore.player.PlayerEvent;
import pl.prinodex.flexiplayercore.player.PlayerEvent.Event;
import pl.prinodex.flexistats.ReportStaticData;

/**
 * Implementation of the generic player, using Android MediaPlayer class.
 */
public final class AndroidPlayer implements GenericPlayer, GenericPlayer.Implementation {
    /**
     * Android player object
     */
    public MediaPlayer mediaPlayer;
    /**
     * DefaultPlayerImplementationInterface object
     */
    public DefaultPlayerImplementationInterface playerImpl;
    /**
     * Buffered position variable
     */
    public long bufferedPosition;
    /**
     * Duration of currently playing media
     */
    public int duration;
    /**
     * Current position in currently playing media
     */
    public int position;
    /**
     * Flag to identify first frame rendering
     */
    public boolean firstFrameRendered = false;
    /**
     * Current active video quality
     */
    public Quality quality;
    /**
     * Flag identifying local playback
     */
    public boolean isLocalPlayback = false;
    /**
     * Drm data to be set
     */
    public BeginDrmData drmData;
    /**
     * Optional DRM callback; the constructor hands it beginDrmCallback, and while it is set,
     * onInfo posts BEGIN_DRM at the first frame only if drmData was stored earlier.
     */
    public GenericDrmCallback drmCallback;

    /**
     * Constructor
     *
     * @param isLocalPlayback flag indicating whether current player plays local content or not
     * @param callback        callback for Drm
     */
    public AndroidPlayer(boolean isLocalPlayback, GenericDrmCallback callback) {
        bufferedPosition = 0L;
        L.i(AndroidPlayer.class, "Creating Android player");
        this.isLocalPlayback = isLocalPlayback;
        drmCallback = callback;

        if (drmCallback != null) {
            // Registering in the constructor means onBeginDrm can fire before
            // setPlayerImplementation; in that case beginDrmCallback keeps the data in drmData
            // instead of posting it.
            drmCallback.setBeginDrmCallback(beginDrmCallback);
        }
    }

    @Override
    public long getBufferedPosition() {
        return bufferedPosition;
    }

    @Override
    public long getCurrentLiveTimestamp() {
        if (!isPlayerMissing())
            return playerImpl.getCurrentLiveTimestamp();
        else
            return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (!isPlayerMissing()) {
            // Live content takes its position from playerImpl; otherwise the MediaPlayer value is
            // cached in position, which isNearEnd reads later. No mediaPlayer or a failed state
            // check gives 0.
            if (mediaPlayer != null && playerImpl.isCurrentStateOk(true))
                if (isLive())
                    return playerImpl.getCurrentPosition();
                else {
                    position = mediaPlayer.getCurrentPosition();
                    return position;
                }
            else
                return 0;
        } else
            return 0;
    }

    @Override
    public long getDuration() {
        if (!isPlayerMissing()) {
            // Same split as getCurrentPosition; the duration field cached here is the one
            // isNearEnd compares against, so it stays stale until this method runs again.
            if (mediaPlayer != null && playerImpl.isCurrentStateOk(true))
                if (isLive())
                    return playerImpl.getDuration();
                else {
                    duration = mediaPlayer.getDuration();
                    return duration;
                }
            else
                return 0;
        } else
            return 0;
    }

    @Override
    public State getPlayerState() {
        // With no implementation attached, as after releaseImpl with exitFromFullscreen, the
        // player reports END.
        return playerImpl != null ? playerImpl.getPlayerState() : State.END;
    }

    @Override
    public Quality getQuality() {
        // Never returns null: until setQuality stores a value, a fresh placeholder Quality is
        // built on each call.
        return quality == null ? new Quality("") : quality;
    }

    @Override
    public void init(boolean autoStart) {

        // The caller waits for the worker to end, so mediaPlayer exists and playerImpl.init has run
        // when init returns.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    // The MediaPlayer is created on a worker thread, and playerImpl.init runs only
                    // if an implementation is already attached, which is why
                    // setPlayerImplementation must come first.
                    mediaPlayer = new MediaPlayer();
                    if (!isPlayerMissing()) {
                        playerImpl.init(autoStart);
                    }

                    notifyAll();
                }
            }
        };

        Thread temp = new Thread(runnable);
        temp.start();

        try {
            // Blocks until the worker has finished; an interrupt is swallowed and also ends the
            // wait.
            temp.join();
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void initImpl() {
        // Cleared so onInfo reports FIRST_FRAME_PLAYED again for this data source.
        firstFrameRendered = false;
        if (!isPlayerMissing())
            playerImpl.setVolumeControlStream();
        // Set the data source of the player

        try {
            // setDataSource is only valid in MediaPlayer's idle state, hence the reset first. An
            // IOException is logged and posted as an error that the manager does not restart on,
            // and the rest is skipped.
            mediaPlayer.reset();
            // Context and URL come from playerImpl, so it must be attached before initImpl runs;
            // QUALITIES_AVAILABLE follows once the source is set.
            mediaPlayer.setDataSource(playerImpl.getContext(), Uri.parse(playerImpl.getCurrentUrl()));
            playerImpl.setPlayerState(State.INITIALIZED);
            playerImpl.postEventOrError(new PlayerEvent(Event.QUALITIES_AVAILABLE, this));
        } catch (IOException e) {
            e.printStackTrace();
            playerImpl.postEventOrError(new PlayerError(PlayerError.Error.ANDROID_INTERNAL_ERROR, this), MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED, e);
            return;
        }
        if (!isPlayerMissing()) {
            playerImpl.requestAudioFocus();
            playerImpl.setPlayerState(State.PREPARING);
        }

        // Listeners are set before prepareAsync so that onPrepared and any preparation error reach
        // this object.
        mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);

        try {
            // Preparation completes later through onPreparedListener, which sets PREPARED; a
            // failure to start it is only printed, and the state stays PREPARING.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isHls() {
        return !isPlayerMissing() && playerImpl.isHls();
    }

    @Override
    public boolean isLive() {
        return !isPlayerMissing() && playerImpl.isLive();
    }

    @Override
    public boolean isPlayOnPrepared() {
        return !isPlayerMissing() && playerImpl.isPlayOnPrepared();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        // Local content is paused here directly, marked PAUSED, and its HLS is paused too;
        // anything else goes through playerImpl.pause.
        if (isLocalPlayback) {
            if (mediaPlayer != null && playerImpl.isCurrentStateOk(true)) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                if (playerImpl != null) {
                    playerImpl.setPlayerState(State.PAUSED);
                    playerImpl.pauseHls();
                }
            }
        } else if (playerImpl != null)
            playerImpl.pause();
    }

    @Override
    public void pauseHls() {
        if (!isPlayerMissing()) {
            playerImpl.pauseHls();
        }
    }

    @Override
    public void pauseImpl() {
        if (isPlayerMissing())
            return;

        // PAUSED is recorded whenever the state check passes, even if the MediaPlayer was not
        // playing.
        if (mediaPlayer != null && playerImpl.isCurrentStateOk(true)) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
            playerImpl.setPlayerState(State.PAUSED);
        }
    }

    @Override
    public void play() {
        if (isPlayerMissing())
            return;

        playerImpl.play();
    }

    @Override
    public void playImpl() {
        if (isPlayerMissing())
            return;
        // start runs only when playerImpl accepts the current state; otherwise the call is
        // silently ignored and the state is unchanged.
        if (mediaPlayer != null && playerImpl.isCurrentStateOk(true)) {
            mediaPlayer.start();
            playerImpl.setPlayerState(State.STARTED);
        }
    }

    @Override
    public void release(boolean exitFromFullscreen) {
        if (isPlayerMissing())
            return;

        playerImpl.release(exitFromFullscreen);
    }

    @Override
    public void releaseImpl(boolean exitFromFullscreen) {
        // Without exitFromFullscreen the MediaPlayer is only reset and kept, and playerImpl stays
        // attached for reuse; with it, both are released and cleared, after which isPlayerMissing
        // is true and later calls return early.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            if (exitFromFullscreen) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Checked before playerImpl is cleared, since isHls returns false once it is null.
        if (isHls())
            playerImpl.stopHls();
        if (exitFromFullscreen)
            playerImpl.releaseImpl();
        // An IDLE state is left as it is; any other state becomes END.
        if (playerImpl.getPlayerState() != State.IDLE)
            playerImpl.setPlayerState(State.END);

        if (exitFromFullscreen)
            playerImpl = null;
    }

    @Override
    public void replay() {
        if (isPlayerMissing())
            return;

        playerImpl.replay();
    }

    @Override
    public void replayImpl() {
        if (isPlayerMissing())
            return;
        // State is forced to PREPARED before playImpl, which then starts the already prepared
        // MediaPlayer if playerImpl accepts that state.
        playerImpl.setPlayerState(State.PREPARED);
        playImpl();
    }

    @Override
    public void restart() {
        if (isPlayerMissing())
            return;

        playerImpl.restart();
    }

    @Override
    public void restartImpl() {
        if (isPlayerMissing())
            return;
        firstFrameRendered = false;
        // Restart sets IDLE, then repeats the INITIALIZED, QUALITIES_AVAILABLE, PREPARING sequence
        // of initImpl on the existing MediaPlayer with the current URL.
        playerImpl.setPlayerState(State.IDLE);

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(playerImpl.getContext(), Uri.parse(playerImpl.getCurrentUrl()));
                playerImpl.setPlayerState(State.INITIALIZED);
                playerImpl.postEventOrError(new PlayerEvent(Event.QUALITIES_AVAILABLE, this));
                playerImpl.setPlayerState(State.PREPARING);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // On any failure the MediaPlayer is discarded and a full init runs, keeping the
                // autostart choice from isPlayOnPrepared.
                e.printStackTrace();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                init(playerImpl.isPlayOnPrepared());
            }
        } else {
            // With no MediaPlayer, for example after a release, a new one is built through init.
            init(playerImpl.isPlayOnPrepared());
        }
    }

    @Override
    public void seek(long msec, boolean finished, boolean usePreviousFlatChapterIndex) {
        if (isPlayerMissing())
            return;

        playerImpl.seek(msec, finished, usePreviousFlatChapterIndex);
        // The SEEK event is skipped when usePreviousFlatChapterIndex is set, though
        // playerImpl.seek still runs.
        if (!usePreviousFlatChapterIndex)
            playerImpl.postEventOrError(new PlayerEvent(Event.SEEK, this));
    }

    @Override
    public void seekImpl(long msec) {
        // MediaPlayer.seekTo takes int milliseconds, so msec has to fit in an int.
        if (mediaPlayer != null && playerImpl.isCurrentStateOk(true))
            mediaPlayer.seekTo((int) msec);
    }

    @Override
    public void setDisplay(SurfaceView previewView) {
        if (isPlayerMissing())
            return;

        playerImpl.setDisplay(previewView);
    }

    @Override
    public void setDisplayImpl(SurfaceView previewView) {
        if (mediaPlayer != null) {
            // A view whose surface is not yet valid detaches the display instead of passing its
            // holder; a null view detaches only while the state is not END.
            if (previewView != null) {
                if (playerImpl.isCurrentStateOk(false))
                    mediaPlayer.setDisplay(previewView.getHolder().getSurface().isValid() ? previewView.getHolder() : null);
            } else if (getPlayerState() != State.END)
                mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void setPlayerImplementation(DefaultPlayerImplementationInterface impl) {
        this.playerImpl = impl;
        // impl must not be null, because its state is reset to IDLE at once.
        this.playerImpl.setPlayerState(State.IDLE);
    }

    @Override
    public boolean setLang(Quality quality) {
        // Returns false without changing anything.
        return false;
    }

    @Override
    public boolean setQuality(Quality quality) {
        // Only the stored quality changes and CHANGE_QUALITY is posted; the MediaPlayer source is
        // untouched and the result is false in every case.
        this.quality = quality;

        if (!isPlayerMissing()) {
            playerImpl.postEventOrError(new PlayerEvent(Event.CHANGE_QUALITY, this), new ChangeQualityData(quality, null));
        }
        return false;
    }

    @Override
    public void stop() {
        if (isPlayerMissing())
            return;

        playerImpl.stop();
    }

    @Override
    public void stopHls() {
        if (isPlayerMissing())
            return;

        playerImpl.stopHls();
    }

    @Override
    public void stopImpl() {
        if (isPlayerMissing())
            return;

        // Cleared even when the state check below fails and nothing is stopped.
        firstFrameRendered = false;
        if (mediaPlayer != null && playerImpl.isCurrentStateOk(true)) {
            playerImpl.postEventOrError(new PlayerEvent(Event.STOP, this));
            mediaPlayer.stop();
            playerImpl.setPlayerState(State.STOPPED);
        }
    }

    public OnBufferingUpdateListener onBufferingUpdateListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            long duration = getDuration();
            // This is the given percent of the current duration, clamped to 0..duration. For
            // example, 40 percent of 120000 ms gives 48000, and a duration of 0 (no player or a
            // failed state check) gives 0.
            bufferedPosition = ((long) percent * duration) / 100L;
            if (bufferedPosition < 0L)
                bufferedPosition = 0L;
            else if (bufferedPosition > duration)
                bufferedPosition = duration;
        }
    };

    /**
     * This method checks if playback reached the end of the media, and requests a restart otherwise
     *
     * @return true if the current position is within 10 seconds of the duration, false otherwise
     */
    public final boolean isNearEnd() {
        // Compares whole seconds of the cached position and duration. With duration 600000 ms,
        // position 591000 gives 591 >= 590 and counts as near the end, while 300000 gives 300 and
        // requests a restart through the pair 805/-1004.
        if (position / 1000 >= duration / 1000 - 10)
            return true;
        else {
            handleRestartError(805, -1004);
            return false;
        }
    }

    public OnCompletionListener onCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // An early completion posts nothing, because isNearEnd has already asked for a
            // restart.
            if (isNearEnd()) {
                firstFrameRendered = false;
                try {
                    playerImpl.setPlayerState(State.COMPLETED);
                    playerImpl.postEventOrError(new PlayerEvent(Event.PLAYBACK_COMPLETED, AndroidPlayer.this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    public OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true marks the error as handled; returning false after posting the error
            // makes MediaPlayer go on to call onCompletion, which runs the isNearEnd check.
            if (handleRestartError(what, extra))
                return true;
            playerImpl.postEventOrError(new PlayerError(PlayerError.Error.ANDROID_INTERNAL_ERROR, AndroidPlayer.this), what, extra);
            return false;
        }
    };

    /**
     * This method checks for errors and handle them
     *
     * @param what  type of the error
     * @param extra another type of error (info) that goes together with error specified in {@code what}
     * @return true if error was handled, false otherwise
     */
    public final boolean handleRestartError(int what, int extra) {
        // Only the what/extra pairs 1/-1004 and 805/-1004 are restartable. RESTART carries the
        // MediaPlayer's current position, or 0 without one, before restart delegates to
        // playerImpl; restart does nothing if no implementation is attached.
        if ((what == 1 && extra == -1004) || (what == 805 && extra == -1004)) {
            if (!isPlayerMissing())
                playerImpl.postEventOrError(new PlayerEvent(Event.RESTART, AndroidPlayer.this), mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0);
            restart();
            return true;
        }
        return false;
    }

    public OnInfoListener onInfoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == 701) { //MediaPlayer.MEDIA_INFO_BUFFERING_START
                if (!isPlayerMissing()) {
                    playerImpl.postEventOrError(new PlayerEvent(Event.BUFFERING, AndroidPlayer.this), 0);
                }
            } else if (what == 702) {
                if (!isPlayerMissing()) {
                    // what 702 reports BUFFERING with 100, where 701 reports it with 0.
                    playerImpl.postEventOrError(new PlayerEvent(Event.BUFFERING, AndroidPlayer.this), 100);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !firstFrameRendered) {
                // firstFrameRendered limits BEGIN_DRM and FIRST_FRAME_PLAYED to the first
                // rendering start after initImpl, restartImpl, stopImpl or a near-end completion
                // has cleared it.
                firstFrameRendered = true;
                // Without a DRM callback, BEGIN_DRM is built from the sell mode and license id in
                // ReportStaticData; with one, it is posted here only from drmData stored earlier,
                // and otherwise onBeginDrm posts it.
                if (drmCallback == null || drmData != null) {
                    final String sellMode = ReportStaticData.getInstance().getSellMode();
                    final String currentLicenseId = ReportStaticData.getInstance().getCurrentLicenseId();
                    if (!isPlayerMissing())
                        playerImpl.postEventOrError(new PlayerEvent(Event.BEGIN_DRM, AndroidPlayer.this), drmData != null ? drmData : new BeginDrmData(sellMode, currentLicenseId));
                }
                if (!isPlayerMissing())
                    playerImpl.postEventOrError(new PlayerEvent(Event.FIRST_FRAME_PLAYED, AndroidPlayer.this));
            } else {
                // Other info codes can also trigger a restart; the rest are forwarded with what
                // and extra as MEDIA_PLAYER_INFO.
                if (handleRestartError(what, extra))
                    return true;

                if (!isPlayerMissing()) {
                    playerImpl.postEventOrError(new PlayerEvent(Event.MEDIA_PLAYER_INFO, AndroidPlayer.this), what, extra);
                }
            }
            return false;
        }
    };

    public OnPreparedListener onPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Only records PREPARED; nothing here starts playback.
            playerImpl.setPlayerState(State.PREPARED);
        }
    };

    public OnSeekCompleteListener onSeekCompleteListener = new OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            playerImpl.postEventOrError(new PlayerEvent(Event.SEEK_COMPLETED, AndroidPlayer.this));
        }
    };

    public OnVideoSizeChangedListener onVideoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            playerImpl.postEventOrError(new PlayerEvent(Event.VIDEO_SIZE_CHANGED, AndroidPlayer.this), width, height, null);
        }
    };

    public BeginDrmCallback beginDrmCallback = new BeginDrmCallback() {
        @Override
        public void onBeginDrm(String sellModel, String licenseId) {
            // With no implementation attached yet, the data waits in drmData so that onInfo can
            // post BEGIN_DRM at the first rendered frame.
            if (playerImpl != null)
                playerImpl.postEventOrError(new PlayerEvent(Event.BEGIN_DRM, AndroidPlayer.this), new BeginDrmData(sellModel, licenseId));
            else
                drmData = new BeginDrmData(sellModel, licenseId);
        }
    };

    /**
     * This method checks if {@link DefaultPlayerImplementationInterface} is set on player.
     *
     * @return true if {@link DefaultPlayerImplementationInterface} is not set, false otherwise
     */
    public final boolean isPlayerMissing() {
        // releaseImpl with exitFromFullscreen clears playerImpl, making this true again.
        return playerImpl == null;
    }
}
