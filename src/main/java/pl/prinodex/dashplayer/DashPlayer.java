/*
 * Plays DASH streams protected by Widevine through ExoPlayer, behind the GenericPlayer interface.
 * Each public call (play, pause, seek, release and so on) returns early when no player
 * implementation is attached and otherwise forwards to that implementation, while the matching
 * ...Impl methods do the ExoPlayer work. initImpl builds the data sources, track selector, DRM
 * session manager, player and media source, then prepares without starting playback. On the first
 * READY state after each init, the player listener builds the video and audio quality lists from
 * the current track groups, posts them, and applies the starting choices through setQuality and
 * setLang, which install selection overrides on the track selector. Player, analytics and DRM
 * callbacks are turned into PlayerEvent or PlayerError posts, and live position is kept in
 * liveStartPosition and pauseOffset.
 */
package pl.prinodex.dashplayer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashChunkSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.video.VideoSize;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import pl.prinodex.commonutils.L;
import pl.prinodex.dashplayer.Utils.DashFeatures;
import pl.prinodex.dashplayer.Utils.DashUtils;
import pl.prinodex.flexidata.drmcallbacks.BeginDrmCallback;
import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexidata.events.BeginDrmData;
import pl.prinodex.flexidata.events.ChangeQualityData;
import pl.prinodex.flexidata.events.QualityData;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.quality.WidevineQuality;
import pl.prinodex.flexiplayercore.player.DefaultPlayerImplementationInterface;
import pl.prinodex.flexiplayercore.player.GenericPlayer;
import pl.prinodex.flexiplayercore.player.PlayerError;
import pl.prinodex.flexiplayercore.player.PlayerEvent;
import pl.prinodex.flexistats.ReportStaticData;

@SuppressWarnings("unused")
final public class DashPlayer implements GenericPlayer, GenericPlayer.Implementation
{
    /**
     * Shared by every instance and handed both to the data source factories and to the player
     * builder, so bandwidth estimates carry over from one player to the next.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * One cookie store for all players; the constructor installs it as the process-wide default
     * CookieHandler and the static block below sets its policy.
     */
    public static final CookieManager cookieManager = new CookieManager();

    /**
     * Null until initImpl runs; restartImpl releases it and initImpl replaces it with a new
     * instance.
     */
    public SimpleExoPlayer exoPlayer;
    /**
     * Null means the tracks of the current stream are not loaded yet; the READY handler uses that
     * as its run-once gate, and initImpl resets it so the lists are rebuilt per stream.
     */
    public List<Quality> qualities;
    public List<Quality> audioQualities;
    public GenericDrmCallback drmCallback;
    public FrameworkMediaDrm mediaDrm;
    /**
     * Holds the last value passed to setQuality even when it could not be applied yet, so a choice
     * made before tracks load wins over the starting quality once the READY handler runs.
     */
    public Quality selectedQuality;
    /**
     * Null means detached: isDetached tests it, and releaseImpl with dispose clears it, after
     * which the public methods return early.
     */
    public DefaultPlayerImplementationInterface playerImplementation;
    public DashFeatures features;
    public DataSource.Factory dataSourceFactory;
    public ExoTrackSelection.Factory trackSelectionFactory;
    public DefaultTrackSelector trackSelector;

    /**
     * -1 marks "not set yet"; getCurrentPosition fills it from the stream duration on the first
     * live query and seekImpl overwrites it with the seek target.
     */
    public long liveStartPosition = -1;
    /**
     * Sum of elapsedRealtime at each pause minus elapsedRealtime at each resume, so after a full
     * pause/play pair it is minus the paused time. Example: pause at 1000 gives 1000, play at 4000
     * gives -3000, and live position then reads 3000 ms behind liveStartPosition.
     */
    public long pauseOffset = 0;

    /**
     * Turns the start of DRM into a BEGIN_DRM event carrying sell model and license id; it is
     * registered on drmCallback by the constructor and also called when keys are restored.
     */
    public BeginDrmCallback beginDrmCallback = new BeginDrmCallback() {
        @Override
        public void onBeginDrm(String sellModel, String licenseId) {
            if (null != getPlayerImplementation())
            getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.BEGIN_DRM, DashPlayer.this), new BeginDrmData(sellModel, licenseId));
        }
    };

    /**
     * Stores the DRM callback and features, hooks beginDrmCallback into the DRM callback, and
     * installs the shared cookie manager as default unless it already is, replacing any other
     * default handler.
     */
    public DashPlayer(GenericDrmCallback drmCallback, DashFeatures features)
    {
        this.drmCallback = drmCallback;
        this.features = features;

        if (null != this.drmCallback) this.drmCallback.setBeginDrmCallback(beginDrmCallback);

        L.i(DashPlayer.class, "Creating Dash player");

        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != DashPlayer.cookieManager) {
            CookieHandler.setDefault(DashPlayer.cookieManager);
        }
    }

    private DefaultPlayerImplementationInterface getPlayerImplementation()
    {
        return playerImplementation;
    }

    static {
        // Cookies are kept only when set by the host that served the request.
        DashPlayer.cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public boolean isHls() {
        return false;
    }

    /**
     * Maps ExoPlayer state changes and errors to events of the attached implementation.
     */
    public ExoPlayer.EventListener playerEventListener = new ExoPlayer.EventListener() {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            getExoPlayer();
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case ExoPlayer.STATE_READY:
                    // Only the first READY after prepare moves PREPARING to PREPARED; READY after
                    // later rebuffering leaves the state alone.
                    if (getPlayerImplementation().getPlayerState() == State.PREPARING)
                        getPlayerImplementation().setPlayerState(State.PREPARED);
                    // Track and quality setup runs once per initImpl, when qualities is still
                    // null.
                    if (getQualities() == null) {
                        loadAllTracks();

                        Quality startingQuality = getPlayerImplementation().getStartingQuality();
                        Quality currentQuality = startingQuality;
                        Quality.TYPE type = getPlayerImplementation().getStartingType();

                        // BEST takes the last entry of the sorted list, but keeps the
                        // startingQuality object itself when both have the same quality string.
                        if (type != null && type == Quality.TYPE.BEST) {
                            currentQuality = getQualities().get(getQualities().size() - 1);
                            if (currentQuality.getQualityString().equals(startingQuality.getQualityString()))
                                currentQuality = startingQuality;
                        }

                        // A quality chosen through setQuality before tracks loaded overrides both
                        // the starting quality and the BEST pick.
                        if (getSelectedQuality() != null) {
                            currentQuality = getSelectedQuality();
                        }

                        // The starting audio is matched against the freshly built audio list by
                        // DashUtils.findQuality.
                        Quality currentAudioQuality = DashUtils.findQuality(getPlayerImplementation().getStartingAudio(), getAudioQualities());

                        // Posts the video list, the chosen quality, the quality of the format now
                        // playing, the audio list and the chosen audio.
                        getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.QUALITIES_AVAILABLE, DashPlayer.this), new QualityData(getQualities(),
                                currentQuality,
                                new Quality(DashUtils.getQuality(getExoPlayer().getVideoFormat(), DashUtils.TYPE_VIDEO)),
                                getAudioQualities(),
                                currentAudioQuality
                        ));

                        // A case-insensitive "auto" choice needs no override, since adaptive
                        // selection is already active.
                        if (!currentQuality.getQualityString().equalsIgnoreCase("auto"))
                            setQuality(currentQuality);

                        setLang(currentAudioQuality);
                    }
                    // READY always reports buffering as 100 and marks STARTED only if playback was
                    // requested; BUFFERING reports 0.
                    getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.BUFFERING, DashPlayer.this), 100);
                    if (playWhenReady) getPlayerImplementation().setPlayerState(State.STARTED);
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.BUFFERING, DashPlayer.this), 0);
                    break;
                // The end of the stream sets COMPLETED before posting PLAYBACK_COMPLETED.
                case ExoPlayer.STATE_ENDED:
                    getPlayerImplementation().setPlayerState(State.COMPLETED);
                    getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.PLAYBACK_COMPLETED, DashPlayer.this));
                    break;
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Cause chains are checked in a fixed order and the first match wins, so an error
            // holding both an expired-key and a crypto exception is reported as
            // DASH_LICENSE_KEY_EXPIRED_ERROR.
            if(isCausedBy(error, KeysExpiredException.class))
            {
                getPlayerImplementation().postEventOrError(new PlayerError(PlayerError.Error.DASH_LICENSE_KEY_EXPIRED_ERROR, DashPlayer.this), error);
            }
            else if(isCausedBy(error, MediaCodec.CryptoException.class))
            {
                getPlayerImplementation().postEventOrError(new PlayerError(PlayerError.Error.DASH_MEDIACODEC_CRYPTO_ERROR, DashPlayer.this), error);
            }
            else if(isCausedBy(error, BehindLiveWindowException.class))
            {
                getPlayerImplementation().postEventOrError(new PlayerError(PlayerError.Error.DASH_BEHIND_LIVE_WINDOW_ERROR, DashPlayer.this), error);
            }
            else if(isCausedBy(error, MediaCodecRenderer.DecoderInitializationException.class))
            {
                // For decoder init failures the cause message plus the list of available codecs is
                // sent to the stats reporter, and the error event is posted without the exception.
                String decoderInitData = error.getCause().getMessage() + " " + DashUtils.getAvailableCodecs();
                ReportStaticData.getInstance().postInfo(error, decoderInitData, true);
                getPlayerImplementation().postEventOrError(new PlayerError(PlayerError.Error.DASH_DECODER_INIT_ERROR, DashPlayer.this));
            }
            else
            {
                // Errors matching none of the classes above are mapped by type; types other than
                // these three post nothing.
                switch (error.type) {
                    case ExoPlaybackException.TYPE_SOURCE:

                        getPlayerImplementation().postEventOrError(new PlayerError(PlayerError.Error.DASH_SOURCE_ERROR, DashPlayer.this), error);
                        break;
                    case ExoPlaybackException.TYPE_RENDERER:
                        getPlayerImplementation().postEventOrError(new PlayerError(PlayerError.Error.DASH_RENDERER_ERROR, DashPlayer.this), error);
                        break;
                    case ExoPlaybackException.TYPE_UNEXPECTED:
                        getPlayerImplementation().postEventOrError(new PlayerError(PlayerError.Error.DASH_UNEXPECTED_ERROR, DashPlayer.this), error);
                        break;
                }
            }
        }

        // Recursively walks the throwable and its getCause chain, returning true if any link is an
        // instance of the class; it stops when the cause is null.
        private boolean isCausedBy(Throwable throwable, Class causedByThrowableClass)
        {
            boolean isCausedByThrowableClass = throwable != null && causedByThrowableClass.isInstance(throwable);
            isCausedByThrowableClass |= throwable != null && isCausedBy(throwable.getCause(), causedByThrowableClass);
            return isCausedByThrowableClass;
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        // Reports each processed seek as SEEK_COMPLETED unless detached.
        @Override
        public void onSeekProcessed() {
            if (isDetached())
                return;

            getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.SEEK_COMPLETED, DashPlayer.this));
        }
    };

    public AnalyticsListener videoRendererListener = new AnalyticsListener() {
        @Override
        public void onVideoEnabled(EventTime eventTime, DecoderCounters counters) {
        }

        @Override
        public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        }

        // Only while the selected quality is exactly "Auto", each video format switch posts
        // CHANGE_QUALITY with the quality read from the player's current video format, not from
        // the format argument.
        @Override
        public void onVideoInputFormatChanged(EventTime eventTime, Format format) {
            if (getSelectedQuality() != null && getSelectedQuality().getQualityString().equals("Auto")) {
                Quality currentPlayingQuality = new Quality(DashUtils.getQuality(getExoPlayer().getVideoFormat(), DashUtils.TYPE_VIDEO));
                if (!isDetached()) {
                    getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.CHANGE_QUALITY, DashPlayer.this), new ChangeQualityData(getSelectedQuality(), currentPlayingQuality));
                }
            }
        }

        @Override
        public void onDroppedVideoFrames(EventTime eventTime, int count, long elapsedMs) {
        }

        // Forwards the new width and height with a null third argument.
        @Override
        public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
            if (isDetached())
                return;

            getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.VIDEO_SIZE_CHANGED, DashPlayer.this), videoSize.width, videoSize.height, null);
        }

        @Override
        public void onVideoDisabled(EventTime eventTime, DecoderCounters counters) {
        }

        @Override
        public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
            if (isDetached())
                return;

            getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.FIRST_FRAME_PLAYED, DashPlayer.this));
        }
    };

    public DrmSessionEventListener drmEventListener = new DrmSessionEventListener() {
        @Override
        public void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        @Override
        public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception e) {
        }

        // Restored offline keys skip the normal DRM start, so the license id and sell model are
        // read from the stats singleton and passed to beginDrmCallback to still post BEGIN_DRM.
        @Override
        public void onDrmKeysRestored(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            String licenseId = ReportStaticData.getInstance().getCurrentLicenseId();
            String sellModel = ReportStaticData.getInstance().getSellMode();
            if(null != beginDrmCallback) beginDrmCallback.onBeginDrm(sellModel, licenseId);
        }

        @Override
        public void onDrmKeysRemoved(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }
    };


    /**
     * A detached player reports END.
     */
    @Override
    public State getPlayerState() {
        if (isDetached())
            return State.END;

        return getPlayerImplementation().getPlayerState();
    }

    /**
     * Returns 0 when detached, before the player exists, or when the implementation says the
     * current state is not suitable.
     */
    @Override
    public long getDuration() {
        if (isDetached())
            return 0;

        return exoPlayer == null || !getPlayerImplementation().isCurrentStateOk(true) ?
                0 : exoPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        if (isDetached())
            return 0;

        if(exoPlayer == null || !getPlayerImplementation().isCurrentStateOk(true))
            return 0;

        // For live streams the position is derived, not read from ExoPlayer: it starts at the
        // duration on first query (or the last seek target) and is shifted by pauseOffset.
        // Example: duration 3600000 and one 5000 ms pause give 3595000; while paused it returns
        // liveStartPosition unchanged.
        if(isLive())
        {
            if(liveStartPosition == -1)
                liveStartPosition = exoPlayer.getDuration();

            if(getPlayerState() == State.PAUSED)
                return liveStartPosition;

            return liveStartPosition + pauseOffset;
        }
        else
            return exoPlayer.getCurrentPosition();
    }

    /**
     * Delegates straight to the implementation, without the detached check the other getters do.
     */
    @Override
    public long getCurrentLiveTimestamp() {
        return getPlayerImplementation().getCurrentLiveTimestamp();
    }

    @Override
    public long getBufferedPosition() {
        if (isDetached())
            return 0;

        return exoPlayer == null || !getPlayerImplementation().isCurrentStateOk(true) ?
                0 : exoPlayer.getBufferedPosition();
    }

    @Override
    public boolean isLive() {
        if (isDetached())
            return false;

        return (getPlayerImplementation().isLive());
    }

    @Override
    public void init(boolean playOnPrepared) {
        if (isDetached())
            return;

        getPlayerImplementation().init(playOnPrepared);
    }

    /**
     * Builds a complete new player for the implementation's current URL; restartImpl calls it
     * again after releasing the old one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void initImpl() {
        try {
            // Clearing both lists makes the READY handler rebuild them for this stream.
            qualities = null;
            audioQualities = null;

            getPlayerImplementation().setVolumeControlStream();
            getPlayerImplementation().requestAudioFocus();

            // The factory uses the shared bandwidth meter so both network reads and the player
            // feed the same estimate.
            dataSourceFactory = createDataSourceFactory(bandwidthMeter);

            trackSelectionFactory = new AdaptiveTrackSelection.Factory();

            // The adaptive factory lets the selector switch video tracks while no override is set,
            // which is what "Auto" relies on.
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);

            UUID drmSchemeUuid = C.WIDEVINE_UUID;

            // The Context-first 9-argument constructor was only in a patched ExoPlayer; this is
            // 2.14.2's nearest counterpart. Its event handler and listener now go to the media source.
            mediaDrm = FrameworkMediaDrm.newInstance(drmSchemeUuid);
            // The DRM callback serves as license callback only if it implements MediaDrmCallback,
            // otherwise null is passed; the remaining arguments give no optional key request
            // parameters, a single session and 3 retries of the initial DRM request.
            DefaultDrmSessionManager mediaCryptoFrameworkDefaultDrmSessionManager =
                new DefaultDrmSessionManager(
                        drmSchemeUuid,
                        mediaDrm,
                        drmCallback instanceof MediaDrmCallback ?(MediaDrmCallback)drmCallback : null,
                        null,
                        false,
                        3);

            DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(
                        getPlayerImplementation().getContext());

            // The same track selector is used later by setQuality and setLang to install
            // overrides, so it must be the one given to the player.
            exoPlayer = new SimpleExoPlayer.Builder(getPlayerImplementation().getContext(), defaultRenderersFactory)
                    .setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
            // The other threads that call in here (controller timer, creator) were allowed before 2.14.
            exoPlayer.setThrowsWhenUsingWrongThread(false);

            // SimpleExoPlayer.setFeatures(Map) was only in a patched ExoPlayer; 2.14.2's nearest
            // counterpart is the track selector's parameters, here the tunneled-playback check.
            if (features != null && features.getFeatures() != null)
                trackSelector.setParameters(trackSelector.buildUponParameters().setTunnelingEnabled(
                        Boolean.TRUE.equals(features.getFeatures().get(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback))));

            // Segment downloads and manifest loads both go through dataSourceFactory.
            DashChunkSource.Factory dashChunkSourceFactory =
                    new DefaultDashChunkSource.Factory(dataSourceFactory);

            // The DRM session manager is attached to the media source, and the stream URL comes
            // from the implementation.
            DashMediaSource dashMediaSource = new DashMediaSource.Factory(dashChunkSourceFactory, dataSourceFactory)
                    .setDrmSessionManager(mediaCryptoFrameworkDefaultDrmSessionManager)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(getPlayerImplementation().getCurrentUrl())));
            // DRM events are delivered on the implementation's player handler.
            dashMediaSource.addDrmEventListener(getPlayerImplementation().getPlayerHandler(), drmEventListener);

            // The state passes INITIALIZED and then PREPARING, which the READY handler needs to
            // see before moving to PREPARED.
            getPlayerImplementation().setPlayerState(State.INITIALIZED);
            getPlayerImplementation().setPlayerState(State.PREPARING);

            // Listeners are attached before prepare so the first state changes are not missed.
            exoPlayer.addListener(playerEventListener);

            exoPlayer.addAnalyticsListener(videoRendererListener);

            // Prepares with position reset and without state reset.
            exoPlayer.prepare(dashMediaSource, true, false);

            // Playback does not start on prepare; it waits for playImpl.
            exoPlayer.setPlayWhenReady(false);
        }
        catch (Exception e) {
            e.printStackTrace();
            if (!isDetached())
                getPlayerImplementation().postEventOrError(new PlayerError(PlayerError.Error.DASH_UNEXPECTED_ERROR, DashPlayer.this), e);
        }
    }

    @Override
    public boolean isPlayOnPrepared() {
        if (isDetached())
            return false;

        return getPlayerImplementation().isPlayOnPrepared();
    }

    /**
     * Reports the play-when-ready flag, so it is true while buffering as well.
     */
    @Override
    public boolean isPlaying() {
        if (exoPlayer != null)
            return exoPlayer.getPlayWhenReady();

        return false;
    }

    @Override
    public void play() {
        if (isDetached())
            return;

        getPlayerImplementation().play();
    }

    /**
     * Resuming turns the stored pause time into a negative paused duration; if pauseOffset is 0
     * there was no pause to account for and it stays 0.
     */
    @Override
    public void playImpl() {
        if (null != exoPlayer) {
            if(pauseOffset != 0)
                pauseOffset -= SystemClock.elapsedRealtime();

            exoPlayer.setPlayWhenReady(true);

            if (isDetached())
                return;

            getPlayerImplementation().setPlayerState(State.STARTED);
        }
    }

    @Override
    public void replay() {
        if (isDetached())
            return;

        getPlayerImplementation().replay();
    }

    /**
     * Replay resumes the current player without seeking or rebuilding it.
     */
    @Override
    public void replayImpl() {
        playImpl();
    }

    @Override
    public void pause() {
        if (isDetached())
            return;

        getPlayerImplementation().pause();
    }

    /**
     * Adds the pause moment to pauseOffset, which playImpl later subtracts from.
     */
    @Override
    public void pauseImpl() {
        if (null != exoPlayer) {
            pauseOffset += SystemClock.elapsedRealtime();
            exoPlayer.setPlayWhenReady(false);

            if (isDetached())
                return;

            getPlayerImplementation().setPlayerState(State.PAUSED);
        }
    }

    @Override
    public void stop() {
        if (isDetached())
            return;

        getPlayerImplementation().stop();
    }


    /**
     * STOP is posted before the player stops, and the state becomes STOPPED only if still attached
     * afterwards.
     */
    @Override
    public void stopImpl() {
        if (null != exoPlayer) {
            if (!isDetached())
                getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.STOP, DashPlayer.this));

            exoPlayer.stop();

            if (isDetached())
                return;

            getPlayerImplementation().setPlayerState(State.STOPPED);
        }
    }

    @Override
    public void release(boolean dispose) {
        if (isDetached())
            return;

        getPlayerImplementation().release(dispose);
    }

    /**
     * Releases the player and the DRM object; with dispose the implementation is released too and
     * detached, so all public calls become no-ops from then on.
     */
    @Override
    public void releaseImpl(boolean dispose) {
        if (null != exoPlayer) {
            exoPlayer.release();
            releaseMediaDrm();
            if (isDetached())
                return;

            getPlayerImplementation().setPlayerState(State.END);

            if (dispose) {
                getPlayerImplementation().releaseImpl();
                playerImplementation = null;
            }
        }
    }

    @Override
    public void restart() {
        if (isDetached())
            return;

        getPlayerImplementation().restart();
    }

    @Override
    public void setDisplay(SurfaceView surface) {
        if (isDetached())
            return;

        getPlayerImplementation().setDisplay(surface);
    }

    /**
     * A surface is attached only when the state allows it and is replaced by null when its
     * underlying Surface is not valid; a null surface detaches video output unless the player has
     * ended.
     */
    @Override
    public void setDisplayImpl(SurfaceView surface) {
        if (null != exoPlayer) {
            if (null != surface) {
                if (getPlayerImplementation().isCurrentStateOk(false)) {
                    exoPlayer.setVideoSurfaceView((surface.getHolder().getSurface().isValid()) ? surface : null);
                }
            }
            else {
                if (getPlayerState() != State.END) {
                    exoPlayer.setVideoSurfaceView(null);
                }
            }
        }
    }

    /**
     * Clearing the field makes a second call harmless, as releaseImpl and restartImpl can both
     * reach it.
     */
    private void releaseMediaDrm() {
        if (mediaDrm != null) {
            mediaDrm.release();
            mediaDrm = null;
        }
    }

    /**
     * Tears down the old player and DRM, sets IDLE if attached, then rebuilds everything from the
     * current URL through initImpl.
     */
    @Override
    public void restartImpl() {
        if (null != exoPlayer) {
            exoPlayer.stop();
            exoPlayer.release();
            releaseMediaDrm();
        }
        if (!isDetached())
            getPlayerImplementation().setPlayerState(State.IDLE);

        initImpl();
    }

    /**
     * Position and duration are compared in whole seconds by integer division, e.g. 59999 and
     * 59500 both give 59, so a seek to the end clears pauseOffset and drops the paused-time shift.
     */
    @Override
    public void seek(long progress, boolean isSurfaceAvailable, boolean needsToSavePlaybackState) {
        if (isDetached())
            return;

        if(progress/1000 == getDuration()/1000)
            pauseOffset = 0;

        getPlayerImplementation().seek(progress, isSurfaceAvailable, needsToSavePlaybackState);

        // Only seeks that do not save playback state post SEEK.
        if(!needsToSavePlaybackState)
            getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.SEEK, DashPlayer.this));
    }

    /**
     * The seek target becomes the new live base position, so live position is measured from where
     * the user jumped.
     */
    @Override
    public void seekImpl(long progress) {
        if (isDetached())
            return;

        if (exoPlayer != null && getPlayerImplementation().isCurrentStateOk(true)) {
            liveStartPosition = progress;
            exoPlayer.seekTo(progress);
        }
    }

    @Override
    public void setPlayerImplementation(DefaultPlayerImplementationInterface playerImplementation) {
        this.playerImplementation = playerImplementation;
    }

    /**
     * Returns a Quality with an empty string when there is no player or no video format yet.
     */
    @Override
    public Quality getQuality() {
        if (exoPlayer != null) {
            Format format = exoPlayer.getVideoFormat();
            if (format != null) {
                return new Quality(DashUtils.getQuality(format, DashUtils.TYPE_VIDEO));
            }
        }
        return new Quality("");
    }

    /**
     * Always returns true. When detached it does nothing; before tracks load or before the player
     * exists it only records the choice for the READY handler.
     */
    @Override
    public boolean setQuality(Quality quality) {

        if (isDetached())
            return true;

        selectedQuality = quality;

        if (qualities == null || exoPlayer == null)
            return true;

        // Exactly "Auto" clears all overrides, giving control back to adaptive selection, and
        // reports the quality now playing.
        if (quality.getQualityString().equals("Auto"))
        {
            trackSelector.setParameters(trackSelector.buildUponParameters().clearSelectionOverrides());

            Quality currentPlayingQuality = new Quality(DashUtils.getQuality(exoPlayer.getVideoFormat(), DashUtils.TYPE_VIDEO));
            getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.CHANGE_QUALITY, this), new ChangeQualityData(quality, currentPlayingQuality));
            return true;
        }

        for (Quality qual : qualities)
        {
            // "240p" picks the first non-auto entry of the sorted list
            if (qual.equals(quality) || (!qual.getQualityString().equalsIgnoreCase("Auto") && quality.getQualityString().equalsIgnoreCase("240p")))
            {
                // The cast holds because loadTracks fills the list with WidevineQuality entries
                // only.
                WidevineQuality widevineQuality = (WidevineQuality) qual;

                int trackIndex = 0;

                // The override goes to the first video renderer; if none is found index 0 is used.
                for (int i = 0; i < exoPlayer.getRendererCount(); i++)
                {
                    if (exoPlayer.getRendererType(i) == C.TRACK_TYPE_VIDEO)
                    {
                        trackIndex = i;
                        break;
                    }
                }

                // Overrides are keyed by the renderer's own track groups from the current mapped
                // track info.
                TrackGroupArray trackGroups = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(trackIndex);

                // The group and track indices stored in the quality by loadTracks pick the track
                // inside that renderer's groups.
                DefaultTrackSelector.SelectionOverride selectionOverride =
                    new DefaultTrackSelector.SelectionOverride(
                        widevineQuality.getTrackGroup(),
                        widevineQuality.getTrackIndex());

                trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(trackIndex, trackGroups, selectionOverride));

                break;
            }
        }

        // CHANGE_QUALITY is posted with no playing quality, also when no entry matched.
        getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.CHANGE_QUALITY, this), new ChangeQualityData(quality, null));

        return true;
    }

    /**
     * Always returns true; the gate checks the video list, not the audio list.
     */
    @Override
    public boolean setLang(Quality quality) {
        if (isDetached())
            return true;

        if (qualities == null || exoPlayer == null)
            return true;

        // CHANGE_AUDIO is posted before the override is set, with the requested quality in both
        // fields.
        getPlayerImplementation().postEventOrError(new PlayerEvent(PlayerEvent.Event.CHANGE_AUDIO, this), new ChangeQualityData(quality, quality));

        for (Quality lang : this.audioQualities)
        {
            if (lang.equals(quality)) {
                WidevineQuality widevineQuality = (WidevineQuality) lang;

                int trackIndex = 0;

                // The override goes to the first audio renderer, or index 0 if none is found.
                for (int i = 0; i < exoPlayer.getRendererCount(); i++) {
                    if (exoPlayer.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                        trackIndex = i;
                        break;
                    }
                }

                TrackGroupArray trackGroups = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(trackIndex);

                DefaultTrackSelector.SelectionOverride selectionOverride =
                        new DefaultTrackSelector.SelectionOverride(
                                widevineQuality.getTrackGroup(),
                                widevineQuality.getTrackIndex());

                trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(trackIndex, trackGroups, selectionOverride));

                break;
            }
        }

        return true;
    }

    /**
     * Video must be loaded first because setLang and the READY handler gate on the video list.
     */
    public final void loadAllTracks()
    {
        loadTracks(DashUtils.TYPE_VIDEO);
        loadTracks(DashUtils.TYPE_AUDIO);
    }

    /**
     * Requires exoPlayer to exist; it reads the current track groups, so it gives useful lists
     * only once tracks are known, as in the READY state.
     */
    public final void loadTracks(int type) {

        TrackGroupArray currentTrackGroups = exoPlayer.getCurrentTrackGroups();

        List<Quality> tmpQualitiesList = new ArrayList<Quality>();

        // gap counts the groups skipped so far, so index - gap is a group's index among groups of
        // the requested type only. That matches the per-renderer group index setSelectionOverride
        // expects: with groups [video, audio, audio] and type TYPE_AUDIO, the audio groups get 0
        // and 1.
        int gap = 0;

        for (int index = 0; index < currentTrackGroups.length; index++) {
            TrackGroup trackGroup = currentTrackGroups.get(index);

            for (int tIndex = 0; tIndex < trackGroup.length; tIndex++) {
                // A group is dropped at the first track of another type; tracks before that one in
                // the same group are kept.
                if (!DashUtils.isRequiredType(trackGroup.getFormat(tIndex), type)) {
                    gap++;
                    break;
                }

                String trackQualityString = DashUtils.getQuality(trackGroup.getFormat(tIndex), type);

                WidevineQuality tQuality = new WidevineQuality(trackQualityString, index - gap, tIndex);

                // Entries equal to one already in the list are dropped, keeping the first.
                if (!tmpQualitiesList.contains(tQuality))
                    tmpQualitiesList.add(tQuality);
            }
        }

        // Sorting happens before "Auto" is inserted, so Auto always sits at index 0 of the video
        // list.
        Collections.sort(tmpQualitiesList);

        if (type == DashUtils.TYPE_AUDIO) audioQualities = tmpQualitiesList;
        else if (type == DashUtils.TYPE_VIDEO) {
            qualities = tmpQualitiesList;
            // A stream with a single video quality gets no Auto entry; its indices -1 mark it as
            // not a real track.
            if (qualities.size() > 1) {
                qualities.add(0, new WidevineQuality("Auto", -1, -1));
            }
        }
    }

    /**
     * True once no implementation is attached, before setPlayerImplementation or after a disposing
     * release.
     */
    public final boolean isDetached()
    {
        return null == getPlayerImplementation();
    }

    private List<Quality> getQualities() {
        return qualities;
    }

    /**
     * HTTP loads use the implementation's user agent, and DefaultDataSourceFactory wraps them so
     * local file, asset and content URIs also work; both report to the given meter.
     */
    public final DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {

        return new DefaultDataSourceFactory(getPlayerImplementation().getContext(),
                bandwidthMeter,
                new DefaultHttpDataSourceFactory(getPlayerImplementation().getUserAgent(), bandwidthMeter));
    }

    private SimpleExoPlayer getExoPlayer()
    {
        return exoPlayer;
    }

    private Quality getSelectedQuality()
    {
        return selectedQuality;
    }

    public List<Quality> getAudioQualities()
    {
        return audioQualities;
    }

    /**
     * No-ops, since this player reports isHls false.
     */
    @Override
    public void pauseHls() {

    }

    @Override
    public void stopHls() {

    }
}
