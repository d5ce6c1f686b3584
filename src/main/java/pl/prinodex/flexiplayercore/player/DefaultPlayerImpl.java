/*
 * Runs a media player's commands and callbacks on two looper threads. Public commands are posted
 * as messages to one looper, where controlListener calls into the wrapped
 * GenericPlayer.Implementation one message at a time in posting order; events and errors are
 * posted to a second looper, where eventMessageListener forwards them to the listeners. The
 * constructor starts both threads. isHandlerReady is set by a thread that finds the other thread's
 * handler already assigned. PlayerCreator checks the source and URL on a background thread, builds
 * the player through PlayerFactory, and waits for the handlers before reporting the player. For
 * HLS an HLSProxy is created, and duration, position, URL and live seeking are then taken from the
 * proxy's live window.
 */
package pl.prinodex.flexiplayercore.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import java.util.Date;

import pl.prinodex.commonutils.L;
import pl.prinodex.commonutils.Utils;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.quality.Track;
import pl.prinodex.flexidata.sources.Source;
import pl.prinodex.flexidata.sources.VideoSourcePseudo;
import pl.prinodex.flexiplayercore.player.DefaultPlayerImplementationInterface;
import pl.prinodex.flexiplayercore.player.GenericPlayer;
import pl.prinodex.flexiplayercore.player.HLSProxy;
import pl.prinodex.flexiplayercore.player.MediaTypeExtractor;
import pl.prinodex.flexiplayercore.player.PlayerData;
import pl.prinodex.flexiplayercore.player.PlayerError;
import pl.prinodex.flexiplayercore.player.PlayerEvent;
import pl.prinodex.flexiplayercore.player.PlayerHandler;
import pl.prinodex.flexiplayercore.player.players.PlayerFactory;
import pl.prinodex.flexiplayercore.player.players.PseudoDrmRequest;

public final class DefaultPlayerImpl implements DefaultPlayerImplementationInterface {

	/**
	 * Receives every command from controlListener and is set to null by releaseImpl. Some live
	 * paths cast it to GenericPlayer, which holds when PlayerCreator builds it, because the
	 * factory's GenericPlayer is the object passed in.
	 */
	public GenericPlayer.Implementation playerImplementation;
	public Context context;
	/**
	 * For pseudo sources this is the URL returned by the DRM callback rather than the track's URL;
	 * getCurrentUrl rewrites it while a proxy exists.
	 */
	public String url;
	public String userAgent;
	public GenericPlayer.StateListener stateListener;
	public GenericPlayer.EventListener eventListener;
	public GenericPlayer.ErrorListener errorListener;

	public GenericPlayer.State playerState;
	public boolean playOnPrepared;
	/**
	 * Assigned by PlayerCreator from MediaTypeExtractor after construction; it gates the live
	 * branches of duration, position, timestamp and seeking.
	 */
	public boolean isLive;

	/**
	 * Wall-clock start of the 5000 ms handler wait in createPlayerInternal.
	 */
	public long creationTime;

	/**
	 * Volatile because a looper thread writes it while the creation thread polls it in a loop.
	 */
	public volatile boolean isHandlerReady;

	public Thread eventThread;
	public Thread controlThread;

	/**
	 * Volatile because each handler is assigned on its own looper thread and read from other
	 * threads.
	 */
	public volatile PlayerHandler eventHandler;
	public volatile PlayerHandler controlHandler;

	/**
	 * Null unless the stream is HLS and createHlsProxy succeeded; while it is set, duration,
	 * position, URL, pause and live seeking go through the proxy.
	 */
	public HLSProxy hlsProxy;

	public Quality quality;
	public Quality.TYPE startingType;
	public Quality startingAudio;

	/**
	 * Cleared on the first MSG_PLAY or MSG_REPLAY, so FIRST_PLAY is posted at most once per
	 * instance.
	 */
	public boolean firstPlayPending;

	/**
	 * The threads start here, but each handler is assigned later on its own thread, so either
	 * handler may still be null when the constructor returns.
	 */
	public DefaultPlayerImpl(GenericPlayer.Implementation playerImplementation, Context context, String url, String userAgent, GenericPlayer.StateListener stateListener, GenericPlayer.ErrorListener errorListener, GenericPlayer.EventListener eventListener, Quality quality, Quality startingAudio, Quality.TYPE startingType) {
		this.isHandlerReady = false;
		this.playOnPrepared = false;
		this.isLive = false;
		this.eventThread = null;
		this.controlThread = null;
		this.eventHandler = null;
		this.controlHandler = null;
		this.hlsProxy = null;
		this.firstPlayPending = true;
		this.playerImplementation = playerImplementation;
		this.context = context;
		this.url = url;
		this.userAgent = userAgent;
		this.stateListener = stateListener;
		this.errorListener = errorListener;
		this.eventListener = eventListener;

		this.playerState = GenericPlayer.State.IDLE;
		this.creationTime = System.currentTimeMillis();

		startEventThread();
		startControlThread();

		this.quality = quality;
		this.startingAudio = startingAudio;
		this.startingType = startingType;
	}

	/**
	 * Command methods post the codes PlayerHandler.MSG_INIT to MSG_SET_DISPLAY, which
	 * controlListener switches on, so both must change together. They need controlHandler to
	 * exist, which is why the player is handed out only after the handlers are ready.
	 */
	@Override
	public void init(boolean playOnPrepared) {
		// Stored before posting, so the value is in place when initImpl runs on the looper thread.
		this.playOnPrepared = playOnPrepared;
		controlHandler.sendMessage(controlHandler.obtainMessage(PlayerHandler.MSG_INIT));
	}

	@Override
	public void play() {
		controlHandler.sendMessage(controlHandler.obtainMessage(PlayerHandler.MSG_PLAY));
	}

	@Override
	public void replay() {
		controlHandler.sendMessage(controlHandler.obtainMessage(PlayerHandler.MSG_REPLAY));
	}

	@Override
	public void pause() {
		controlHandler.sendMessage(controlHandler.obtainMessage(PlayerHandler.MSG_PAUSE));
	}

	@Override
	public void stop() {
		controlHandler.sendMessage(controlHandler.obtainMessage(PlayerHandler.MSG_STOP));
	}

	@Override
	public void release(boolean task) {
		// task travels boxed in msg.obj and is unboxed into canFinish in the MSG_RELEASE case.
		controlHandler.sendMessage(controlHandler.obtainMessage(PlayerHandler.MSG_RELEASE, task));
	}

	@Override
	public void restart() {
		// Unlike the other commands it checks controlHandler, so it does nothing before the
		// handlers exist or after releaseImpl.
		if (controlHandler != null) {
			controlHandler.sendMessage(controlHandler.obtainMessage(PlayerHandler.MSG_RESTART));
		}
	}

	/**
	 * The payload is {SeekData, Boolean restart}, and the MSG_SEEK case of controlListener unpacks
	 * it in that order.
	 */
	@Override
	public void seek(long time, boolean restart, boolean seekToPrevKey) {
		Object[] data = new Object[2];
		data[0] = new PlayerHandler.SeekData(time);
		data[1] = restart;
		controlHandler.sendMessage(controlHandler.obtainMessage(PlayerHandler.MSG_SEEK, data));
	}

	@Override
	public void setDisplay(SurfaceView surfaceView) {
		controlHandler.sendMessage(controlHandler.obtainMessage(PlayerHandler.MSG_SET_DISPLAY, new PlayerHandler.SetDisplayData(surfaceView)));
	}


	@Override
	public GenericPlayer.State getPlayerState() {
		return playerState;
	}

	@Override
	public void setVolumeControlStream() {
		// Only an Activity can bind the volume keys to the music stream; any other context leaves
		// them unchanged.
		if((context != null) && (context instanceof Activity)){
			((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
	}

	@Override
	public void requestAudioFocus() {
		// The request runs on the UI thread with no focus-change listener, and failures are
		// swallowed; non-Activity contexts request nothing.
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
						if (audioManager != null) {
							audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
						}
					} catch (Throwable ignored) {}
				}
			});
		}
	}

	@Override
	public void postEventOrError(PlayerData playerData) {
		// The shorter overloads fill in a missing code, type or message with 0, 0 and null.
		postEventOrError(playerData, 0, 0, null);
	}

	@Override
	public void postEventOrError(PlayerData playerData, int code) {
		postEventOrError(playerData, code, 0, null);
	}

	@Override
	public void postEventOrError(PlayerData playerData, int code, Object message) {
		postEventOrError(playerData, code, 0, message);
	}

	@Override
	public void postEventOrError(PlayerData playerData, Object message) {
		postEventOrError(playerData, 0, 0, message);
	}

	@Override
	public void postEventOrError(PlayerData playerData, int code, int type, Object message) {
		// Posts made before eventHandler exists or after releaseImpl are dropped, as is PlayerData
		// that is neither PlayerEvent nor PlayerError.
		if (eventHandler != null) {
			// MSG_EVENT carries an event, MSG_ERROR an error
			if (playerData instanceof PlayerEvent) {
				eventHandler.sendMessage(eventHandler.obtainMessage(PlayerHandler.MSG_EVENT, new PlayerEventMessage((PlayerEvent) playerData, code, type, message)));
			} else if (playerData instanceof PlayerError) {
				eventHandler.sendMessage(eventHandler.obtainMessage(PlayerHandler.MSG_ERROR, new PlayerErrorMessage((PlayerError) playerData, code, type, message)));
			}
		}
	}

	@Override
	public long getDuration() {
		// With a proxy the result is the seekable window, mLiveSeekableTo minus mLiveStart:
		// 10:00:00 to 10:30:00 gives 1,800,000 ms. Without a proxy only live streams ask the
		// player. Any other case, or any exception such as a null date, yields 0.
		long dur = 0;
		try {
			if (hlsProxy != null) {
				dur = hlsProxy.mLiveSeekableTo.getTime() - hlsProxy.mLiveStart.getTime();
			} else if (isLive()) {
				dur = ((GenericPlayer) playerImplementation).getDuration();
			}
		} catch (Exception ignored) {
		}
		return dur;
	}

	@Override
	public long getCurrentPosition() {
		long pos = 0;
		// With a proxy: no seek date means the live edge, equal to the duration; a seek date
		// before mLiveStart gives 0; otherwise the result is the offset from mLiveStart plus
		// mSeekOffset, so start 1,000, seek 61,000 and offset 500 give 60,500.
		try {
			if (hlsProxy != null) {
				long startTime = hlsProxy.mLiveStart.getTime();
				long seekTime = hlsProxy.mSeekDate != null ? hlsProxy.mSeekDate.getTime() : 0;
				if (seekTime == 0) {
					pos = hlsProxy.mLiveSeekableTo.getTime() - startTime;
				} else if (startTime > seekTime) {
					pos = 0;
				} else {
					pos = seekTime - startTime + hlsProxy.mSeekOffset;
				}
			} else if (isLive()) {
				pos = ((GenericPlayer) playerImplementation).getCurrentPosition();
			}
		} catch (Exception ignored) {
		}
		return pos;
	}

	@Override
	public long getBufferedPosition() {
		return 0L;
	}

	@Override
	public long getCurrentLiveTimestamp() {
		long result = 0L;
		if (isLive()) {
			// Steps back from now by how far the position trails the live edge, and also subtracts
			// Utils.getTimeZoneOffset(). Duration 1,800,000 and position 1,200,000 give a point
			// 600,000 ms before the adjusted now. Non-live streams return 0.
			Date date = new Date(System.currentTimeMillis() - Utils.getTimeZoneOffset() - getDuration() + getCurrentPosition());
			result = date.getTime();
		}
		return result;
	}

	public final String rewriteUrlForProxy(String url) {
		String proxyPort;
		String result = null;
		// Returns null without a proxy; getCurrentUrl calls it only when a proxy exists.
		if (hlsProxy != null) {
			proxyPort = "127.0.0.1:" + hlsProxy.getPort();
			result = url.replace("http:/", "http://" + proxyPort);
		}
		return result;
	}

	@Override
	public String getCurrentUrl() {
		String result = this.url;
		if (hlsProxy != null) {
			result = rewriteUrlForProxy(this.url);
		}
		return result;
	}

	@Override
	public void setPlayerState(@NonNull GenericPlayer.State newState) {
		// The listener is called synchronously on the caller's thread, not through eventHandler,
		// with null as its second argument.
		playerState = newState;
		if (stateListener != null) {
			stateListener.onStateChanged(newState, null);
		}
	}

	@Override
	public void releaseImpl() {
		// After this, postEventOrError drops every post, restart does nothing, and the other
		// commands must not be called; setVolumeControlStream also does nothing, because context
		// is null.
		controlHandler.finish();
		eventHandler.finish();
		controlHandler = null;
		eventHandler = null;
		eventThread = null;
		controlThread = null;
		playerImplementation = null;
		context = null;
	}

	@Override
	public boolean isHls() {
		return hlsProxy != null;
	}

	@Override
	public void pauseHls() {
		if (isHls()) {
			hlsProxy.pause(true);
		}
	}

	@Override
	public void stopHls() {
		if (isHls()) {
			hlsProxy.stop(false);
		}
	}

	@Override
	public boolean isCurrentStateOk(boolean strict) {

		GenericPlayer.State state = playerState;

		// IDLE, COMPLETED, END and ERROR always fail. Strict mode also rejects INITIALIZED and
		// PREPARING, so PREPARING passes with strict false and fails with strict true.
		return state != GenericPlayer.State.IDLE
				&& state != GenericPlayer.State.COMPLETED
				&& state != GenericPlayer.State.END
				&& state != GenericPlayer.State.ERROR
				&& (!strict || (state != GenericPlayer.State.INITIALIZED && state != GenericPlayer.State.PREPARING));
	}

	@Override
	public boolean isLive() {
		return isLive;
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public boolean isPlayOnPrepared() {
		return playOnPrepared;
	}

	public HLSProxy.OnTimestampSetListener timestampSetListener = new HLSProxy.OnTimestampSetListener() {
		@Override
		public void OnTimestampSet() {
		}
	};

	public HLSProxy.OnProxyErrorListener proxyErrorListener = new HLSProxy.OnProxyErrorListener() {

		@Override
		public void onProxyError(HLSProxy.ProxyError error, Object... obj) {
			// A timeout stops the current proxy and replaces it with a new one; other proxy errors
			// are ignored. If the replacement fails, hlsProxy becomes null and later calls take
			// the non-proxy paths.
			if (error == HLSProxy.ProxyError.TIMEOUT_EXCEEDED) {
				stopHls();
				createHlsProxy();
			}
		}
	};

	@Override
	@NonNull
	public Quality getQuality() {
		// Never returns null; when quality is unset, each call builds a new Quality.
		return quality == null ? new Quality("") : quality;
	}

	@Override
	public Quality getStartingAudio() {
		return startingAudio;
	}

	@Override
	public Quality getStartingQuality() {
		return quality;
	}

	@Override
	public Quality.TYPE getStartingType() {
		return startingType;
	}

	@Override
	public boolean setQuality(Quality quality) {
		this.quality = quality;
		return false;
	}

	@Override
	public boolean setLang(Quality quality) {
		return false;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public String getUserAgent() {
		return userAgent;
	}

	@Override
	public PlayerHandler getPlayerHandler() {
		return controlHandler;
	}

	/**
	 * Runs on the thread started by startEventThread, so every call into playerImplementation
	 * happens on that one thread.
	 */
	public PlayerHandler.PlayerHandlerListener controlListener = new PlayerHandler.PlayerHandlerListener() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case PlayerHandler.MSG_INIT:
					playerImplementation.initImpl();
					break;
				case PlayerHandler.MSG_PLAY:
				// The proxy is unpaused before the player starts, the reverse of the order used in
				// the MSG_PAUSE case.
				case PlayerHandler.MSG_REPLAY: {
					if (hlsProxy != null) {
						hlsProxy.pause(false);
					}

					if (msg.what == PlayerHandler.MSG_PLAY) {
						playerImplementation.playImpl();
					} else {
						playerImplementation.replayImpl();
					}

					if (firstPlayPending) {
						firstPlayPending = false;

						// The event carries the player only when the implementation is also a
						// GenericPlayer, and null otherwise.
						if (playerImplementation instanceof GenericPlayer) {
							postEventOrError(new PlayerEvent(PlayerEvent.Event.FIRST_PLAY, (GenericPlayer) playerImplementation));
						} else {
							postEventOrError(new PlayerEvent(PlayerEvent.Event.FIRST_PLAY, null));
						}
					}
				}
				break;
				case PlayerHandler.MSG_PAUSE: {

					if (hlsProxy != null) {
						hlsProxy.pause(true);
					}

					playerImplementation.pauseImpl();
				}
				break;
				case PlayerHandler.MSG_STOP:
					playerImplementation.stopImpl();
					break;

				case PlayerHandler.MSG_RESTART:
					playerImplementation.restartImpl();
					break;

				case PlayerHandler.MSG_RELEASE:
					// msg.obj must be the Boolean posted by release, or the cast fails.
					boolean canFinish = (Boolean) msg.obj;
					playerImplementation.releaseImpl(canFinish);
					break;

				case PlayerHandler.MSG_SEEK:
					Object[] data = (Object[]) msg.obj;
					PlayerHandler.SeekData seekData = (PlayerHandler.SeekData) data[0];
					boolean isRestart = (Boolean) data[1];
					// Only live streams with a proxy seek by moving the proxy's date; all other
					// cases, including live streams without a proxy, seek inside the player.
					if (isLive() && hlsProxy != null) {
						seekHlsTo(seekData.getPositionUs(), isRestart);
					} else {
						playerImplementation.seekImpl(seekData.getPositionUs());
					}
					break;
				case PlayerHandler.MSG_SET_DISPLAY:
					PlayerHandler.SetDisplayData surfaceView = (PlayerHandler.SetDisplayData) msg.obj;
					playerImplementation.setDisplayImpl(surfaceView.getSurfaceView());
					break;
				default:
			}
		}
	};

	/**
	 * Runs on the thread started by startControlThread, so listeners are called there. A null
	 * listener or payload drops the message.
	 */
	public PlayerHandler.PlayerHandlerListener eventMessageListener = new PlayerHandler.PlayerHandlerListener() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case PlayerHandler.MSG_EVENT:
					PlayerEventMessage playerEventMessage = (PlayerEventMessage) msg.obj;

					if (eventListener != null && playerEventMessage != null) {
						eventListener.onEvent(playerEventMessage.event, playerEventMessage.code, playerEventMessage.type, playerEventMessage.message);
					}
					break;
				case PlayerHandler.MSG_ERROR:
					PlayerErrorMessage playerErrorMessage = (PlayerErrorMessage) msg.obj;

					if (errorListener != null && playerErrorMessage != null) {
						errorListener.onError(playerErrorMessage.error, playerErrorMessage.code, playerErrorMessage.type, playerErrorMessage.message);
					}
					break;
				default:
			}
		}
	};

	public final void createHlsProxy() {
		try {
			// An exception in construction, init or start leaves hlsProxy null, so playback uses
			// the direct URL and the non-proxy paths.
			this.hlsProxy = new HLSProxy();
			this.hlsProxy.setUserAgent(userAgent);
			this.hlsProxy.init();
			this.hlsProxy.start();

			this.hlsProxy.setOnProxyErrorListener(proxyErrorListener);
			this.hlsProxy.setOnTimestampSetListener(timestampSetListener);

		} catch (Exception ignored) {
			this.hlsProxy = null;
		}
	}

	public final void startEventThread() {
		// This thread creates controlHandler, whose looper runs controlListener.
		eventThread = new Thread(new Runnable() {

			@Override
			public void run() {

				Looper.prepare();

				controlHandler = new PlayerHandler(Looper.myLooper(), controlListener);

				// Only a thread that finds the other thread's handler already assigned raises the
				// flag.
				if (eventHandler != null) {
					isHandlerReady = true;
				}

				Looper.loop();
			}
		});
		// Command handling runs at maximum priority; the event-delivery thread keeps the default.
		eventThread.setPriority(Thread.MAX_PRIORITY);
		eventThread.start();
	}

	public final void startControlThread() {
		controlThread = new Thread(new Runnable() {

			@Override
			public void run() {

				Looper.prepare();

				// This thread creates eventHandler, whose looper runs eventMessageListener.
				eventHandler = new PlayerHandler(Looper.myLooper(), eventMessageListener);

				if (controlHandler != null) {
					isHandlerReady = true;
				}
				Looper.loop();
			}
		});

		controlThread.start();
	}

	public final void seekHlsTo(long positionUs, boolean restart) {

		// Skips the seek while the player reports a duration of 0.
		if (((GenericPlayer) playerImplementation).getDuration() == 0) {
			return;
		}

		if (hlsProxy != null) {
			// The target is mLiveStart plus positionUs, clamped to mLiveSeekableTo: start
			// 1,000,000, position 50,000 and seekable 1,030,000 give 1,030,000.
			Date dateTo = new Date(hlsProxy.mLiveStart.getTime() + positionUs);
			Date liveSeekable = hlsProxy.mLiveSeekableTo;
			if (dateTo.getTime() > liveSeekable.getTime()) {
				dateTo = new Date(liveSeekable.getTime());
			}

			hlsProxy.seekTo(dateTo);
			postEventOrError(new PlayerEvent(PlayerEvent.Event.BUFFERING, (GenericPlayer) playerImplementation), 0);
			if (restart) {
				((GenericPlayer) playerImplementation).restart();
			}
		}
	}

	public static class PlayerCreator {

		public PlayerCreator() {
		}

		public void createPlayer(@NonNull final PlayerFactory playerFactory, @NonNull final Context context,
								 @NonNull final Source source, final Quality quality, final Quality.TYPE type,
								 final Quality startingAudio, final String userAgent, final GenericPlayer.Factory.PlayerCreationCallback playerCreationCallback,
								 final GenericPlayer.StateListener playerStateListener, final GenericPlayer.ErrorListener playerErrorListener,
								 final GenericPlayer.EventListener playerEventListener) {

			// With no callback no result can be reported, so creation stops after logging.
			if (playerCreationCallback == null) {
				L.e(DefaultPlayerImpl.class, "No creation listener provided. Aborting.");
				return;
			}

			// quality must be non-null; a missing track or a track without data fails
			// synchronously with "Url is null.".
			final Track currentTrack = source.getTrackForQuality(quality.getQualityString());

			if (currentTrack != null && currentTrack.hasData()) {

				if (userAgent == null) {
					playerCreationCallback.onCreationFailed(new Exception("User-Agent is null."));
					return;
				}

				// The remaining work, including the network checks and the handler wait, runs on
				// this new thread, so both callbacks are invoked from it.
				new Thread(new Runnable() {

					@Override
					public void run() {
						createPlayerInternal(playerFactory, context, source, quality, type, startingAudio, userAgent, playerCreationCallback, playerStateListener, playerErrorListener, playerEventListener);
					}
				}).start();

			} else {
				playerCreationCallback.onCreationFailed(new Exception("Url is null."));
			}
		}

		public final void createPlayerInternal(@NonNull PlayerFactory playerFactory, @NonNull Context context,
										  @NonNull Source source, final Quality quality, final Quality.TYPE type,
										  final Quality startingAudio, final String userAgent, GenericPlayer.Factory.PlayerCreationCallback playerCreationCallback,
										  GenericPlayer.StateListener playerStateListener, GenericPlayer.ErrorListener playerErrorListener,
										  GenericPlayer.EventListener playerEventListener) {
			GenericPlayer player = null;
			DefaultPlayerImpl playerImplementation = null;
			Track track = source.getTrackForQuality(quality.getQualityString());
			String url = track.getUrl();

			if (source.isPseudo()) {
				VideoSourcePseudo pseudoSource = (VideoSourcePseudo) source;
				// Pseudo sources replace the track URL with the one returned by their DRM
				// callback, and that URL is also stored on the track.
				url = (String) pseudoSource.getPseudoDrmCallback().getRequiredDrmData(new PseudoDrmRequest(track.getDrmData()));
				track.setFinalUrl(url);

				if (url == null) {
					String error = pseudoSource.getPseudoDrmCallback().getError();
					if (error != null) {
						playerCreationCallback.onCreationFailed(new Exception(error));
					} else {
						playerCreationCallback.onCreationFailed(new Exception("Url is null."));
					}
					return;
				}
			}

			// The checks run in order: extension, then reachability, then media type. The first
			// failure reports its own message and stops.
			MediaTypeExtractor mediaTypeExtractor = new MediaTypeExtractor(url, userAgent);

			if (mediaTypeExtractor.getExtensionType() == MediaTypeExtractor.ExtensionType.UNSUPPORTED) {
				playerCreationCallback.onCreationFailed(new Exception("Media extension is unsupported."));
				return;
			}

			if (!mediaTypeExtractor.isReachable()) {
				playerCreationCallback.onCreationFailed(new Exception("Url is unreachable. " + mediaTypeExtractor.getErrorMessage()));
				return;
			}

			if (mediaTypeExtractor.getMediaType() == MediaTypeExtractor.MediaType.UNSUPPORTED) {
				playerCreationCallback.onCreationFailed(new Exception("This type of media content is unsupported. " + mediaTypeExtractor.getErrorMessage()));
				return;
			}

			// Seeking is enabled only for content that is neither an ad nor live.
			boolean needSeek = !source.isAd() && !mediaTypeExtractor.isLive();

			player = playerFactory.createPlayer(source.getDrmCallback(), mediaTypeExtractor, needSeek);

			if (player instanceof GenericPlayer.Implementation) {
				playerImplementation = new DefaultPlayerImpl((GenericPlayer.Implementation) player, context, url, userAgent, playerStateListener, playerErrorListener, playerEventListener, quality, startingAudio, type);

				playerImplementation.isLive = mediaTypeExtractor.isLive();

				if (mediaTypeExtractor.getExtensionType() == MediaTypeExtractor.ExtensionType.HLS) {
					playerImplementation.createHlsProxy();
				}

				((GenericPlayer.Implementation) player).setPlayerImplementation(playerImplementation);
			}

			if (player != null) {

				if (playerImplementation != null) {

					// Busy-waits on this creation thread. Once 5000 ms have passed since
					// creationTime, it fails if either handler is still null, and otherwise
					// proceeds even though the flag was never raised.
					while (!playerImplementation.isHandlerReady) {

						if (System.currentTimeMillis() - playerImplementation.creationTime > 5000) { // player creation timeout.

							if (playerImplementation.eventHandler == null || playerImplementation.controlHandler == null) {
								playerCreationCallback.onCreationFailed(new Exception("Creation timeout. Unable to create loopers."));
								return;

							} else {
								break;
							}
						}
					}

					playerCreationCallback.onPlayerCreated(player);

				}

			} else {
				playerCreationCallback.onCreationFailed(new Exception("This type of media content is unsupported."));
			}
		}
	}

	/**
	 * Immutable payload of MSG_EVENT, unpacked field by field in eventMessageListener.
	 */
	public static class PlayerEventMessage {
		public final PlayerEvent event;
		public final int code;
		public final int type;
		public final Object message;

		public PlayerEventMessage(PlayerEvent event, int code, int type, Object message) {
			this.event = event;
			this.code = code;
			this.type = type;
			this.message = message;
		}
	}

	/**
	 * Immutable payload of MSG_ERROR, passed field by field to errorListener.
	 */
	public static class PlayerErrorMessage {
		public final PlayerError error;
		public final int code;
		public final int type;
		public final Object message;

		public PlayerErrorMessage(PlayerError error, int code, int type, Object message) {
			this.error = error;
			this.code = code;
			this.type = type;
			this.message = message;
		}
	}
}
