/*
 * Plays one media URL through a SimpleExoPlayer fitted with a Widevine DRM session manager, and
 * turns ExoPlayer state changes, errors, seeks, size changes and the first rendered frame into
 * PlayerEvent and PlayerError posts on a DefaultPlayerImplementationInterface. The public
 * GenericPlayer controls do nothing once the player is released and otherwise hand off to
 * playerImplementation, while the *Impl overrides are the side that acts on ExoPlayer itself.
 * initImpl builds the data source, track selector, DRM manager, player and media source in one
 * pass, and restartImpl tears them down and runs it again. A null playerImplementation is what
 * marks the player as released; pauseOffset and liveStartPosition together produce a computed
 * position for live streams.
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
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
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
import java.util.List;

import pl.prinodex.commonutils.L;
import pl.prinodex.dashplayer.Utils.DashFeatures;
import pl.prinodex.dashplayer.Utils.DashUtils;
import pl.prinodex.flexidata.drmcallbacks.BeginDrmCallback;
import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexidata.events.BeginDrmData;
import pl.prinodex.flexidata.events.ChangeQualityData;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.quality.WidevineQuality;
import pl.prinodex.flexiplayercore.player.DefaultPlayerImplementationInterface;
import pl.prinodex.flexiplayercore.player.GenericPlayer;
import pl.prinodex.flexiplayercore.player.PlayerError;
import pl.prinodex.flexiplayercore.player.PlayerError.Error;
import pl.prinodex.flexiplayercore.player.PlayerEvent;
import pl.prinodex.flexiplayercore.player.PlayerEvent.Event;
import pl.prinodex.flexistats.ReportStaticData;

/**
 * Implementation of Dash on top of ExoPlayer!
 */
public final class DashExoPlayer implements GenericPlayer, GenericPlayer.Implementation
{
	/**
	 * Shared by every instance and given both to the player builder and to the data source
	 * factories, so one bandwidth estimate serves all of them.
	 */
	public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
	/**
	 * Installed as the process-wide default CookieHandler by the constructor, so it also applies
	 * to other HttpURLConnection users in the same process.
	 */
	public static final CookieManager cookieManager = new CookieManager();

	static {
		// ACCEPT_ORIGINAL_SERVER keeps only cookies set by the server that was actually contacted.
		cookieManager.setCookiePolicy( CookiePolicy.ACCEPT_ORIGINAL_SERVER );
	}

	public DefaultTrackSelector trackSelector = null;
	public DataSource.Factory dataSourceFactory = null;
	public ExoTrackSelection.Factory trackSelectionFactory = null;
	public SimpleExoPlayer exoPlayer = null;
	public GenericDrmCallback drmCallback = null;
	public FrameworkMediaDrm mediaDrm = null;
	public DashFeatures dashFeatures = null;

	public DefaultPlayerImplementationInterface playerImplementation = null;

	/**
	 * -1 means not yet captured; the first live getCurrentPosition call fills it with the
	 * duration, and seekImpl overwrites it with the seek target.
	 */
	public long liveStartPosition = -1;
	/**
	 * Built from SystemClock.elapsedRealtime: pauseImpl adds the clock and playImpl subtracts it,
	 * so a pause at 10,000 ms followed by a play at 13,000 ms leaves -3,000, moving the live
	 * position back by the time spent paused.
	 */
	public long pauseOffset = 0;

	/**
	 * initImpl resets both lists to null; while videoQualities is null, each READY state posts
	 * QUALITIES_AVAILABLE, and setLang does nothing.
	 */
	public List<Quality> videoQualities = null;
	public List<Quality> audioQualities = null;

	public boolean firstFrameRendered = false;

	/**
	 * Holds the DRM data reported while no playerImplementation was attached, so the first
	 * rendered frame can post it instead of the ReportStaticData fallback.
	 */
	public BeginDrmData pendingDrmData = null;

	/**
	 * Registered on drmCallback by the constructor. When it posts at once, pendingDrmData stays
	 * null, so with a callback present the first-frame handler does not post BEGIN_DRM a second
	 * time.
	 */
	public BeginDrmCallback beginDrmCallback = new BeginDrmCallback()
	{
		@Override
		public void onBeginDrm( String sellModel, String licenseId )
		{
			if ( playerImplementation != null ) {

				playerImplementation.postEventOrError( new PlayerEvent( Event.BEGIN_DRM, DashExoPlayer.this ), new BeginDrmData( sellModel, licenseId ) );
			}
			else {
				pendingDrmData = new BeginDrmData( sellModel, licenseId );
			}
		}
	};

	public ExoPlayer.EventListener playerListener = new ExoPlayer.EventListener()
	{
		// Walks the cause chain recursively and stops at null; an ExoPlaybackException wrapping a
		// KeysExpiredException matches at depth one.
		private boolean isCausedBy( Throwable e, Class type )
		{
			return (e != null && type.isInstance( e )) || (e != null && isCausedBy( e.getCause(), type ));
		}

		@Override
		public void onPlayerError( ExoPlaybackException error )
		{
			String msg;

			// The cause checks come before the switch on error.type, so a KeysExpiredException
			// carried inside a TYPE_SOURCE error is reported as an expired license and not as a
			// source error.
			if ( isCausedBy( error, KeysExpiredException.class ) ) {
				playerImplementation.postEventOrError( new PlayerError( Error.MP4_LICENSE_KEY_EXPIRED_ERROR, DashExoPlayer.this ), error );
			}
			else if ( isCausedBy( error, MediaCodec.CryptoException.class ) ) {
				playerImplementation.postEventOrError( new PlayerError( Error.MP4_MEDIACODEC_CRYPTO_ERROR, DashExoPlayer.this ), error );
			}
			else if ( isCausedBy( error, BehindLiveWindowException.class ) ) {
				playerImplementation.postEventOrError( new PlayerError( Error.MP4_BEHIND_LIVE_WINDOW_ERROR, DashExoPlayer.this ), error );
			}
			else if ( isCausedBy( error, MediaCodecRenderer.DecoderInitializationException.class ) ) {
				// The direct cause's message is joined with the device codec list, sent to the
				// statistics report, and the error is then posted without the exception attached.
				msg = String.format( "%s %s", error.getCause().getMessage(), DashUtils.getAvailableCodecs() );

				ReportStaticData.getInstance().postInfo( error, msg, true );

				playerImplementation.postEventOrError( new PlayerError( Error.MP4_DECODER_INIT_ERROR, DashExoPlayer.this ) );
			}
			else {
				// Only the three listed types are posted; an error of any other type produces no
				// post at all.
				switch (error.type) {
					case ExoPlaybackException.TYPE_SOURCE: {
						playerImplementation.postEventOrError( new PlayerError( Error.MP4_SOURCE_ERROR, DashExoPlayer.this ), error );
						break;
					}
					case ExoPlaybackException.TYPE_RENDERER: {
						playerImplementation.postEventOrError( new PlayerError( Error.MP4_RENDERER_ERROR, DashExoPlayer.this ), error );
						break;
					}
					case ExoPlaybackException.TYPE_UNEXPECTED: {
						playerImplementation.postEventOrError( new PlayerError( Error.MP4_UNEXPECTED_ERROR, DashExoPlayer.this ), error );
						break;
					}
				}
			}
		}

		@Override
		public void onPlayerStateChanged( boolean playWhenReady, int playbackState )
		{
			switch (playbackState) {
				case com.google.android.exoplayer2.Player.STATE_BUFFERING: {
					// Progress 0 marks the start of buffering; the READY branch posts 100 to mark
					// its end.
					playerImplementation.postEventOrError( new PlayerEvent( Event.BUFFERING, DashExoPlayer.this ), 0 );

					break;
				}
				case com.google.android.exoplayer2.Player.STATE_ENDED: {
					playerImplementation.setPlayerState( State.COMPLETED );
					playerImplementation.postEventOrError( new PlayerEvent( Event.PLAYBACK_COMPLETED, DashExoPlayer.this ) );
					break;
				}
				case com.google.android.exoplayer2.Player.STATE_READY: {
					// initImpl sets PREPARING just before prepare, so the first READY promotes it
					// to PREPARED; later READY states leave other states alone.
					if ( playerImplementation.getPlayerState() == State.PREPARING ) {
						playerImplementation.setPlayerState( State.PREPARED );
					}

					if ( videoQualities == null ) {

						playerImplementation.getStartingQuality();

						DashUtils.findQuality( playerImplementation.getStartingAudio(), audioQualities );

						playerImplementation.postEventOrError( new PlayerEvent( Event.QUALITIES_AVAILABLE, DashExoPlayer.this ) );
					}

					playerImplementation.postEventOrError( new PlayerEvent( Event.BUFFERING, DashExoPlayer.this ), 100 );

					// A READY state reached while playback is requested counts as started, which
					// also covers the return to READY after a mid-playback buffering stall.
					if ( playWhenReady == true ) {
						playerImplementation.setPlayerState( State.STARTED );
					}
					break;
				}
				case com.google.android.exoplayer2.Player.STATE_IDLE: {
					break;
				}
			}
		}

		@Override
		public void onTimelineChanged( Timeline timeline, Object manifest, int reason )
		{
		}

		@Override
		public void onLoadingChanged( boolean isLoading )
		{
		}

		@Override
		public void onPositionDiscontinuity( int reason )
		{

		}

		@Override
		public void onPlaybackParametersChanged( PlaybackParameters playbackParameters )
		{

		}

		@Override
		public void onTracksChanged( TrackGroupArray trackGroups,
				TrackSelectionArray trackSelections )
		{

		}

		@Override
		public void onRepeatModeChanged( int repeatMode )
		{

		}

		@Override
		public void onSeekProcessed()
		{
			// After a release with notify, playerImplementation is null; this guard stops late
			// ExoPlayer callbacks from dereferencing it.
			if ( isReleased() ) {
				return;
			}

			playerImplementation.postEventOrError( new PlayerEvent( Event.SEEK_COMPLETED, DashExoPlayer.this ) );
		}

		@Override
		public void onShuffleModeEnabledChanged( boolean shuffleModeEnabled )
		{

		}
	};

	/**
	 * Only video size changes and the first rendered frame are acted on; the other overrides are
	 * empty.
	 */
	public AnalyticsListener videoListener = new AnalyticsListener()
	{

		@Override
		public void onVideoEnabled( EventTime eventTime, DecoderCounters counters )
		{

		}

		@Override
		public void onVideoDecoderInitialized( EventTime eventTime, String decoderName, long initializedTimestampMs,
				long initializationDurationMs )
		{

		}

		@Override
		public void onVideoInputFormatChanged( EventTime eventTime, Format format )
		{

		}

		@Override
		public void onDroppedVideoFrames( EventTime eventTime, int count, long elapsedMs )
		{

		}

		@Override
		public void onVideoSizeChanged( EventTime eventTime, VideoSize videoSize )
		{
			if ( isReleased() ) {
				return;
			}

			playerImplementation.postEventOrError( new PlayerEvent( Event.VIDEO_SIZE_CHANGED, DashExoPlayer.this ), videoSize.width, videoSize.height, null );
		}

		@Override
		public void onRenderedFirstFrame( EventTime eventTime, Object output, long renderTimeMs )
		{
			if ( isReleased() ) {
				return;
			}

			// firstFrameRendered is never reset in initImpl, so after a restart these events are
			// not posted again.
			if ( !firstFrameRendered ) {
				String mediaId;
				String sellMode;

				firstFrameRendered = true;

				// without a DRM callback, or once it reported its data, BEGIN_DRM is posted here
				if ( drmCallback == null || pendingDrmData != null ) {
					// Without callback-supplied data, the license id and sell mode come from the
					// global ReportStaticData.
					mediaId = ReportStaticData.getInstance().getCurrentLicenseId();
					sellMode = ReportStaticData.getInstance().getSellMode();

					playerImplementation.postEventOrError( new PlayerEvent( Event.BEGIN_DRM, DashExoPlayer.this ),
							pendingDrmData != null ? pendingDrmData : new BeginDrmData( sellMode, mediaId ) );
				}

				playerImplementation.postEventOrError( new PlayerEvent( Event.FIRST_FRAME_PLAYED, DashExoPlayer.this ) );
			}
		}

		@Override
		public void onVideoDisabled( EventTime eventTime, DecoderCounters counters )
		{

		}

	};

	/**
	 * drmCallback may be null, in which case no begin-DRM hook is registered and BEGIN_DRM is
	 * posted from the first-frame handler instead.
	 */
	public DashExoPlayer( GenericDrmCallback drmCallback, DashFeatures dashFeatures )
	{
		this.drmCallback = drmCallback;
		this.dashFeatures = dashFeatures;

		if ( this.drmCallback != null ) {
			this.drmCallback.setBeginDrmCallback( beginDrmCallback );
		}

		L.i( this.getClass(), "Creating Dash player" );

		CookieHandler currentHandler = CookieHandler.getDefault();
		// The identity check keeps repeated constructions from replacing the shared manager with
		// itself; any other default handler is replaced.
		if ( currentHandler != cookieManager ) {
			CookieHandler.setDefault( cookieManager );
		}
	}

	@Override
	public long getBufferedPosition()
	{
		// Returns 0 when there is no player, after release, or when the implementation rejects the
		// current state.
		if ( exoPlayer != null && !isReleased() && playerImplementation.isCurrentStateOk( true ) ) {
			return exoPlayer.getBufferedPosition();
		}
		return 0;
	}

	@Override
	public long getCurrentLiveTimestamp()
	{
		return playerImplementation.getCurrentLiveTimestamp();
	}

	@Override
	public long getCurrentPosition()
	{
		if ( isReleased() ) {
			return 0;
		}

		if ( exoPlayer != null && playerImplementation.isCurrentStateOk( true ) ) {
			// A live position is liveStartPosition + pauseOffset. With a start of 60,000, a pause
			// at 10,000 and a current clock of 12,000, the offset is 10,000 - 12,000, giving
			// 58,000; after resuming at 13,000 the stored offset is -3,000, giving 57,000.
			if ( isLive() ) {
				if ( liveStartPosition == -1 ) {
					liveStartPosition = exoPlayer.getDuration();
				}

				long offset = pauseOffset;
				if ( playerImplementation.getPlayerState() == State.PAUSED && offset != 0 ) {
					offset -= SystemClock.elapsedRealtime();
				}

				return liveStartPosition + offset;
			}
			else {
				return exoPlayer.getCurrentPosition();
			}
		}
		return 0;
	}

	@Override
	public long getDuration()
	{
		if ( isReleased() ) {
			return 0;
		}

		if ( exoPlayer != null && playerImplementation.isCurrentStateOk( true ) ) {
			return exoPlayer.getDuration();
		}
		return 0;
	}

	@Override
	public State getPlayerState()
	{
		if ( playerImplementation != null ) {
			return playerImplementation.getPlayerState();
		}
		return null;
	}

	@Override
	public Quality getQuality()
	{
		if ( exoPlayer != null ) {
			// With no player, or before any video format is selected, the quality is built from an
			// empty string.
			Format format = exoPlayer.getVideoFormat();
			if ( format != null ) {
				return new Quality( DashUtils.getQuality( format, DashUtils.TYPE_VIDEO ) );
			}
		}
		return new Quality( "" );
	}

	@Override
	public void init( boolean resume )
	{
		if ( isReleased() ) {
			return;
		}

		// Like the other public controls below, this does nothing after release and otherwise
		// hands off to playerImplementation.
		playerImplementation.init( resume );
	}

	@Override
	public boolean isLive()
	{
		if ( isReleased() ) {
			return false;
		}

		return playerImplementation.isLive();
	}

	@Override
	public boolean isPlayOnPrepared()
	{
		if ( isReleased() ) {
			return false;
		}

		return playerImplementation.isPlayOnPrepared();
	}

	@Override
	public boolean isPlaying()
	{
		if ( exoPlayer != null ) {
			// Reports the requested play flag, so it is also true while ExoPlayer is buffering
			// with playback requested.
			return exoPlayer.getPlayWhenReady();
		}
		return false;
	}

	@Override
	public void pause()
	{
		if ( isReleased() ) {
			return;
		}

		playerImplementation.pause();
	}

	@Override
	public void play()
	{
		if ( isReleased() ) {
			return;
		}

		playerImplementation.play();
	}

	@Override
	public void release( boolean notify )
	{
		if ( isReleased() ) {
			return;
		}

		playerImplementation.release( notify );
	}

	@Override
	public void replay()
	{
		if ( isReleased() ) {
			return;
		}

		playerImplementation.replay();
	}

	@Override
	public void restart()
	{
		if ( isReleased() ) {
			return;
		}

		playerImplementation.restart();
	}

	@Override
	public void seek( long position, boolean doReset, boolean silentMode )
	{
		if ( isReleased() ) {
			return;
		}

		// The comparison is in whole seconds: seeking to 119,400 with a duration of 119,900 gives
		// 119 on both sides and clears pauseOffset, so the live position stops subtracting the
		// time spent paused.
		if ( ((long) (position / 1000)) == ((long) (getDuration() / 1000)) ) {
			pauseOffset = 0;
		}

		playerImplementation.seek( position, doReset, silentMode );

		// SEEK is posted after the seek has been handed off, and a silent seek posts nothing.
		if ( !silentMode ) {
			playerImplementation.postEventOrError( new PlayerEvent( Event.SEEK, DashExoPlayer.this ) );
		}
	}

	@Override
	public void setDisplay( SurfaceView display )
	{
		if ( isReleased() ) {
			return;
		}

		playerImplementation.setDisplay( display );
	}

	@Override
	public boolean setLang( Quality quality )
	{
		if ( isReleased() ) {
			return false;
		}

		if ( videoQualities != null && exoPlayer != null ) {

			// The same quality is passed as both the old and the new value of the change.
			playerImplementation.postEventOrError( new PlayerEvent( Event.CHANGE_AUDIO, DashExoPlayer.this ), new ChangeQualityData( quality, quality ) );

			for ( Quality exoQuality : audioQualities ) {
				if ( exoQuality.equals( quality ) ) {
					int streamIndex = 0;
					// Each entry in audioQualities must be a WidevineQuality, because it supplies
					// the track group and the track index for the override.
					WidevineQuality widevineQuality = (WidevineQuality) exoQuality;

					// Uses the first audio renderer; if none is found, the index stays 0.
					for ( int i = 0; i < exoPlayer.getRendererCount(); i++ ) {
						if ( exoPlayer.getRendererType( i ) == C.TRACK_TYPE_AUDIO ) {
							streamIndex = i;
							break;
						}
					}

					MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

					TrackGroupArray mappedTrackGroups = mappedTrackInfo.getTrackGroups( streamIndex );

					DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride( widevineQuality.getTrackGroup(), widevineQuality.getTrackIndex() );
					// The override pins the renderer to exactly that track in its mapped groups,
					// in place of adaptive selection, until the parameters are changed again.
					trackSelector.setParameters( trackSelector.buildUponParameters().setSelectionOverride( streamIndex, mappedTrackGroups, override ) );

					return true;
				}
			}
		}

		// Returns true whether or not a matching audio quality was found.
		return true;
	}

	@Override
	public void setPlayerImplementation( DefaultPlayerImplementationInterface playerImplementation )
	{
		this.playerImplementation = playerImplementation;
	}

	@Override
	public boolean setQuality( Quality quality )
	{
		if ( isReleased() ) {
			return false;
		}

		// Only announces the change with a null second value; no track selection is changed, and
		// the result is always false.
		playerImplementation.postEventOrError( new PlayerEvent( Event.CHANGE_QUALITY, DashExoPlayer.this ), new ChangeQualityData( quality, null ) );

		return false;
	}

	@Override
	public void stop()
	{
		if ( isReleased() ) {
			return;
		}

		playerImplementation.stop();
	}

	@Override
	public void initImpl()
	{
		// Steps run in a fixed order: the player needs the track selector and meter, the media
		// source needs the data source factory and DRM manager, and the listeners are attached
		// before prepare so no early state change is missed.
		try {
			videoQualities = null;
			audioQualities = null;

			playerImplementation.setVolumeControlStream();
			playerImplementation.requestAudioFocus();

			dataSourceFactory = createDataSourceFactory( bandwidthMeter );
			trackSelectionFactory = new AdaptiveTrackSelection.Factory();

			trackSelector = new DefaultTrackSelector( trackSelectionFactory );

			MediaDrmCallback drmCallbackWrapper = null;
			// drmCallback serves as the license callback only when it also implements
			// MediaDrmCallback; otherwise the manager gets null.
			if ( drmCallback instanceof MediaDrmCallback ) {
				drmCallbackWrapper = (MediaDrmCallback) drmCallback;
			}

			// The Context-first 9-argument constructor was only in a patched ExoPlayer; this is 2.14.2's
			// nearest counterpart, and the manager now goes to the media source.
			mediaDrm = FrameworkMediaDrm.newInstance( C.WIDEVINE_UUID );
			// No extra key request parameters, a single session, and 3 as the initial DRM request
			// retry count.
			DefaultDrmSessionManager drmSessionManager = new DefaultDrmSessionManager( C.WIDEVINE_UUID, mediaDrm, drmCallbackWrapper, null, false, 3 );

			// Extension renderers are off, so only the platform MediaCodec renderers are used.
			exoPlayer = new SimpleExoPlayer.Builder( playerImplementation.getContext(), new DefaultRenderersFactory( playerImplementation.getContext() ).setExtensionRendererMode( DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF ) ).setTrackSelector( trackSelector ).setBandwidthMeter( bandwidthMeter ).build();
			// The other threads that call in here (controller timer, creator) were allowed before 2.14.
			exoPlayer.setThrowsWhenUsingWrongThread( false );

			// SimpleExoPlayer.setFeatures(Map) was only in a patched ExoPlayer; 2.14.2's nearest counterpart
			// is the track selector's parameters, here the tunneled-playback check.
			if ( dashFeatures != null && dashFeatures.getFeatures() != null ) {
				// Tunneling is enabled only when the feature map holds Boolean.TRUE for tunneled
				// playback; a missing, null or false entry disables it.
				trackSelector.setParameters( trackSelector.buildUponParameters().setTunnelingEnabled( Boolean.TRUE.equals( dashFeatures.getFeatures().get( MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback ) ) ) );
			}

			// The URL is loaded as a single progressive stream by the default extractors, with the
			// Widevine manager handling any encrypted content.
			MediaSource videoSource = new ProgressiveMediaSource.Factory( dataSourceFactory, new DefaultExtractorsFactory() ).setDrmSessionManager( drmSessionManager ).createMediaSource( MediaItem.fromUri( Uri.parse( playerImplementation.getCurrentUrl() ) ) );

			playerImplementation.setPlayerState( State.INITIALIZED );
			playerImplementation.setPlayerState( State.PREPARING );

			exoPlayer.addListener( playerListener );
			exoPlayer.addAnalyticsListener( videoListener );
			// Resets the position but not the state; playWhenReady false then keeps playback
			// waiting for playImpl.
			exoPlayer.prepare( videoSource, true, false );
			exoPlayer.setPlayWhenReady( false );
		}
		catch ( Exception e ) {
			// Failures are printed and posted as an unexpected error.
			e.printStackTrace();

			// If playerImplementation was null, its first use above throws, that exception lands
			// here, and nothing is posted.
			if ( !isReleased() ) {
				playerImplementation.postEventOrError( new PlayerError( Error.MP4_UNEXPECTED_ERROR, DashExoPlayer.this ), e );
			}
		}
	}

	@Override
	public void pauseImpl()
	{
		if ( exoPlayer != null ) {
			// The clock is added even if the player was already paused, since pauseImpl does not
			// check the current state.
			pauseOffset += SystemClock.elapsedRealtime();

			// Playback is halted before the release check, so the player stops even when there is
			// no implementation left to update.
			exoPlayer.setPlayWhenReady( false );

			if ( isReleased() ) {
				return;
			}

			playerImplementation.setPlayerState( State.PAUSED );
		}
	}

	@Override
	public void playImpl()
	{
		if ( exoPlayer != null ) {
			// A zero offset means no pause happened, so there is nothing to subtract and the
			// offset stays 0.
			if ( pauseOffset != 0 ) {
				pauseOffset -= SystemClock.elapsedRealtime();
			}

			exoPlayer.setPlayWhenReady( true );

			if ( isReleased() ) {
				return;
			}

			playerImplementation.setPlayerState( State.STARTED );
		}
	}

	@Override
	public void releaseImpl( boolean notify )
	{
		if ( exoPlayer != null ) {
			// The DRM object is released after the player that uses it.
			exoPlayer.release();
			releaseMediaDrm();

			if ( isReleased() ) {
				return;
			}

			playerImplementation.setPlayerState( State.END );

			// Only a notifying release detaches the implementation, after which isReleased is true
			// and every public control becomes a no-op.
			if ( notify ) {
				playerImplementation.releaseImpl();
				playerImplementation = null;
			}
		}
	}

	@Override
	public void replayImpl()
	{
		// Resumes from the current position; no seek to the start is made here.
		playImpl();
	}

	@Override
	public void restartImpl()
	{
		// Release our current player.
		if ( exoPlayer != null ) {

			exoPlayer.stop();
			exoPlayer.release();
			releaseMediaDrm();
		}
		if ( !isReleased() ) {
			playerImplementation.setPlayerState( State.IDLE );
		}

		// initImpl creates a new player, DRM object and selector, and attaches the listeners to
		// the new player.
		initImpl();
	}

	@Override
	public void seekImpl( long position )
	{
		if ( isReleased() ) {
			return;
		}

		if ( exoPlayer != null && playerImplementation.isCurrentStateOk( true ) ) {
			// Re-bases the live position so that getCurrentPosition returns the seek target plus
			// pauseOffset.
			liveStartPosition = position;

			exoPlayer.seekTo( position );
		}
	}

	@Override
	public void setDisplayImpl( SurfaceView display )
	{
		if ( exoPlayer != null ) {
			if ( display != null ) {
				if ( playerImplementation.isCurrentStateOk( false ) ) {

					// An invalid surface is swapped for null, which detaches video output instead
					// of binding a surface that cannot be drawn on.
					if ( !display.getHolder().getSurface().isValid() ) {
						display = null;
					}

					exoPlayer.setVideoSurfaceView( display );
				}
			}
			else {
				// Once the state is END the player has been released, so the surface is not
				// detached.
				if ( getPlayerState() != State.END ) {
					exoPlayer.setVideoSurfaceView( null );
				}
			}
		}
	}

	@Override
	public void stopImpl()
	{
		if ( exoPlayer != null ) {
			if ( !isReleased() ) {
				// STOP is posted before the player stops, and STOPPED is set only afterwards.
				playerImplementation.postEventOrError( new PlayerEvent( Event.STOP, DashExoPlayer.this ) );
			}

			exoPlayer.stop();

			if ( !isReleased() ) {
				playerImplementation.setPlayerState( State.STOPPED );
			}
		}
	}

	public final DataSource.Factory createDataSourceFactory( DefaultBandwidthMeter bandwidthMeter )
	{
		// Needs playerImplementation for the context and user agent; http sources go to the HTTP
		// factory, and both report transfers to the shared meter.
		return new DefaultDataSourceFactory( playerImplementation.getContext(), bandwidthMeter, new DefaultHttpDataSourceFactory( playerImplementation.getUserAgent(), bandwidthMeter ) );
	}

	private void releaseMediaDrm()
	{
		if ( mediaDrm != null ) {
			mediaDrm.release();
			// Clearing the field makes a second call from restartImpl or releaseImpl do nothing.
			mediaDrm = null;
		}
	}

	public final boolean isReleased()
	{
		// This is also true before setPlayerImplementation is called, so an unattached player
		// counts as released.
		return playerImplementation == null;
	}

	@Override
	public boolean isHls()
	{
		// This player never handles HLS, so the HLS controls below are empty.
		return false;
	}

	@Override
	public void pauseHls()
	{
	}

	@Override
	public void stopHls()
	{
	}

}
