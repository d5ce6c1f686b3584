/*
 * Connects a PlayerManager, a swappable GUI, statistics report systems and custom modules, so
 * callers drive playback through one object. The constructor registers three handlers with the
 * manager. State changes start and stop a 500 ms position timer. Player events become report
 * events, GUI calls and module notifications. Each callback is then passed on to an optional
 * outside listener. GUI actions arrive through guiEventHandler and turn into PlayerManager calls.
 * Init and display requests made too early are queued under lock in pendingCommands and run later
 * by processState. The handlers use reportSystems, guiEvents and currentQuality directly, so
 * setReportSystems, setFlexiGui and setQualityChangeListener are expected to run before playback
 * events arrive.
 */
package pl.prinodex.flexiplayer.controller;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import pl.prinodex.commonutils.Log;
import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexidata.VideoInfo;
import pl.prinodex.flexidata.events.AdData;
import pl.prinodex.flexidata.events.BeginDrmData;
import pl.prinodex.flexidata.events.ChangeQualityData;
import pl.prinodex.flexidata.events.QualityData;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.sources.Ad;
import pl.prinodex.flexidata.sources.AdSource;
import pl.prinodex.flexidata.sources.Source;
import pl.prinodex.flexidata.sources.VideoAd;
import pl.prinodex.flexigui.FlexiGui;
import pl.prinodex.flexigui.FlexiGuiSurfaceListener;
import pl.prinodex.flexigui.FlexiGuiToPlayerEvents;
import pl.prinodex.flexigui.FlexiPlayerToGuiEvents;
import pl.prinodex.flexiplayer.ReportSystemFacade;
import pl.prinodex.flexiplayercore.player.GenericPlayer;
import pl.prinodex.flexiplayercore.player.PlayerData;
import pl.prinodex.flexiplayercore.player.PlayerError;
import pl.prinodex.flexiplayercore.player.PlayerEvent;
import pl.prinodex.flexiplayercore.player.PlayerManager;
import pl.prinodex.flexiplayercore.player.PlayerManagerCommand;
import pl.prinodex.flexiplayercore.player.players.PlayerFactory;
import pl.prinodex.flexiplayercore.player.util.PlayerUtils;
import pl.prinodex.flexiplayercore.player.util.VolumeChecker;
import pl.prinodex.flexistats.ReportStaticData;
import pl.prinodex.flexistats.dto.SOURCE;
import pl.prinodex.flexistats.events.BeginDrmEvent;
import pl.prinodex.flexistats.events.BeginMidRollBlockEvent;
import pl.prinodex.flexistats.events.BeginMidRollEvent;
import pl.prinodex.flexistats.events.BeginPostRollBlockEvent;
import pl.prinodex.flexistats.events.BeginPostRollEvent;
import pl.prinodex.flexistats.events.BeginPreRollBlockEvent;
import pl.prinodex.flexistats.events.BeginPreRollEvent;
import pl.prinodex.flexistats.events.BufferEndEvent;
import pl.prinodex.flexistats.events.BufferStartEvent;
import pl.prinodex.flexistats.events.ChangeQualityEvent;
import pl.prinodex.flexistats.events.ChangeVolumeEvent;
import pl.prinodex.flexistats.events.CompleteEvent;
import pl.prinodex.flexistats.events.EndMidRollBlockEvent;
import pl.prinodex.flexistats.events.EndMidRollEvent;
import pl.prinodex.flexistats.events.EndPostRollBlockEvent;
import pl.prinodex.flexistats.events.EndPostRollEvent;
import pl.prinodex.flexistats.events.EndPreRollBlockEvent;
import pl.prinodex.flexistats.events.EndPreRollEvent;
import pl.prinodex.flexistats.events.FirstFramePlayedEvent;
import pl.prinodex.flexistats.events.FirstFrameProperMaterialPlayedEvent;
import pl.prinodex.flexistats.events.InitEvent;
import pl.prinodex.flexistats.events.NextMaterialUIActionEvent;
import pl.prinodex.flexistats.events.PauseUIActionEvent;
import pl.prinodex.flexistats.events.PauseActivityEvent;
import pl.prinodex.flexistats.events.PlayUIActionEvent;
import pl.prinodex.flexistats.events.ResumeActivityEvent;
import pl.prinodex.flexistats.events.SeekEndEvent;
import pl.prinodex.flexistats.events.SeekStartEvent;
import pl.prinodex.flexistats.events.SeekTimeOffsetEvent;
import pl.prinodex.flexistats.events.StopEvent;

/**
 * This class is responsible for controlling the Player - PlayerManager and GUI - Flexi_GUI. It
 * hides direct Player and PlayerManager communication behind custom responsibilities.
 */
public class PlayerController
{
	/**
	 * Passed to ReportStaticData together with the license data when a BEGIN_DRM event arrives.
	 */
	private String materialId;
	/**
	 * Handed to the GUI on INIT and when play is pressed from the first state. Its isNext flag
	 * decides whether a NextMaterialUIActionEvent is posted.
	 */
	private VideoInfo videoInfo;

	private static final String TAG = "PlayerController";

	/**
	 * Created in the constructor and never reassigned here. Most public methods call it without a
	 * null check.
	 */
	private PlayerManager playerManager;
	/**
	 * Outside listeners, each optional; each handler calls its listener only after its own
	 * handling is done.
	 */
	private GenericPlayer.StateListener stateListener;
    private GenericPlayer.ErrorListener errorListener;
    private GenericPlayer.EventListener eventListener;
	private GenericPlayer.QualityChangedListener qualityChangedListener;

	/**
	 * Last known surface size, from surface creation or a resolution change; modules added later
	 * are given this size.
	 */
	private int    surfaceWidth;
	private int    surfaceHeight;

	/**
	 * Player position captured just before a GUI or module seek. Both the SeekStartEvent and the
	 * SeekEndEvent report this pre-seek position.
	 */
	private int seekPosition;
    /**
     * Position of the main material only: the timer updates it just while a non-ad source plays.
     * Ad events are therefore stamped with where the material stood when the ad began.
     */
    private int materialPosition;
    /**
     * Material duration in milliseconds, 0 until the timer first ticks on a non-ad source. Used by
     * the near-end completion test and by getCurrentMaterialProgress.
     */
    private int materialDuration;
    /**
     * Position of whatever source plays, ad or not, refreshed every timer tick and used in the UI
     * action events.
     */
    private int currentPosition;

    /**
     * Source given by the most recent state change; decides ADVERT or VIDEO for events raised
     * outside the player callbacks.
     */
    private Source currentSource;
	/**
	 * Quality string used in reports. It is first set in setQualityChangeListener and can hold the
	 * Auto value until the first frame or a QUALITIES_AVAILABLE event replaces it.
	 */
	private Quality currentQuality;
    // Quality string of the last player event, passed on with the position updates.
    private String statsQuality;

     /**
      * Called directly and from the GUI handler; does nothing when there is no manager.
      */
     public void replay() {
        Log.d(TAG, "replay");
        if (playerManager != null) {
            playerManager.replay();
        }
    }
    /**
     * Set by setFlexiGui, which also hooks this controller's surface listener into it.
     */
    private FlexiGui flexiGui;
	/**
	 * A copy-on-write list, so the timer thread can iterate it while modules are added from
	 * another thread without a ConcurrentModificationException.
	 */
	private List<CustomModule> customModules = new CopyOnWriteArrayList<>();

	/**
	 * Null until the GUI reports itself through onGuiChanged; the first non-null assignment also
	 * triggers notifyGuiRendered.
	 */
	private FlexiPlayerToGuiEvents guiEvents;

	// Timer and TimerTask for updating GUI position progress.
	private Timer positionTimer;
	/**
	 * Also used as a monitor: its run method is synchronized on the task, so stopPositionTimer can
	 * wait for a running tick.
	 */
	private TimerTask positionTimerTask;

	// Set once the players are created; until then an init request is queued.
	private boolean playersCreated = false;

	// Starts playback as soon as the GUI or the sources are ready.
	private boolean autoPlay = false;

	// Set when the duration was unknown in PREPARED state; the ad positions are sent after buffering ends.
	private boolean adPositionsPending = false;
	// Set after a mid-roll block ends so that the next seek is not reported.
	private boolean seekPending;

	/**
	 * Set on the first FIRST_FRAME_PROPER_MATERIAL event and never cleared in this class. Until
	 * then, seeks and quality changes are not reported.
	 */
	private boolean firstFramePlayed = false;

	// Marks that the DRM start has been reported.
	private boolean drmStarted = false;

	/**
	 * Facade that receives every statistics event and the per-tick position updates.
	 */
	private ReportSystemFacade reportSystems;

	/**
	 * True means the next INIT may post an InitEvent. Posting it sets the flag to false, and a
	 * STOP or completion report sets it back, so each reported session is closed by one stop or
	 * complete.
	 */
	private boolean reportingEnabled = true;

	/**
	 * Guards pendingCommands and playersCreated. The GUI thread, player callbacks and processState
	 * all touch them.
	 */
	private final Object lock = new Object();
	/**
	 * Plain ArrayList, read and changed only inside synchronized (lock) blocks.
	 */
	private List<PlayerManagerCommand> pendingCommands;

	/**
	 * Polled once per timer tick; it reports level changes through volumeHandler.
	 */
	private VolumeChecker volumeChecker;

	/**
	 * Constructor of the PlayerController object.
	 * @param userAgent - passed to the PlayerManager.
	 * @param videoFactory - factory used by the PlayerManager to create the players.
	 *
	 * <p>Constructor initializes PlayerManager object and sets PlayerManager's status update
	 *            listener.</p>
	 *
	 */
	public PlayerController(Context context, String userAgent, PlayerFactory videoFactory) {
		Log.d(TAG, "constructor");
		// Handlers are registered before any items are set, so the first state change of a new
		// item already reaches processState.
		playerManager = new PlayerManager(videoFactory,context, userAgent);
		playerManager.setPlayerStateListener(playerStateHandler);
		playerManager.setErrorListener(playerErrorHandler);
		playerManager.setEventListener(playerEventHandler);
		pendingCommands = new ArrayList<>();

		// The checker only runs when check() is called, which happens inside the position timer
		// task.
		volumeChecker = new VolumeChecker(context, volumeHandler);
	}

	/**
	 * Listener interface for Player status changes.
	 */
	private GenericPlayer.StateListener playerStateHandler = new GenericPlayer.StateListener() {
		@Override
		public void onStateChanged(GenericPlayer.State state, Source source) {
			// Commands waiting for this state run first; a SET_DISPLAY queued for INITIALIZED is
			// one of them. The outside listener hears the state only afterwards.
			processState(state);
			Log.d(TAG, "Player state changed to "+state);
			currentSource = source;

			switch (state) {
                case PREPARED:
                    // A duration of 0 or less means the length is not known yet, for example on a
                    // stream that has not buffered.
                    long duration = playerManager.getDuration();
                    // Without a known duration the ad positions are sent when buffering ends.
                    if (duration > 0) {
                        // Ad positions become percentages of the length. Example: duration 600000
                        // ms with one ad at 150000 ms gives a marker at 25.
                        guiEvents.setVideoLength(duration, -80L);
                        guiEvents.setAdPositions(createAdMarkers(duration, playerManager.getAdPositionsInMillis()));
                    } else {
                        adPositionsPending = true;
                    }

                    break;
				case STARTED:
					// The timer is restarted on each STARTED state, and startPositionTimer cancels
					// any earlier timer first.
					startPositionTimer();
					guiEvents.playing();
					break;
				case PAUSED:
				case STOPPED:
				case COMPLETED:
				case END:
				case ERROR:
					// Every non-playing state stops the timer, so no position or report updates
					// are posted while stopped.
					stopPositionTimer();
					break;
			}
			if (stateListener != null)
			{
				stateListener.onStateChanged(state, source);
			}
		}
	};

	/**
	 * Listener interface for changes of device audio level.
	 */
	private VolumeChecker.VolumeListener volumeHandler = new VolumeChecker.VolumeListener() {
		@Override
		public void onChanged(int volumeLevel, int max) {
			// Runs on the timer thread, via volumeChecker.check(), and uses currentQuality
			// directly.
			reportSystems.postSimpleEvent(new ChangeVolumeEvent(volumeLevel, max, -1, -1, currentQuality.getQualityString() , SOURCE.VIDEO));
		}
	};

	private GenericPlayer.ErrorListener playerErrorHandler = new GenericPlayer.ErrorListener() {
		@Override
		public void onError(PlayerError error, int what, int extra, Object object) {
			// Logged here, then passed on unchanged; this class takes no other action on errors.
			Log.e(TAG, "Player error "+error.getError());
			if (errorListener != null){
				errorListener.onError(error, what, extra, object);
			}
		}
	};

	private GenericPlayer.EventListener playerEventHandler = new GenericPlayer.EventListener() {
		@Override
		public void onEvent(PlayerEvent event, int what, int extra, Object object) {
            try {
                Log.d(TAG, "Player event " + event.getEvent()+" :: " + what + " " + extra);
                PlayerData.StatisticsData data = event.getStatisticsData();
                Source source = event.getSource();
                // Falls back to currentQuality or QUALITY_320 when the event carries no explicit
                // quality. statsQuality keeps this value for the timer's position updates.
                String quality = getStatsQuality(data);
                statsQuality = quality;

                switch (event.getEvent()) {

                    case SEEK:
                        // Drops the first seek after a mid-roll block and any seek before the
                        // first material frame. The early return also skips updateCurrentPosition
                        // and the outside listener.
                        if (seekPending || !firstFramePlayed) {
                            seekPending = false;
                            return;
                        }
                        if (source != null && data != null) {
                            // Position is the pre-seek value stored by onSeek; the source decides
                            // ADVERT or VIDEO.
                            reportSystems.postSimpleEvent(new SeekStartEvent(seekPosition, data.getPlayingDuration(), quality, source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO));
                            // Live streams also get the timeshift offset from the statistics data.
                            if (playerManager.isLive()) {
                                reportSystems.postSimpleEvent(new SeekTimeOffsetEvent(data.getPlayingPosition(), data.getPlayingDuration(),data.getTimeshiftOffset(), quality, source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO));
                            }

                        }
                        // Pushes the new position to the modules and the GUI at once, without
                        // waiting for the next tick.
                        updateCurrentPosition();
                        break;
                    case SEEK_COMPLETED:
                        if (source != null && data != null) {
                            // Like the start event, the end event carries the position from before
                            // the seek.
                            reportSystems.postSimpleEvent(new SeekEndEvent(seekPosition, data.getPlayingDuration(), quality, source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO));
                        }
                        break;
                    case BUFFERING:

                        if (source != null && data != null) {
                            // A Boolean false in object keeps the buffering report out of the
                            // statistics, while the GUI indicator is still updated.
                            boolean shouldIReport = true;
                            if(object != null && !(Boolean) object)
                            {
                                shouldIReport = false;
                            }
                            // what 0 marks buffering start and what 100 marks buffering end; other
                            // values only skip to the end of the case.
                            if (what == 0) {//start buffering
                                guiEvents.onBufferingStarted();
                                if(shouldIReport) {
                                    reportSystems.postSimpleEvent(new BufferStartEvent(data.getPlayingPosition(), data.getPlayingDuration(), quality, source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO));
                                }
                            }

                            else if(what == 100) //end buffering
                            {
                                guiEvents.onBufferingEnded();
                                if (adPositionsPending) {
                                    // The flag is cleared before the thread runs. If the duration
                                    // is still unknown there, the markers are not sent for this
                                    // item.
                                    adPositionsPending = false;
                                    // Sends the video length and the ad positions now that the duration may be known.
                                    Thread delayThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            long duration = playerManager.getDuration();
                                            if (duration > 0) {
                                                guiEvents.setVideoLength(duration, -80L);
                                                guiEvents.setAdPositions(createAdMarkers(duration, playerManager.getAdPositionsInMillis()));
                                            }
                                        }
                                    });
                                    delayThread.start();
                                }
                                if(shouldIReport) {
                                    reportSystems.postSimpleEvent(new BufferEndEvent(data.getPlayingPosition(), data.getPlayingDuration(), quality, source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO));
                                }
                            }
                        }
                        break;
                    case INIT:
                        // INIT with false only locks the GUI behind the swirly and switches its
                        // layout. It returns without the video info, the buffering indicator or
                        // the outside listener.
                        if(object instanceof Boolean && !(Boolean) object) // false
                        {
                            flexiGui.lockGuiForSwirly();
                            flexiGui.switchGui(playerManager.isLive(),
                                    source.isAd());
                            return;
                        }

                        if (what == 0) //start content
                        {
                            // what 0 starts the main content; static report data is reset before a
                            // new InitEvent may be posted.
                            ReportStaticData.getInstance().reset();
                            if (reportingEnabled) {
                                reportSystems.postSimpleEvent(new InitEvent(0, 0));
                                reportingEnabled = false;
                            }
                        }
                        // GUI layout follows whether the stream is live and whether the source is
                        // an ad.
                        flexiGui.switchGui(playerManager.isLive(), source.isAd());
                        guiEvents.setVideoInfo(videoInfo);
                        guiEvents.onBufferingStarted();
                        break;

                    case BEGIN_DRM:
                        // Handled once per controller: drmStarted is set only for a non-ad source
                        // and is never cleared here. An ad's DRM start still writes the playing
                        // data but leaves the next one to be handled.
                        if (source != null && data != null && drmStarted == false) { // one shot

                            BeginDrmData begindrm = (BeginDrmData) object;
                            ReportStaticData.getInstance().setPlayingData(materialId, begindrm.licenseSellModel, begindrm.licenseId);

                            if (!source.isAd())
                            {
                                reportSystems.postSimpleEvent(new BeginDrmEvent(data.getPlayingPosition(), data.getPlayingDuration(), quality, source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO, begindrm.licenseId, begindrm.licenseSellModel));
                                drmStarted = true;

                                // an "Auto" quality is replaced on the first frame of the material
                                if (!currentQuality.getQualityString().equalsIgnoreCase(PlayerUtils.QUALITY_AUTO))
                                {
                                    currentQuality = new Quality(quality);
                                }
                            }
                        }
                        break;

                    case FIRST_FRAME_PLAYED:
                        guiEvents.onBufferingEnded();
                        // firstFramePlayed is set only by FIRST_FRAME_PROPER_MATERIAL, so this
                        // event can be reported more than once before that, for example for ads
                        // that play first.
                        if (source != null && data != null && what == 0 && !firstFramePlayed) { // one shot
                            reportSystems.postSimpleEvent(new FirstFramePlayedEvent(data.getPlayingPosition(), data.getPlayingDuration(), quality, source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO));
                        }
                        break;

                    case FIRST_FRAME_PROPER_MATERIAL:
                        if (source != null && data != null)
                        {
                            if (!firstFramePlayed)
                            {

                                // a playing position of 0 is replaced by the start position of the source
                                int startPos;
                                // Example: playing position 0 with a source start position of
                                // 90000 reports 90000 as the start.
                                if (data.getPlayingPosition() != 0)
                                    startPos = data.getPlayingPosition();
                                else
                                     startPos = (int) source.getStartPosition();

                                // when auto qual is set
                                if (currentQuality.getQualityString().equalsIgnoreCase(PlayerUtils.QUALITY_AUTO))
                                {
                                    currentQuality = new Quality(quality);
                                }

                                // Posted before the first-frame event, so a next-material action
                                // reaches the reports ahead of it.
                                if (videoInfo.isNext)
                                {
                                    reportSystems.postSimpleEvent(new NextMaterialUIActionEvent(data.getPlayingPosition(), data.getPlayingDuration(), currentQuality.getQualityString(), source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO));
                                }

                                reportSystems.postSimpleEvent(new FirstFrameProperMaterialPlayedEvent(startPos, data.getPlayingDuration(), currentQuality.getQualityString(), source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO));

                            }
                            // send only once
                            firstFramePlayed = true;
                        }
                        break;

                    case BEGIN_PRE_ROLL:
                        // Every ad event below casts object to AdData and reports
                        // materialPosition, not the ad's own position. The type is fixed at
                        // ADVERT.
                        if (source != null && data != null) {
                            AdData adData = (AdData) object;
                            reportSystems.postSimpleEvent(new BeginPreRollEvent(materialPosition, data.getPlayingDuration(), quality, SOURCE.ADVERT, 0, adData.numberInBlock, adData.blockSize, ""));
                        }
                        break;
                    case END_PRE_ROLL:
                        if (source != null && data != null) {
                            AdData adData = (AdData) object;
                            reportSystems.postSimpleEvent(new EndPreRollEvent(materialPosition, data.getPlayingDuration(), quality, SOURCE.ADVERT, 0, adData.numberInBlock, adData.blockSize, ""));
                        }
                        break;
                    case BEGIN_PRE_ROLL_BLOCK:
                        if (source != null && data != null) {
                            AdData adData = (AdData) object;
                            reportSystems.postSimpleEvent(new BeginPreRollBlockEvent(materialPosition, data.getPlayingDuration(), quality, SOURCE.ADVERT, 0, adData.numberInBlock, adData.blockSize, ""));
                        }
                        break;
                    case END_PRE_ROLL_BLOCK:
                        if (source != null && data != null) {
                            AdData adData = (AdData) object;
                            reportSystems.postSimpleEvent(new EndPreRollBlockEvent(materialPosition, data.getPlayingDuration(), quality, SOURCE.ADVERT, 0, adData.numberInBlock, adData.blockSize, ""));
                        }
                        break;
                    case BEGIN_MID_ROLL:
                        if (source != null && data != null) {
                            AdData adData = (AdData) object;
                            reportSystems.postSimpleEvent(new BeginMidRollEvent(materialPosition, data.getPlayingDuration(), quality, SOURCE.ADVERT, 0, adData.numberInBlock, adData.blockSize, ""));
                        }
                        break;
                    case END_MID_ROLL:
                        if (source != null && data != null) {
                            AdData adData = (AdData) object;
                            reportSystems.postSimpleEvent(new EndMidRollEvent(materialPosition, data.getPlayingDuration(), quality, SOURCE.ADVERT, 0, adData.numberInBlock, adData.blockSize, ""));
                        }
                        break;
                    case END_MID_ROLL_BLOCK:
                        // Set before reporting, so the next SEEK event is dropped even if the
                        // report below throws.
                        seekPending = true;
                        if (source != null && data != null) {
                            AdData adData = (AdData) object;
                            reportSystems.postSimpleEvent(new EndMidRollBlockEvent(materialPosition, data.getPlayingDuration(), quality, SOURCE.ADVERT, 0, adData.numberInBlock, adData.blockSize, ""));
                        }
                        break;
                    case BEGIN_MID_ROLL_BLOCK:
                        if (source != null && data != null) {
                            AdData adData = (AdData) object;
                            reportSystems.postSimpleEvent(new BeginMidRollBlockEvent(materialPosition, data.getPlayingDuration(), quality, SOURCE.ADVERT, 0, adData.numberInBlock, adData.blockSize, ""));
                        }
                        break;
                    case BEGIN_POST_ROLL:
                        if (source != null && data != null) {
                            AdData adData = (AdData) object;
                            reportSystems.postSimpleEvent(new BeginPostRollEvent(materialPosition, data.getPlayingDuration(), quality, SOURCE.ADVERT, 0, adData.numberInBlock, adData.blockSize, ""));
                        }
                        break;
                    case END_POST_ROLL:
                        if (source != null && data != null) {
                            AdData adData = (AdData) object;
                            reportSystems.postSimpleEvent(new EndPostRollEvent(materialPosition, data.getPlayingDuration(), quality, SOURCE.ADVERT, 0, adData.numberInBlock, adData.blockSize, ""));
                        }
                        break;
                    case BEGIN_POST_ROLL_BLOCK:
                        if (source != null && data != null) {
                            AdData adData = (AdData) object;
                            reportSystems.postSimpleEvent(new BeginPostRollBlockEvent(materialPosition, data.getPlayingDuration(), quality, SOURCE.ADVERT, 0, adData.numberInBlock, adData.blockSize, ""));
                        }
                        break;
                    case END_POST_ROLL_BLOCK:
                        if (source != null && data != null) {
                            AdData adData = (AdData) object;
                            reportSystems.postSimpleEvent(new EndPostRollBlockEvent(materialPosition, data.getPlayingDuration(), quality, SOURCE.ADVERT, 0, adData.numberInBlock, adData.blockSize, ""));
                        }
                        // Static report data is cleared once the post-roll block ends.
                        ReportStaticData.getInstance().reset();
                        break;
                    case CHANGE_QUALITY:
                        // The early returns below also skip the outside listener.
                        if (!firstFramePlayed)
                            return;
                        // Changes the player reports as empty or Auto are ignored, and so are
                        // changes when no current quality is known.
                        if (data != null && (data.getQuality() == null || data.getQuality().length() == 0 || data.getQuality().equalsIgnoreCase((PlayerUtils.QUALITY_AUTO)))) {
                            return;
                        }
                        if (currentQuality == null || currentQuality.getQualityString().length() == 0) {
                            return;
                        }
                        if (source != null && data != null && object != null && object instanceof ChangeQualityData) {
                            ChangeQualityData changeQualityData = (ChangeQualityData) object;
                            // report only when the quality differs from the current one
                            if (!changeQualityData.qualityForStats.getQualityString().equalsIgnoreCase(currentQuality.getQualityString())) {
								reportSystems.postSimpleEvent(new ChangeQualityEvent(data.getPlayingPosition(), data.getPlayingDuration(), changeQualityData.qualityForStats.getQualityString(), source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO));
								// Reports store the stats quality, while the outside listener
								// receives the player's own quality string.
								currentQuality = changeQualityData.qualityForStats;
								if(changeQualityData.quality != null && qualityChangedListener != null) {
								    qualityChangedListener.onQualityChanged(changeQualityData.quality.getQualityString());
                                }
                            }
                        }
                        break;
                    case CHANGE_AUDIO:
                        // Audio changes are not reported; they only reach the quality listener.
                        if (source != null && data != null && object != null && object instanceof ChangeQualityData)
                        {
                            ChangeQualityData changeQualityData = (ChangeQualityData) object;
                            if (changeQualityData.quality != null && qualityChangedListener != null){
                                qualityChangedListener.onAudioChanged(changeQualityData.quality.getQualityString());
                            }
                        }
                        break;

                    case VIDEO_SIZE_CHANGED:
                        // Size changes only go to the modules as a text line.
                        notifyNerdInfo(event.getEvent() + " :: " + what + " " + extra);
                        break;

                    case WATCHED_PERCENT:
                        if (object != null && object instanceof VideoAd) {
                            VideoAd videoAd = (VideoAd) object;
                            // what carries the watched percentage, which is given to the ad.
                            videoAd.watched(what);
                        }
                        break;
                    case ON_EMITTED:
                        // Only ad sources with an ad attached receive the emitted notification.
                        if ((source != null && source.isAd()) && ((AdSource)source).getAd() != null)
                            ((AdSource)source).getAd().onEmitted();
                        break;
                    case STOP:
                        try {
                            // Only acts when an InitEvent has been posted and not yet closed by a
                            // stop or complete.
                            if (source != null && data != null && !reportingEnabled) {

                                int progressPos;
                                // During an ad, the material's position is reported instead of the
                                // ad's.
                                if(source.isAd())
                                    progressPos = materialPosition;
                                else
                                    progressPos = data.getPlayingPosition();
                                // A stop within a second of the end is reported as complete.
                                if (!source.isAd() && !playerManager.isLive() && materialDuration > 0 && materialDuration - Math.max(materialPosition, data.getPlayingPosition()) < 1000)
                                {
                                    notifyPlayingCompleted();

                                    reportSystems.postSimpleEvent(new CompleteEvent(materialPosition, data.getPlayingDuration(), quality, source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO));
                                    // Static data survives into a following post-roll block.
                                    if (!playerManager.isPostRollBlock())
                                        ReportStaticData.getInstance().reset();
                                }
                                else
                                {
                                    reportSystems.postSimpleEvent(new StopEvent(progressPos, data.getPlayingDuration(), quality, source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO));
                                }
                                // Re-arms InitEvent reporting for the next content start.
                                reportingEnabled = true;
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            }
                            catch (Exception ee){}
                        }

                        break;
                    case PLAYBACK_COMPLETED_LAST_ELEMENT:
                        // The last element only notifies the modules; no report is posted.
                        notifyPlayingCompleted();
                        break;
                    case PLAYBACK_COMPLETED:
                        // Modules are told before the report, and they are told even when no
                        // session is open.
                        notifyPlayingCompleted();

                        if (source != null && data != null) {
                            // A CompleteEvent is posted only while a session is open, which keeps
                            // a STOP and this event from both closing it.
                            if (!reportingEnabled) {
                                reportSystems.postSimpleEvent(new CompleteEvent(materialPosition, data.getPlayingDuration(), quality, source.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO));
                                reportingEnabled = true;
                            }
                        }

                        // the static data is kept while a post-roll block follows
                        if (!playerManager.isPostRollBlock())
                            ReportStaticData.getInstance().reset();

                        break;

                    case QUALITIES_AVAILABLE:

                        if (object != null && object instanceof QualityData)
                        {
                            QualityData qualityData = (QualityData)object;
                            // The GUI gets both the video qualities and the audio languages with
                            // their current selections.
                            guiEvents.setAvailableQualities(qualityData.qualities, qualityData.selectedQuality);
                            guiEvents.setAvailableAudioLangs(qualityData.audioQualities , qualityData.selectedAudioQuality);

                            // An explicit selection replaces currentQuality. An Auto selection
                            // replaces it only while currentQuality is Auto too, so a known
                            // explicit quality is not overwritten by Auto.
                            if(!qualityData.selectedQuality.getQualityString().equalsIgnoreCase(PlayerUtils.QUALITY_AUTO) || currentQuality.getQualityString().equalsIgnoreCase(PlayerUtils.QUALITY_AUTO))
                            {
                                currentQuality = qualityData.selectedQuality;
                            }
                        }
                        break;

                    case SHOW_SWIRLY:

                        // Only an Ad payload shows the swirly; other payloads are ignored.
                        if (object instanceof Ad)
                        {
                            Ad ad = (Ad)object;
                            guiEvents.showSwirly(ad);
                        }
                        break;

					case PLAYERS_CREATED:
						// processState(null) runs the queued INIT, whose required state is null.
						// The nested lock inside processState is reentrant, so holding lock here
						// does not block it.
						synchronized (lock) {
							playersCreated = true;
							processState(null);
						}

						break;
                }
            }  catch (Exception e){
                // errors while handling the event are ignored
			}
            // Reached after every handled event, even one whose handling threw, unless a case
            // returned early.
            if (eventListener != null) {
                eventListener.onEvent(event, what, extra, object);
            }
		}
	};

	/**
	 * Returns the quality string for reports, falling back to the current quality or "320p".
	 */
	private String getStatsQuality(PlayerData.StatisticsData data) {
		// Example: data quality empty and currentQuality 720p gives 720p; if currentQuality is
		// Auto or empty, QUALITY_320 is used.
		String quality = null;
		if (data != null) {
			quality = data.getQuality();
		}
		if ((quality == null || quality.equalsIgnoreCase("")) || (quality.equalsIgnoreCase(PlayerUtils.QUALITY_AUTO))) {
			if (currentQuality != null && currentQuality.getQualityString() != null && !currentQuality.getQualityString().equalsIgnoreCase("") && !currentQuality.getQualityString().equalsIgnoreCase(PlayerUtils.QUALITY_AUTO) ) {
				quality = currentQuality.getQualityString();
			} else {
				quality = PlayerUtils.QUALITY_320;
			}
		}
		return quality;
	}

	/**
	 * Runs the queued commands that wait for the given player state.
	 * @param state
	 */
	private void processState(GenericPlayer.State state) {
		// Called on every state change and once on PLAYERS_CREATED with null. A command runs only
		// when its required state equals the given state.
		synchronized (lock){
			Iterator<PlayerManagerCommand> iterator = pendingCommands.iterator();
			while (iterator.hasNext()) {
				PlayerManagerCommand command = iterator.next();

				if (command.getRequiredState() == state || (command.getRequiredState() == null && state == null)) {
					switch (command.getCommand()) {
						// The queued INIT comes from onPlayPause before the players existed.
						case INIT:
							playerManager.init(true);
							break;
						case SET_DISPLAY:
							// The queued display comes from onSurfaceCreated while the player was
							// idle; its single argument is the SurfaceView.
							playerManager.setDisplay((SurfaceView)command.getArgs()[0]);
							break;
					}
					// Removed through the iterator, so the list can shrink during the loop; each
					// command runs at most once.
					iterator.remove();
				}
			}

		}
	}


	/**
	 * Method is used for starting position timer.
	 */
	private void startPositionTimer() {
		// Stopping first ensures at most one timer from this controller is ticking.
		stopPositionTimer();

		positionTimer = new Timer();
		positionTimerTask = new TimerTask() {
			@Override
			public  synchronized  void run(){
				try {
					if(playerManager != null) {
						// Continues while updateTime returns false; a true result makes the timer
						// cancel itself.
						if (playerManager.updateTime() == false) {
							if (currentSource != null) {
								notifyPosition(playerManager.getCurrentPosition(), currentSource.isAd());
							}
							if (playerManager.isLive()) {
								long duration = playerManager.getDuration();
								long progress = playerManager.getCurrentPosition();
								// On live streams the progress is raised to the buffered position
								// when that is ahead.
								if (progress < playerManager.getBufferedPosition()) {
									progress = playerManager.getBufferedPosition();
								}
								// Example: duration 120000 and progress 119500 differ by 500, so
								// the progress snaps to 120000.
								if (Math.abs(duration - progress) < 1000) {
									progress = duration;
								}
								long ts = playerManager.getCurrentLiveTimestamp();
								guiEvents.updatePosition(progress, ts);
								// The second argument adds the remaining distance to the live
								// timestamp. Example: ts 1000000, duration 120000, progress 100000
								// gives 1020000.
								guiEvents.setVideoLength(duration, ts + (duration - progress));

							} else {
								guiEvents.updatePosition(playerManager.getCurrentPosition(), -80L);
								guiEvents.updateBufferPosition(playerManager.getBufferedPosition());
								guiEvents.setVideoLength(playerManager.getDuration(), -80L);
							}
                            currentPosition = (int) playerManager.getCurrentPosition();
							// Material position and duration are frozen while an ad plays, and ad
							// events keep using them.
							if (currentSource != null && !currentSource.isAd())
                            {
                                materialPosition = currentPosition;
                                materialDuration =  (int) playerManager.getDuration();
							}
                            // Report systems get the material position, the playback time and the
                            // last event's quality on each tick.
                            reportSystems.updatePosition(materialPosition, playerManager.getPlaybackTime(), statsQuality);

                        } else {
							stopPositionTimer();
						}
					}
					// Volume is polled every tick, including ticks where the manager is null or
					// the timer is stopping.
					volumeChecker.check();
				} catch (Exception e) {
					Log.e(TAG, "PlayerController timerTask ex", e);
				}
			}
		};
		try {
			// First tick runs at once, then every 500 ms on the timer's own thread.
			positionTimer.schedule(positionTimerTask, 0, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notifyPosition(long position, boolean isAd){
		// The cast applies before the division. Example: 65400 ms gives 65 seconds.
		int posSec = (int)position / 1000;
		if (customModules == null)
			return;
		for (CustomModule module : customModules) {
			module.updatePosition(posSec, isAd);
		}
	}


	private void notifyNerdInfo(String s) {
		if (customModules == null)
			return;
		for (CustomModule module : customModules) {
			module.onNerdInfo(s);
		}
	}

    private void notifyGuiVisibilityChanged(boolean visible){
        if (customModules == null)
            return;
        for (CustomModule module : customModules) {
            module.mainAppGuiVisibilityChanged(visible);
        }
    }


	private void notifySurfaceSize(int width, int height){
		if (customModules == null)
			return;
		for (CustomModule module : customModules) {
			module.setSurfaceSize(width, height);
		}
	}

	/**
	 * Method is used for stopping position timer.
	 */
	private void stopPositionTimer() {
		if (positionTimer != null) {
			try {
				// Cancel stops future ticks, and purge drops the cancelled tasks from the timer
				// queue.
				positionTimer.cancel();
				positionTimer.purge();
			} catch (Exception e) {
			}
			positionTimer = null;
		}

		if (positionTimerTask != null) {
			positionTimerTask.cancel();
			// waits for a running task to finish
			synchronized (positionTimerTask) {
			}
			// Nulled only after the wait, so a tick that finishes afterwards still sees the old
			// task.
			positionTimerTask = null;
		}
	}


	/**
	 * Method for creating ad markers.
	 */
	private List<Integer> createAdMarkers(long duration, List<Long> positionsInMillis) {
		// Returns null, not an empty list, when there are no positions. The callers pass only a
		// duration above 0, so the division has a nonzero divisor.
		List<Integer> positionsInPercentage = null;
		if (positionsInMillis != null && positionsInMillis.size() > 0) {
			positionsInPercentage = new ArrayList<Integer>();
			for (long oneAdPosition : positionsInMillis) {
				int adPosition = (int) (oneAdPosition * 100 / duration);
				// Integer division truncates, and markers at 0 or at 100 and beyond are dropped.
				// Example: duration 600000 with positions 0, 150000 and 600000 gives [25].
				if (adPosition > 0 && adPosition < 100) {
					positionsInPercentage.add(adPosition);
				}
			}
		}
		return positionsInPercentage;
	}

	/**
	 * Method for cleanup if the application is finishing.
	 */
	public void release() {
		Log.d(TAG, "release");

		if (playerManager != null) {
			// Playback is ended before the manager is released.
			playerManager.end();
			playerManager.release();
		}
		if(reportSystems != null) {
			reportSystems.unregisterAllReportSystems();
			// Report systems are unregistered before the facade itself is released.
			reportSystems.release();
		}
		if (flexiGui != null) {
			flexiGui.release();
		}

		if (customModules != null) {
			for (CustomModule module : customModules) {
				// Each module is released, then the list is emptied, so a second release call does
				// not reach them again.
				module.release();
			}
			customModules.clear();
		}
	}

	public void pause() {
		Log.d(TAG, "pause");
		// Unlike the GUI pause, no PauseUIActionEvent is posted here.
		playerManager.pause();
		guiEvents.paused();
	}

	public void resume() {
		Log.d(TAG, "resume");
		// Only shows the HUD; playback is not restarted.
		guiEvents.showHud();
	}

	public void play(){
		Log.d(TAG, "play");

		playerManager.play();
	}

	public int getCurrentProgress() {
		int progress = 0;
		if (playerManager!= null) {
			long duration = playerManager.getDuration();
			// Example: position 30000 of 120000 gives 25. With a duration of 0, Java casts the
			// resulting NaN to 0 or Infinity to Integer.MAX_VALUE.
			progress = (int) (((double) playerManager.getCurrentPosition() / duration) * 100.0);
		}
		Log.d(TAG, "getCurrentProgress: " + progress);
		return progress;
	}

	public int getCurrentMaterialProgress() {

		// Both values come from the timer, so before it has ticked on material this is 0 divided
		// by 0, which the cast turns into 0.
		return (int) (((double) materialPosition / materialDuration) * 100.0);

	}

    /**
     * Getter for the FlexiGui object.
     *
     * @return - the FlexiGui object.
     */
    public FlexiGui getFlexiGui() {
        return flexiGui;
    }

	/**
	 * Sets the sources on the playerManager and starts playback if auto play is on.
	 *  @param sourceRefs - List of sources to be set on playerManager
	 * @param defaultQuality
     * @param startingAudio
	 * @param type
	 */

	public void setMediaSources(List<Source> sourceRefs, Quality defaultQuality, Quality startingAudio, Quality.TYPE type) {
		Log.d(TAG, "setMediaSources");
		Log.d(TAG, "sources size: " + (sourceRefs != null ? sourceRefs.size() : "null" ) + "" +
				"defaultQuality: " + (defaultQuality != null ? defaultQuality.getQualityString() : "null"));
		// Cleared so a play request waits for the next PLAYERS_CREATED event; the manager is
		// released before the new items are set.
		playersCreated = false;
		playerManager.release();
		playerManager.setItems(sourceRefs, defaultQuality, startingAudio, type);


		// If autoplay is ON emulate a Play button click to call the player
		if (guiEvents != null && autoPlay) {
			autoPlay = false;
			guiEventHandler.onPlayPause();
		}
	}

	/**
	 * Setter for the status update listener used to update the activity on
	 * playback statuses from the player.
	 *
	 * @param update - video status update listener implementation.
	 */
	public void setStateListener(GenericPlayer.StateListener update) {
		Log.d(TAG, "setStateListener");
		// Called after the controller's own state handling.
		stateListener = update;
	}

    public void setErrorListener(GenericPlayer.ErrorListener listener) {
        Log.d(TAG, "setErrorListener");
        errorListener = listener;
    }

    public void setEventListener(GenericPlayer.EventListener listener) {
        Log.d(TAG, "setEventListener");
        this.eventListener = listener;
    }

	public void setQualityChangeListener(GenericPlayer.QualityChangedListener listener) {
		this.qualityChangedListener = listener;

	    // Sets the starting currentQuality from the listener's default, or from null when no
	    // listener is given. Several handlers read currentQuality without a null check.
	    currentQuality = qualityChangedListener != null ? new Quality(qualityChangedListener.getDefaultQuality()) : new Quality(null);
	}

	/**
	 * Setter for Player's autoStart variable which is responsible for whether or not the
	 * video should start playing after it has prepared.
	 *
	 * @param autoPlay - Flag for autoStart.
	 */
	public void setAutoPlay(boolean autoPlay) {
		Log.d(TAG, "setAutoplay: "+autoPlay);
		this.autoPlay = autoPlay;
	}

	/**
	 * Setter for the Flexi_GUI object.
	 *
	 * @param flexiGui - Custom Flexi_GUI object.
	 */
	public void setFlexiGui(FlexiGui flexiGui) {
		this.flexiGui = flexiGui;
		// Surface and GUI-change callbacks of this GUI now reach surfaceHandler.
		this.flexiGui.setSurfaceListener(surfaceHandler);
	}

    public void setReportSystems(ReportSystemFacade reportSystems) {
		this.reportSystems = reportSystems;
	}

	/**
	 * Passes the paused state of the activity to the PlayerManager and to the report systems.
	 *
	 * @param isPaused - whether the activity is paused.
	 */
	public void setActivityPaused(boolean isPaused) {
		// The manager is told first; the report systems get a pause or resume event only when they
		// are set.
		playerManager.setActivityPaused(isPaused);
		if (reportSystems != null) {
			// Ad or video follows the source of the last state change.
			SOURCE source = currentSource != null && currentSource.isAd() ? SOURCE.ADVERT : SOURCE.VIDEO;
			reportSystems.postSimpleEvent(isPaused
					? new PauseActivityEvent(currentPosition, playerManager.getPlaybackTime(), currentQuality.getQualityString(), source)
					: new ResumeActivityEvent(currentPosition, playerManager.getPlaybackTime(), currentQuality.getQualityString(), source));
		}
	}

	/**
	 * OnClickListener interface for GUI controls buttons.
	 */
	private FlexiGuiToPlayerEvents guiEventHandler = new FlexiGuiToPlayerEvents() {
		@Override
		public void onPlay() {
			// PREPARED or PAUSED resume playback with a report. STOPPED or COMPLETED restart
			// without one. Other states are ignored.
			switch (playerManager.getPlayerState())
			{
				case PREPARED:
				case PAUSED:
					playerManager.play();
					guiEvents.playing();
					reportSystems.postSimpleEvent(new PlayUIActionEvent(currentPosition, playerManager.getPlaybackTime(), currentQuality.getQualityString(), SOURCE.VIDEO));
					return;
				case STOPPED:
				case COMPLETED:
					playerManager.restart();
					break;
			}
		}

		@Override
		public void onPlayPause() {
			// switches on the ordinal of GenericPlayer.State
			int state = playerManager.getPlayerState().ordinal();
			// 0 initializes, 3 and 5 play with a report, 4 pauses with a report, and 6 to 8
			// replay; which states these are depends on the declaration order of
			// GenericPlayer.State.
			switch (state)
			{
				case 0:
					synchronized (lock) {
					// If the players exist, init runs now. Otherwise INIT is queued with no
					// required state, runs on PLAYERS_CREATED, and the GUI shows buffering
					// meanwhile.
					if (playersCreated) {
						playerManager.init(true);
					} else {
							synchronized (lock) {
								pendingCommands.add(new PlayerManagerCommand(PlayerManagerCommand.Command.INIT, null, null));
							}
						guiEvents.onBufferingStarted();
					}
					}
					// Video info reaches the GUI whether init ran or was queued.
					guiEvents.setVideoInfo(videoInfo);

					break;

				case 3:
				case 5:
					playerManager.play();
					guiEvents.playing();
					reportSystems.postSimpleEvent(new PlayUIActionEvent(currentPosition, playerManager.getPlaybackTime(), currentQuality.getQualityString(), SOURCE.VIDEO));
					break;

				case 4:
					playerManager.pause();
					guiEvents.paused();
					reportSystems.postSimpleEvent(new PauseUIActionEvent(currentPosition, playerManager.getPlaybackTime(), currentQuality.getQualityString(), SOURCE.VIDEO));
					break;

				case 6:
				case 7:
				case 8:
					if(playerManager != null) {
						playerManager.replay();
					}
					break;
			}
		}

		@Override
		public void interfaceVisibilityChanged(boolean isVisible) {
            notifyGuiVisibilityChanged(isVisible);
		}

		@Override
		public void replay() {
			PlayerController.this.replay();
		}

		@Override
		public void onPause(boolean reportPause) {
			// Only a STARTED player is paused; in other states the call does nothing.
			GenericPlayer.State state = playerManager.getPlayerState();
			switch (state)
			{
				case STARTED:
					playerManager.pause();
					guiEvents.paused();
					// Callers can pause without a report by passing false; the no-argument form
					// reports.
					if (reportPause) {
						reportSystems.postSimpleEvent(new PauseUIActionEvent(currentPosition, playerManager.getPlaybackTime(), currentQuality.getQualityString(), SOURCE.VIDEO));
					}
					break;
			}
		}

		@Override
		public void onPause() {
			onPause(true);
		}

		@Override
		public void changeQuality(Quality quality) {
			playerManager.changeQuality(quality);
		}

		@Override
		public void changeLang(Quality quality) {
			playerManager.changeLang(quality);
		}

		@Override
		public VideoAd getCurrentVideoAd() {
			// Null when no source is known or the current source is not an ad.
			return currentSource != null && currentSource.isAd() ? ((AdSource) currentSource).getAd() : null;
		}

		@Override
		public void onSeek(long position) {

			if (playerManager != null) {
				// Captured before seeking, so both seek reports carry the position the user left.
				seekPosition = (int) playerManager.getCurrentPosition();
				playerManager.seek(position, true, false);
			}
		}

		@Override
		public void onSeek(int percent) {

			seekPosition = (int) playerManager.getCurrentPosition();

			// Divides before multiplying. Example: duration 125050 and 40 percent give 1250 * 40 =
			// 50000.
			long nextPlayPosition = (playerManager.getDuration() / 100) * percent;
			playerManager.seek(nextPlayPosition, true, false);
		}
	};

	/**
	 * Sets the material id used in the reports.
	 */
	public void setMaterialId(String materialId) {
		// Stored both here and in the shared static report data.
		this.materialId = materialId;
		ReportStaticData.getInstance().setMaterialId(materialId);
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	private FlexiGuiSurfaceListener surfaceHandler = new FlexiGuiSurfaceListener() {
		@Override
		public void onSurfaceCreated(SurfaceView surfaceView) {
			surfaceWidth  = surfaceView.getHolder().getSurfaceFrame().width();
			surfaceHeight = surfaceView.getHolder().getSurfaceFrame().height();

			// While IDLE the display is queued until the player reaches INITIALIZED; otherwise it
			// is set at once.
			if (playerManager.getPlayerState() == GenericPlayer.State.IDLE) {
				synchronized (lock) {
					pendingCommands.add(new PlayerManagerCommand(PlayerManagerCommand.Command.SET_DISPLAY, GenericPlayer.State.INITIALIZED, surfaceView));
				}
			} else {
				playerManager.setDisplay(surfaceView);
			}
		}

		@Override
		public void onGuiChanged(FlexiPlayerToGuiEvents events) {
			// Modules learn of the render only when the first GUI arrives, not on later GUI swaps.
			if (guiEvents == null)
				notifyGuiRendered();
			guiEvents = events;
			// Each new GUI gets the same handler, so button presses keep reaching this controller.
			guiEvents.setGuiEventListener(guiEventHandler);

			if (autoPlay) {
				autoPlay = false;
				guiEventHandler.onPlayPause();
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceView surfaceView) {
			// The display is kept on this device model from Android 8.0 on.
			if (Build.MODEL.equals("SM-G930F") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				return;
			}
				playerManager.setDisplay(null);
		}

		@Override
		public void onResolutionChanged(int width, int height) {
			surfaceWidth  = width;
			surfaceHeight = height;

			// Modules get the new size first, then the position is pushed again.
			notifySurfaceSize(surfaceWidth, surfaceHeight);
			updateCurrentPosition();
		}

		@Override
		public void onSurfaceRestored() {
			// A restored surface resumes playback directly, with no report event.
			playerManager.play();
		}


	};

	private void notifyGuiRendered() {
		if(customModules == null)
			return;
		for (CustomModule module : customModules) {
			module.guiIsRendered();
			// Modules also get the action listener here, which lets them request seeks.
			module.setActionListener(moduleActionHandler);
		}
	}

	private void notifyPlayingCompleted()
	{
		if(customModules == null)
			return;
		for (CustomModule module : customModules) {
			module.playingCompleted();
		}
	}

	private void updateCurrentPosition(){
		if (currentSource != null) {
			notifyPosition(playerManager.getCurrentPosition(), currentSource.isAd());
		}
		if(guiEvents != null) {
			// Off live streams the GUI gets the -80L value as its timestamp; on live streams it
			// gets the live timestamp.
			long ts= -80L;
			if (playerManager.isLive()) {
				ts = playerManager.getCurrentLiveTimestamp();
			}
			guiEvents.updatePosition(playerManager.getCurrentPosition(),ts);
		}
	}

	/**
	 * Module seeks go through the GUI handler, so seekPosition is captured as it is for user
	 * seeks.
	 */
	private CustomModule.ModuleActionListener moduleActionHandler = new CustomModule.ModuleActionListener() {
		@Override
		public void seekTo(int percent) {
			guiEventHandler.onSeek(percent);
		}

		@Override
		public void seekTo(long timestamp) {
			guiEventHandler.onSeek(timestamp);
		}
	};

	/**
	 * For modules added after the GUI rendered: each gets the render call, the last surface size
	 * and the action listener at once.
	 */
	public void postAddCustomModule(CustomModule module) {
		if (customModules == null)
			return;
		customModules.add(module);

		module.guiIsRendered();
		module.setSurfaceSize(surfaceWidth, surfaceHeight);
		module.setActionListener(moduleActionHandler);
	}

	/**
	 * Size is sent only when asked for. The render call and action listener come only from
	 * notifyGuiRendered, which runs when the first GUI arrives.
	 */
	public void addCustomModule(CustomModule module, boolean needGuiUpdate) {
		if (customModules == null)
			return;
		customModules.add(module);

		if(needGuiUpdate){
			notifySurfaceSize(surfaceWidth, surfaceHeight);
		}
    }

	public boolean isPlaying() {
		// True only while the manager reports STARTED; PREPARED or buffering states count as not
		// playing.
		return playerManager != null && playerManager.getPlayerState() != null && playerManager.getPlayerState() == GenericPlayer.State.STARTED;
	}

}
