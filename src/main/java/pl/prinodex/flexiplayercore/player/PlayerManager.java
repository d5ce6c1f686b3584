/*
 * Runs an ordered queue of sources (content, ads and swirly items) by index, where each source is
 * held in a PlaybackItem that may own a player. setItems builds the queue, points duplicate
 * content items at the first item with the same key, and starts player creation; the creation
 * callback counts reports and moves the state to CREATED. Internal state, error and event
 * listeners sit between the players and the caller's listeners. They resume at saved positions,
 * advance on END, restart on selected errors, and add source, statistics and ad-block data to
 * events. Each updateTime call adds playback time, reports watched percentages and leaves items
 * that reach their end position.
 */
package pl.prinodex.flexiplayercore.player;

import android.content.Context;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.prinodex.commonutils.Log;
import pl.prinodex.flexidata.events.AdData;
import pl.prinodex.flexidata.events.QualityData;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.sources.AdSource;
import pl.prinodex.flexidata.sources.AdSwirlySource;
import pl.prinodex.flexidata.sources.Source;
import pl.prinodex.flexidata.sources.VideoAd;
import pl.prinodex.flexiplayercore.player.players.PlayerFactory;


/**
 * Manager class containing all player elements like main content video, ad blocks etc.,
 * triggers onStateChanged, onError events and provides API to control player.
 */

public final class PlayerManager {
    private static final String TAG = "PlayerManager";
    /**
     * Fixed amount added to playbackTimeMillis on each updateTime call while non-ad content plays.
     * The total therefore follows how often updateTime is called, not the player clock.
     */
    private static final int WATCHED_PERCENT_REPORTING_INTERVAL_MS = 500;

    /**
     * These arg2 values are compared in the internal error filter: restartErrorCode is one of the
     * codes that trigger a restart, and ignoredErrorCode is listed as excluded from it.
     */
    private static int ignoredErrorCode = -19;
    private static int restartErrorCode = -1008;

    /**
     * Ordered playback queue, and currentIndex selects the item that every control call acts on.
     * setItems and releasePlayers(true) clear it, and replay and removePlayedItems remove single
     * items.
     */
    private List<PlaybackItem> playbackItems;
    private int currentIndex = 0;
    private ManagerState state = ManagerState.IDLE;
    /**
     * Creation reports received since the last setItems or changeQuality. It is compared against
     * the item count to reach CREATED.
     */
    private int createdCount = 0;
    private PlayerFactory playerFactory;
    private Context context;
    private String userAgent;
    private GenericPlayer.StateListener stateListener;
    private GenericPlayer.ErrorListener errorListener;
    private GenericPlayer.EventListener eventListener;
    private SurfaceView surfaceView;
    /**
     * Set when the player can't switch quality in place and all players are rebuilt. While it is
     * set, updateTime does nothing, and END replays the current item instead of advancing.
     */
    private boolean qualityChangePending = false;
    /**
     * Set when a resume starts after a quality switch and cleared on PREPARED. Any END arriving in
     * between is ignored.
     */
    private boolean startPending;
    /**
     * Set right after a swirly item is skipped, so that the next INIT event carries false as its
     * data instead of true.
     */
    private boolean swirlyPending = false;
    /**
     * Set when release() cancels a player that has not reached END yet. The END produced by that
     * release is then consumed without advancing the queue.
     */
    private boolean pendingRelease = false;
    /**
     * While this is true, PREPARED still seeks to the saved start position but does not start
     * playback.
     */
    private boolean activityPaused;
    private long playbackTimeMillis = 0;

    /**
     * Counts player creations. State becomes CREATED only once every item has reported, including
     * linked and swirly items, which report with a null player. Each creation reports from its own
     * thread, so the count is taken under the listener's lock.
     */
    private GenericPlayer.Factory.PlayerCreationCallback internalFactoryListener = new GenericPlayer.Factory.PlayerCreationCallback() {

        @Override
        public synchronized void onPlayerCreated(GenericPlayer player) {
            // Reports that arrive outside CREATING are not counted. The size check below still
            // runs on them, though.
            if (state == ManagerState.CREATING) {
                createdCount++;
            }
            // Example: with three items where one is linked, createPlayers reports that item at
            // once with null. The other two report when their players are built, and the count
            // reaches 3 on the last of them.
            if (playbackItems != null && createdCount == playbackItems.size()) {
                state = ManagerState.CREATED;

                for (int i = 0; i < playbackItems.size(); i++) {
                    PlaybackItem pI = playbackItems.get(i);

                    // A linked item points at the first earlier content item with the same key,
                    // which is never linked itself. Copying the player here makes both indexes
                    // drive one player, and it can only happen once that player exists.
                    int linkedIndex = pI.getLinkedIndex();
                    if (linkedIndex != -1) {
                        pI.setPlayer(playbackItems.get(linkedIndex).getPlayer());
                    }
                }

                // Resumes after a quality switch. startPending keeps END events from advancing to
                // the next item until the resumed item is prepared.
                if (qualityChangePending) {
                    qualityChangePending = false;
                    startPending = true;
                    // playCurrentItem initializes with playOnPrepared set, so the PREPARED handler
                    // seeks to the position saved by changeQuality and then plays.
                    playCurrentItem();
                }

                if (eventListener != null) {
                    eventListener.onEvent(new PlayerEvent(PlayerEvent.Event.PLAYERS_CREATED, null), 0, 0, null);
                }
            }
        }

        @Override
        public void onCreationFailed(Exception e) {
            e.printStackTrace();
            // ERROR ends this creation round. Later successes no longer count toward CREATED,
            // because counting happens only in CREATING.
            state = ManagerState.ERROR;
            if (errorListener != null) {
                errorListener.onError(new PlayerError(PlayerError.Error.PLAYER_CREATION_FAILED, null), 0, 0, null);
            }
        }
    };
    private GenericPlayer.StateListener internalStateListener = new GenericPlayer.StateListener() {

        @Override
        public void onStateChanged(GenericPlayer.State state, Source source) {

            if (stateListener != null) {
                // The caller is given the source of the current player, not the source passed in,
                // so a state change is reported against whichever item is current.
                stateListener.onStateChanged(state, getSourceOf(getCurrentPlayer()));
            }

            switch (state) {
                case PREPARED:
                    GenericPlayer player = getCurrentPlayer();
                    // Players initialized without playOnPrepared stay prepared and idle here. The
                    // saved start position is kept until a later prepare with autoplay.
                    if (player != null && player.isPlayOnPrepared()) {
                        long resumePosition = playbackItems.get(currentIndex).getStartPosition();
                        if (resumePosition != 0) {

                            // The saved start position is filled by changeQuality, RESTART events
                            // or advanceIfPositionReached. It is zeroed right after, so a later
                            // prepare of this item does not seek again.
                            seek(resumePosition, true, true);

                            playbackItems.get(currentIndex).setStartPosition(0);
                        }
                        startPending = false;
                        if (!activityPaused) {
                            play();
                        }
                    }
                    break;

                case COMPLETED:
                    // on completion the remaining watched percentages are reported
                    if (playbackItems != null && currentIndex < playbackItems.size()) {
                        PlaybackItem pI = playbackItems.get(currentIndex);
                        if (pI != null) {
                            Source itemSource = pI.getSource();
                            if (itemSource != null && !itemSource.isSwirly()) {
                                if (!itemSource.isAd() && itemSource.getEndPosition() == 0) {
                                    // Clearing the source's start position makes a later replay of
                                    // this content begin from 0.
                                    itemSource.setStartPosition(0);
                                    if (currentIndex + 1 >= playbackItems.size()) {
                                        // The return skips the watched-percent report and the
                                        // release, so the last content player is kept after this
                                        // event.
                                        internalEventListener.onEvent(new PlayerEvent(PlayerEvent.Event.PLAYBACK_COMPLETED_LAST_ELEMENT, getCurrentPlayer()), 0, 0, null);
                                        return;
                                    }
                                }
                                // With true, only the 100 percent point is reported, whatever
                                // position the player stopped at.
                                reportWatchedPercents(true);
                            }
                        }
                    }

                    // The release is not a cancel, so the player's END that follows moves the
                    // queue to the next item.
                    releasePlayers(false);
                    break;

                case END:
                    if (qualityChangePending) {
                        // The END comes from the old player released by changeQuality. If the new
                        // players are ready, the current item resumes now; otherwise the creation
                        // callback resumes it on CREATED.
                        if (PlayerManager.this.state == PlayerManager.ManagerState.CREATED) {
                            qualityChangePending = false;
                            playCurrentItem();
                        }
                        return;
                    } else if (startPending) {
                        return;
                    }
                    // pendingRelease marks an END caused by release(). That END is consumed here
                    // instead of being treated as the item finishing.
                    if (!pendingRelease) {
                        if (currentIndex < playbackItems.size() - 1) playNextItem();
                        else
                            internalEventListener.onEvent(new PlayerEvent(PlayerEvent.Event.PLAYBACK_COMPLETED_LAST_ELEMENT, getCurrentPlayer()), 0, 0, null);
                    } else {
                        pendingRelease = false;
                    }
                    break;
            }

        }

    };
    private GenericPlayer.ErrorListener internalErrorListener = new GenericPlayer.ErrorListener() {

        @Override
        public void onError(PlayerError error, int arg1, int arg2, Object data) {
            Log.e(TAG, String.format("mInternalErrorListener - error: %s  arg1: %s arg2: %s  data: %s", error, arg1, arg2, data));

            PlayerError.Error errorType = error.getError();

            // In case some of the errors will be just warnings we should filter them here
            if (errorType == PlayerError.Error.ANDROID_INTERNAL_ERROR) {
                // Only the arg2 values listed here lead to a restart of the current player. Any
                // other ANDROID_INTERNAL_ERROR is forwarded like a normal error.
                if ((arg2 == restartErrorCode || arg2 == -1004 || arg2 == 0 || (arg2 >= 6660 && arg2 <= 6667)) && (arg2 != -1007 && arg2 != ignoredErrorCode)) {
                    Log.e(TAG, "mInternalErrorListener - errorType: ANDROID_INTERNAL_ERROR - restarting");
                    boolean ad = false;
                    if (playbackItems != null && currentIndex < playbackItems.size()) {
                        PlaybackItem pI = playbackItems.get(currentIndex);
                        if (pI != null && pI.getSource() != null) {
                            ad = pI.getSource().isAd();
                        }
                    }
                    restart();
                    // For an ad, the error ends after the restart. For content, it is still passed
                    // to the caller below.
                    if (ad) return;
                }
            } else if (errorType == PlayerError.Error.DASH_RENDERER_ERROR
                    || errorType == PlayerError.Error.DASH_SOURCE_ERROR
                    || errorType == PlayerError.Error.DASH_UNEXPECTED_ERROR) {

            } else if (errorType == PlayerError.Error.IRDETO_CONNECTIVITY_ERROR
                    || errorType == PlayerError.Error.IRDETO_DRM_ERROR
                    || errorType == PlayerError.Error.IRDETO_INTERNAL_ERROR
                    || errorType == PlayerError.Error.IRDETO_LICENSE_UPDATE_ERROR
                    || errorType == PlayerError.Error.IRDETO_PLAYBACK_ERROR) {

            }

            if (errorListener != null) {
                // The source is that of the player that raised the error, while the statistics
                // describe the current player.
                error.setSource(getSourceOf(error.getPlayer()));
                error.setStatisticsData(buildStatisticsData());
                errorListener.onError(error, arg1, arg2, data);
            }
        }
    };
    private GenericPlayer.EventListener internalEventListener = new GenericPlayer.EventListener() {

        @Override
        public void onEvent(PlayerEvent event, int arg1, int arg2, Object data) {
            // Without a caller listener, events are dropped before any rewriting.
            if (eventListener == null) {

            } else {
                {
                    event.setSource(getSourceOf(event.getPlayer()));
                    event.setStatisticsData(buildStatisticsData());

                    // FIRST_PLAY on an ad becomes BEGIN_*_ROLL with AdData, preceded by
                    // BEGIN_*_ROLL_BLOCK for the first ad of a block. Example: for pre-roll ads A
                    // and B before content, A gives index 1 of 2 and sends both events, while B
                    // gives index 2 and sends only BEGIN_PRE_ROLL.
                    if (event.getEvent() == PlayerEvent.Event.FIRST_PLAY) {
                        if (event.getSource() != null) {
                            int type = event.getSource().getType();
                            if (type == Source.TYPE_PRE_ROLL_AD || type == Source.TYPE_MID_ROLL_AD || type == Source.TYPE_POST_ROLL_AD) {
                                int adBlockLength = getAdBlockLength(event.getSource());
                                int adIndexInBlock = getAdIndexInBlock(event.getSource());

                                AdData ad = new AdData(adBlockLength, adIndexInBlock);

                                // Any ad type other than pre-roll or mid-roll maps to the
                                // post-roll events.
                                PlayerEvent.Event rollEvent = (type == Source.TYPE_PRE_ROLL_AD) ?
                                        PlayerEvent.Event.BEGIN_PRE_ROLL : ((type == Source.TYPE_MID_ROLL_AD) ? PlayerEvent.Event.BEGIN_MID_ROLL : PlayerEvent.Event.BEGIN_POST_ROLL);

                                if (adIndexInBlock == 1) {
                                    PlayerEvent.Event rollBlockEvent = (type == Source.TYPE_PRE_ROLL_AD) ?
                                            PlayerEvent.Event.BEGIN_PRE_ROLL_BLOCK : ((type == Source.TYPE_MID_ROLL_AD) ? PlayerEvent.Event.BEGIN_MID_ROLL_BLOCK : PlayerEvent.Event.BEGIN_POST_ROLL_BLOCK);
                                    PlayerEvent rollBlockPlayerEvent = new PlayerEvent(rollBlockEvent, event.getPlayer());
                                    rollBlockPlayerEvent.setSource(event.getSource());
                                    rollBlockPlayerEvent.setStatisticsData(event.getStatisticsData());
                                    eventListener.onEvent(rollBlockPlayerEvent, arg1, arg2, ad);
                                }

                                PlayerEvent rollPlayerEvent = new PlayerEvent(rollEvent, event.getPlayer());
                                rollPlayerEvent.setSource(event.getSource());
                                rollPlayerEvent.setStatisticsData(event.getStatisticsData());

                                event = rollPlayerEvent;
                                data = ad;
                            }
                        }
                    } else if (event.getEvent() == PlayerEvent.Event.PLAYBACK_COMPLETED) {
                        if (event.getSource() != null) {
                            int type = event.getSource().getType();
                            if ((type == Source.TYPE_PRE_ROLL_AD || type == Source.TYPE_MID_ROLL_AD || type == Source.TYPE_POST_ROLL_AD)) {
                                int adBlockLength = getAdBlockLength(event.getSource());
                                int adIndexInBlock = getAdIndexInBlock(event.getSource());

                                AdData ad = new AdData(adBlockLength, adIndexInBlock);

                                PlayerEvent.Event rollEvent = (type == Source.TYPE_PRE_ROLL_AD) ?
                                        PlayerEvent.Event.END_PRE_ROLL : ((type == Source.TYPE_MID_ROLL_AD) ? PlayerEvent.Event.END_MID_ROLL : PlayerEvent.Event.END_POST_ROLL);

                                // The block-end event goes out before END_*_ROLL, and only for the
                                // last ad of the run. In the A, B example that is B, at index 2 of
                                // 2.
                                if (adIndexInBlock == adBlockLength) {
                                    PlayerEvent.Event rollBlockEvent = (type == Source.TYPE_PRE_ROLL_AD) ?
                                            PlayerEvent.Event.END_PRE_ROLL_BLOCK : ((type == Source.TYPE_MID_ROLL_AD) ? PlayerEvent.Event.END_MID_ROLL_BLOCK : PlayerEvent.Event.END_POST_ROLL_BLOCK);
                                    PlayerEvent rollBlockPlayerEvent = new PlayerEvent(rollBlockEvent, event.getPlayer());
                                    rollBlockPlayerEvent.setSource(event.getSource());
                                    rollBlockPlayerEvent.setStatisticsData(event.getStatisticsData());
                                    eventListener.onEvent(rollBlockPlayerEvent, arg1, arg2, ad);
                                }

                                PlayerEvent rollPlayerEvent = new PlayerEvent(rollEvent, event.getPlayer());
                                rollPlayerEvent.setSource(event.getSource());
                                rollPlayerEvent.setStatisticsData(event.getStatisticsData());

                                event = rollPlayerEvent;
                                data = ad;
                            } else if (type == Source.TYPE_VIDEO) {
                                eventListener.onEvent(event, arg1, arg2, data);
                                return;
                            }
                        }
                    } else if (event.getEvent() == PlayerEvent.Event.QUALITIES_AVAILABLE) {
                        if (event.getSource() != null) {
                            // Quality lists reported for ads never reach the caller.
                            if (event.getSource().isAd()) {
                                return;
                            } else if (data == null) {
                                List<Quality> qualityList = event.getSource().getAvailableQualities();
                                PlaybackItem pI = playbackItems.get(currentIndex);
                                if (pI != null) {
                                    // The item's quality fills both the second and third
                                    // QualityData arguments. The item is the current one, not
                                    // necessarily the one that owns the event's source.
                                    data = new QualityData(qualityList, pI.getQuality(), pI.getQuality());
                                }
                            }
                        }
                    } else if (event.getEvent() == PlayerEvent.Event.FIRST_FRAME_PLAYED) {
                        if (event.getSource() != null) {
                            PlayerEvent playedEvent = new PlayerEvent(PlayerEvent.Event.FIRST_FRAME_PLAYED, event.getPlayer());
                            playedEvent.setSource(event.getSource());
                            playedEvent.setStatisticsData(event.getStatisticsData());

                            // arg1 is replaced by currentIndex for both events sent here.
                            arg1 = currentIndex;

                            for (int i = 0; i < playbackItems.size(); i++) {
                                PlaybackItem pI = playbackItems.get(i);
                                // On the first non-swirly item whose source matches,
                                // FIRST_FRAME_PLAYED is sent. It is then replaced by ON_EMITTED
                                // for an ad or FIRST_FRAME_PROPER_MATERIAL for content, which the
                                // final call sends, so the caller gets two events. With no match,
                                // only the copy is sent.
                                if (pI.getSource() != null && !pI.getSource().isSwirly() && pI.getSource().equals(event.getSource())) {

                                    eventListener.onEvent(playedEvent, arg1, arg2, data);

                                    if (pI.getSource().isAd()) {
                                        playedEvent = new PlayerEvent(PlayerEvent.Event.ON_EMITTED, event.getPlayer());
                                    } else {
                                        playedEvent = new PlayerEvent(PlayerEvent.Event.FIRST_FRAME_PROPER_MATERIAL, event.getPlayer());
                                    }

                                    playedEvent.setSource(event.getSource());
                                    playedEvent.setStatisticsData(event.getStatisticsData());
                                    break;
                                }
                            }

                            event = playedEvent;
                        }
                    } else if (event.getEvent() == PlayerEvent.Event.RESTART) {
                        if (playbackItems != null && playbackItems.size() > currentIndex) {
                            // arg1 carries the position to resume at after a restart. It is stored
                            // as the item's start position, so the PREPARED handler seeks to it.
                            playbackItems.get(currentIndex).setStartPosition(arg1);
                        }
                    } else if (event.getEvent() == PlayerEvent.Event.BEGIN_DRM) {
                        PlayerData.StatisticsData statisticsData = buildStatisticsData();

                        if (playbackItems != null && currentIndex < playbackItems.size()) {
                            String quality = playbackItems.get(currentIndex).getQuality().getQualityString();
                            // DRM statistics report the quality requested for the current item
                            // whenever it differs from the quality the player reports.
                            if(!statisticsData.getQuality().equalsIgnoreCase(quality)) statisticsData.setQuality(quality);
                        }

                        event.setStatisticsData(statisticsData);
                    }
                }

                eventListener.onEvent(event, arg1, arg2, data);
            }
        }
    };

    /**
     * IDLE after setItems, CREATING while players are built, CREATED once every item has reported,
     * and ERROR for an empty queue or a failed creation.
     */
    public enum ManagerState {
        IDLE,
        CREATING,
        CREATED,
        ERROR
    }

    /**
     * context and userAgent are passed to every PlaybackItem built in setItems.
     */
    public PlayerManager(PlayerFactory playerFactory, Context context, String userAgent) {
        Log.d(TAG, "constructor");
        this.playerFactory = playerFactory;
        this.context = context;
        this.userAgent = userAgent;
        this.playbackItems = new ArrayList<>();
    }

    public void stop() {
        Log.d(TAG, "stop");
        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Walks back from the current item, clamped to the last one, and removes ad and swirly items
     * until content is found. Example: with [pre-roll, content, post-roll] at index 2, the
     * post-roll is removed, index 1 holds content, and playCurrentItem reinitializes it. The
     * removed ads stay gone from the queue.
     */
    public void replay() {
        Log.d(TAG, "replay");
        if (playbackItems == null || playbackItems.size() == 0) {
            return;
        }
        if (currentIndex >= playbackItems.size() - 1)
            currentIndex = playbackItems.size() - 1;

        //skip ad ensuring playing multiple times won't make ad to play too.
        boolean skippedAd = false;
        boolean found = false;
        PlaybackItem pI = playbackItems.get(currentIndex);
        while (currentIndex >= 0) {
            if (pI == null)
                continue;
            Source s = pI.getSource();
            if (s == null)
                continue;
            if (s.isAd() || s.isSwirly()) {
                playbackItems.remove(currentIndex);
                // After a removal, the item before the removed one becomes current.
                currentIndex--;
                if (currentIndex < 0) {
                    // If every item from the start up to the current one was an ad or swirly item,
                    // found stays false and nothing plays.
                    currentIndex = 0;
                    break;
                }
                pI = playbackItems.get(currentIndex);
                skippedAd = true;
                continue;
            } else {
                found = true;
            }
            break;
        }

        if (found) {
            if (skippedAd) {
                playCurrentItem();
                return;
            } else {
                // With no ad removed, the existing player is reused: surface restored, replayed
                // and sought to 0.
                setDisplay(surfaceView);
                replayCurrentPlayer();
                seek(0, true, false);
            }
        }
    }

    public void pause() {
        Log.d(TAG, "pause");
        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            player.pause();
        }
    }

    public void play() {
        Log.d(TAG, "play");
        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            player.play();
        }
    }

    public void release() {
        Log.d(TAG, "release");
        // Cancelling releases the current player and any still-IDLE players, then empties the
        // queue, so later control calls find no player.
        releasePlayers(true);
    }

    public void end() {
        Log.d(TAG, "end");
        // Sent through the internal listener so the caller gets STOP with the current source and
        // statistics attached.
        internalEventListener.onEvent(new PlayerEvent(PlayerEvent.Event.STOP, getCurrentPlayer()), 0, 0, false);
    }

    public void restart() {
        Log.d(TAG, "restart");
        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            player.restart();
        }
    }

    /**
     * Returns true while a quality change is pending, doing no work, or when the current item hit
     * its end position and its player was released. Otherwise returns false.
     */
    public boolean updateTime() {
        if (qualityChangePending) {
            return true;
        }
        tickPlaybackTime();
        reportWatchedPercents(false);
        return advanceIfPositionReached();
    }

    public void setPlayerStateListener(GenericPlayer.StateListener listener) {
        this.stateListener = listener;
    }

    public void setEventListener(GenericPlayer.EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setErrorListener(GenericPlayer.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setDisplay(SurfaceView surfaceView) {
        // The surface is kept so that items initialized later get it through playCurrentItem and
        // initInternal.
        this.surfaceView = surfaceView;
        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            player.setDisplay(surfaceView);
        }
    }

    public int getPlaybackTime() {
        return (int) playbackTimeMillis;
    }

    public void init(boolean playOnPrepared) {
        Log.d(TAG, "init - playOnPrepared: " + playOnPrepared);
        // Unlike internal initialization after an item change, this call always reattaches the
        // stored surface.
        initInternal(playOnPrepared, true);
    }

    public boolean isLive() {
        GenericPlayer player = getCurrentPlayer();
        return player != null && player.isLive();
    }

    public long getCurrentPosition() {
        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public long getBufferedPosition() {

        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            return player.getBufferedPosition();
        }
        return 0;
    }

    public long getCurrentLiveTimestamp() {
        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            return player.getCurrentLiveTimestamp();
        }
        return 0;
    }

    public void setActivityPaused(boolean paused) {
        this.activityPaused = paused;
    }

    public GenericPlayer.State getPlayerState() {
        if (getCurrentPlayer() != null)
            return getCurrentPlayer().getPlayerState();
        else {
            return GenericPlayer.State.IDLE;
        }
    }

    /**
     * Holds 0 when playback opens on an ad, plus the non-zero end position of each later content
     * item.
     */
    public List<Long> getAdPositionsInMillis() {
        List<Long> positions = new ArrayList<>();
        if (playbackItems != null) {
            if (currentIndex == 0 && !playbackItems.isEmpty() && playbackItems.get(0).getSource().isAd()) {
                positions.add(0l);
            }
            // Example: at index 0 with [ad, content ending at 600000, content with end 0], the
            // result is [0, 600000].
            for (int i = currentIndex; i < playbackItems.size(); i++) {
                PlaybackItem pI = playbackItems.get(i);
                if (pI.getSource().isAd())
                    continue;
                if (pI.getEndPosition() != 0)
                    positions.add(pI.getEndPosition());
            }
        }
        return positions;
    }

    public void setItems(List<Source> sources, Quality quality, Quality startingAudio, Quality.TYPE qualityType) {
        Log.d(TAG, "setItems");
        // Counters and index are reset before the old items are dropped, so creation reports for
        // the new queue start from zero.
        this.state = ManagerState.IDLE;
        playbackItems.clear();
        createdCount = 0;
        currentIndex = 0;
        playbackTimeMillis = 0;

        // A null list leaves the queue empty with state IDLE and creates nothing. An empty list
        // reaches createPlayers, which sets ERROR.
        if (sources != null) {
            for (Source source : sources) {
                playbackItems.add(new PlaybackItem(context, userAgent, source, quality, startingAudio, qualityType));
            }

            for (int i = 0; i < playbackItems.size(); i++) {
                // Each item is compared only against items before it, so the first item with a
                // given content key keeps its own player.
                linkDuplicateItem(playbackItems.get(i), i);
            }

            createPlayers();

        } else {
            Log.e(TAG, "sources: null - cannot set playback items.");
        }
    }

    public void changeQuality(Quality quality) {
        Log.d(TAG, "changeQuality: " + ((quality != null) ? quality.getQualityString() : "null"));
        GenericPlayer player = getCurrentPlayer();
        // When the player switches in place, or there is no current player, nothing else happens.
        // A false result rebuilds every player at the new quality.
        if (player != null && !player.setQuality(quality)) {
            internalEventListener.onEvent(new PlayerEvent(PlayerEvent.Event.BUFFERING, player), 0, 0, false);

            qualityChangePending = true;
            // The old player's END, which may come before createPlayers runs, must not take the
            // old players' CREATED for the new ones.
            state = ManagerState.CREATING;
            GenericPlayer currentPlayer = getCurrentPlayer();
            if (currentPlayer != null) {
                // The current position is saved so that the rebuilt player seeks back to it on
                // PREPARED.
                playbackItems.get(currentIndex).setStartPosition(currentPlayer.getCurrentPosition());
                releasePlayers(false);
            }

            // Only the current item gets the new quality, while all items get new players.
            playbackItems.get(currentIndex).setQuality(quality);
            createdCount = 0;
            createPlayers();
        }
    }

    public void changeLang(Quality quality) {
        GenericPlayer currentPlayer = getCurrentPlayer();
        if (currentPlayer != null) {
            currentPlayer.setLang(quality);
        }
    }

    public boolean isPostRollBlock() {
        // True if any post-roll ad exists anywhere in the list, including items already played.
        for (PlaybackItem pI : playbackItems) {
            if (pI.getSource().isAd() && pI.getSource().getType() == Source.TYPE_POST_ROLL_AD)
                return true;
        }
        return false;
    }

    /**
     * For an ad, this returns the remaining length of its block from this ad onward, not the
     * player's own duration.
     */
    public long getDuration() {
        GenericPlayer player = getCurrentPlayer();

        if (player != null) {
            Source source = getSourceOf(player);

            if (source != null && source.isAd()) {
                return getAdBlockDuration((AdSource) source);
            } else {
                return player.getDuration();
            }
        }
        return 0;
    }

    public void seek(long position, boolean fromUser, boolean userEnded) {
        Log.d(TAG, "seek");
        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            player.seek(position, fromUser, userEnded);
        }
    }

    /* Private Methods */

    private void playCurrentItem() {
        Log.d(TAG, "playCurrentItem");

        // Expects currentIndex to be within the queue.
        PlaybackItem pI = playbackItems.get(currentIndex);

        // A swirly item is never played: SHOW_SWIRLY carries its data, the index moves past it,
        // and the next item is initialized without autoplay. If that next item is also swirly,
        // initInternal calls back here.
        if (pI != null && pI.getSource() != null && pI.getSource().isSwirly()) {
            Log.d(TAG, "playCurrentItem - swirly");
            internalEventListener.onEvent(new PlayerEvent(PlayerEvent.Event.SHOW_SWIRLY, null), 0, 0, ((AdSwirlySource) pI.getSource()).getSwirly());
            currentIndex++;

            swirlyPending = true;
            initInternal(false, false);
        } else {
            Log.wtf(TAG, "playCurrentItem --?");
            // Content and ads are initialized to start on PREPARED, which also applies any saved
            // start position.
            initInternal(true, false);
        }
        setDisplay(surfaceView);

    }

    private void playNextItem() {
        currentIndex++;
        playCurrentItem();
    }

    private void replayCurrentPlayer() {
        Log.d(TAG, "replayInternal");

        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            player.replay();
        }
    }

    // counts playback time of non-ad content in fixed steps per update
    private void tickPlaybackTime() {
        Source source = getSourceOf(getCurrentPlayer());
        if (source != null && !source.isAd()) {
            playbackTimeMillis += WATCHED_PERCENT_REPORTING_INTERVAL_MS;
        }
    }

    /**
     * Returns null once the index is past the end, for example after a cancelling release cleared
     * the queue.
     */
    private GenericPlayer getCurrentPlayer() {
        if (playbackItems != null && playbackItems.size() > currentIndex) {
            return playbackItems.get(currentIndex).getPlayer();
        }
        return null;
    }

    private String getCurrentQualityString() {
        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            return player.getQuality().getQualityString();
        }
        return "";
    }

    /**
     * Returns null when there is no current player. Otherwise it holds position, counted playback
     * time, remaining hours rounded up and the current quality string.
     */
    private PlayerData.StatisticsData buildStatisticsData() {
        PlayerData.StatisticsData statisticsData = null;

        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            int position = (int) player.getCurrentPosition();
            long duration = player.getDuration();

            int timeLeft = computeRemainingHours(duration, position);
            String lastQuality = getCurrentQualityString();

            statisticsData = new PlayerData.StatisticsData(position, (int) playbackTimeMillis, timeLeft, lastQuality);
        }

        return statisticsData;
    }

    /**
     * An empty queue sets ERROR at once. Linked and swirly items report synchronously with null
     * during the loop, while other items report when their own creation completes.
     */
    private void createPlayers() {
        Log.d(TAG, "createPlayers");
        if (playbackItems.size() == 0) {
            state = ManagerState.ERROR;
            Log.d(TAG, "createPlayers - playbackItems.size: 0 - return");
            return;
        } else {
            state = ManagerState.CREATING;
        }
        for (PlaybackItem playbackItem : playbackItems) {
            if (playbackItem.getLinkedIndex() != -1 || (playbackItem.getSource() != null && playbackItem.getSource().isSwirly())) {
                internalFactoryListener.onPlayerCreated(null);
                Log.d(TAG, "createPlayers - mInternalPlayerCreationListener.onCreationSuccess");
            } else {
                playbackItem.createPlayer(playerFactory, internalFactoryListener, internalStateListener, internalErrorListener, internalEventListener);
                Log.d(TAG, "createPlayers - playbackItem.createPlayer");
            }
        }
    }

    /**
     * Only the earlier item is checked for being an ad or swirly; the item being linked is matched
     * by key alone. The first match wins.
     */
    private void linkDuplicateItem(PlaybackItem playbackItem, int i) {
        for (int index = 0; index < i; index++) {
            if (playbackItems.get(index).getSource() != null && !playbackItems.get(index).getSource().isAd() && !playbackItems.get(index).getSource().isSwirly() &&
                    playbackItems.get(index).getKey().equals(playbackItem.getKey())) {
                playbackItem.setLinkedIndex(index);
                return;
            }
        }
    }

    private void initInternal(boolean playOnPrepared, boolean setDisplay) {
        Log.d(TAG, "init - playOnPrepared: " + playOnPrepared + " restoreSurfaceIfPossible: " + setDisplay);

        GenericPlayer player = getCurrentPlayer();

        if (player != null) {
            player.init(playOnPrepared);

            PlayerEvent event = new PlayerEvent(PlayerEvent.Event.INIT, player);
            // The INIT data is true, or false right after a swirly item was skipped; arg1 is the
            // index of the item being initialized.
            internalEventListener.onEvent(event, currentIndex, 0, !swirlyPending);

            swirlyPending = false;
        } else {
            if (playbackItems != null && playbackItems.size() > currentIndex) {
                PlaybackItem pI = playbackItems.get(currentIndex);
                // A current item without a player that is swirly is passed back to playCurrentItem
                // so it gets skipped.
                if (pI != null && pI.getSource() != null && pI.getSource().isSwirly()) {
                    playCurrentItem();
                }
            }
        }

        if (setDisplay) {
            if (surfaceView != null) {
                setDisplay(surfaceView);
            }
        }
    }

    private void releasePlayers(boolean cancel) {
        GenericPlayer player = getCurrentPlayer();
        if (player != null) {
            player.setDisplay(null);
            Source source = getSourceOf(player);
            // Only a cancelling release of a player not yet at END arms pendingRelease, so its
            // coming END is swallowed.
            if (cancel && getPlayerState() != GenericPlayer.State.END) pendingRelease = true;

            // The flag passed is true for ads and for cancels, and otherwise false.
            player.release(source.isAd() || cancel);
        }

        if (cancel) {
            for (PlaybackItem pI : playbackItems) {
                GenericPlayer pL = pI.getPlayer();
                if (pL != null && pL != player) {
                    // Other players are released only while IDLE; any other state is left to
                    // itself.
                    if (pL.getPlayerState() == GenericPlayer.State.IDLE) pL.release(true);
                }
            }

            playbackItems.clear();
        }
    }


    /**
     * Keeps every item up to the current one. Later content items whose non-zero end position is
     * at or before the current position are dropped.
     */
    private void removePlayedItems() {
        // Example: current item at 900000 with later content items ending at 600000 and 900000,
        // both are removed. Ads and items with end 0 after the current one stay.
        long position = playbackItems.get(currentIndex).getPlayer().getCurrentPosition();

        Iterator<PlaybackItem> iter = playbackItems.iterator();
        for (int x = 0; x <= currentIndex; x++) {
            if (iter.hasNext()) iter.next();
        }

        while (iter.hasNext()) {
            PlaybackItem pI = iter.next();

            if (pI.getSource().isAd() || pI.getEndPosition() == 0)
                continue;

            if (pI.getEndPosition() <= position) {
                iter.remove();
            }
        }
    }

    /**
     * Reached report points are sent as WATCHED_PERCENT with the percent in arg1, then removed
     * from the source's list so each is reported once. The scan stops at the first point not yet
     * reached, so later points are only reached if the list is ascending.
     */
    private void reportWatchedPercents(boolean ad) {
        GenericPlayer player = getCurrentPlayer();
        Source source = getSourceOf(player);

        if (player == null || source == null)
            return;

        List<Integer> reportPercent = source.getPercentageReportTimeList();

        if (reportPercent != null) {
            long duration = 0;
            long position = 0;

            if (!ad) {
                duration = player.getDuration();
                position = player.getCurrentPosition();
            }


            Iterator<Integer> iter = reportPercent.iterator();

            while (iter.hasNext()) {
                Integer percentReportPoint = iter.next();
                // Example: duration 200000 and position 110000 give 55 with integer division. For
                // [25, 50, 75, 100], the points 25 and 50 are sent and removed, and the scan
                // returns at 75. With ad true, only 100 is sent and the other points stay.
                if ((!ad && duration > 0 && (100 * position / duration) >= percentReportPoint) || (ad && percentReportPoint == 100)) {
                    VideoAd videoAd = null;
                    if (source instanceof AdSource) {
                        videoAd = ((AdSource) source).getAd();
                    }

                    PlayerEvent playerEvent = new PlayerEvent(PlayerEvent.Event.WATCHED_PERCENT, player);
                    internalEventListener.onEvent(playerEvent, percentReportPoint, 0, videoAd);

                    iter.remove();

                } else if (!ad) {
                    return;
                }
            }
        }
    }

    /**
     * Returns the 1-based position of the ad within its run of consecutive ads; each content item
     * resets the count. Example: in [content, ad1, ad2, content], ad2 gives 2. Returns 0 for
     * non-ads or sources not in the queue.
     */
    private int getAdIndexInBlock(Source ad) {
        if (ad.isAd()) {
            int index = 0;

            for (int i = 0; i < playbackItems.size(); i++) {
                if (playbackItems.get(i).getSource().equals(ad)) {
                    index++;
                    return index;
                } else if (playbackItems.get(i).getSource().isAd()) {
                    index++;
                } else {
                    index = 0;
                }
            }
        }
        return 0;
    }

    /**
     * A non-zero end position on the current item is the point where it is left. Once the
     * player reaches it, played items are pruned and the player is released.
     */
    private boolean advanceIfPositionReached() {
        if (playbackItems != null && currentIndex < playbackItems.size()) {
            PlaybackItem pI = playbackItems.get(currentIndex);
            if (pI == null || pI.getPlayer() == null) {
                return false;
            }
            long position = pI.getPlayer().getCurrentPosition();

            if (pI != null && pI.getEndPosition() != 0 && position >= pI.getEndPosition()) {
                if (pI.getSource() != null && !pI.getSource().isAd()) {
                    removePlayedItems();
                }

                // When the player has run more than a second past the end position, the next
                // content item starts where the player is. Example: with end 600000 and position
                // 601500, the next content item starts at 601500.
                if (position - pI.getEndPosition() > 1000) {
                    for (int x = currentIndex + 1; x < playbackItems.size(); x++) {
                        PlaybackItem pItem = playbackItems.get(x);
                        if (pItem.getSource() != null && !pItem.getSource().isAd()) {
                            pItem.setStartPosition(position);
                            break;
                        }
                    }
                }
                // A release without cancel produces the END that advances to the next item.
                releasePlayers(false);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first item whose player matches. Linked items share a player, so the earlier
     * item's source is returned for them.
     */
    private Source getSourceOf(GenericPlayer currentPlayer) {
        for (PlaybackItem pItem : playbackItems) {
            if (currentPlayer != null && currentPlayer.equals(pItem.getPlayer())) {
                return pItem.getSource();
            }
        }
        return null;
    }

    /**
     * Adds ad lengths from the given ad up to the first content item, so earlier ads of the same
     * block are left out. Example: in [ad1 15000, ad2 20000, content], ad1 gives 35000 and ad2
     * gives 20000.
     */
    private long getAdBlockDuration(AdSource src) {
        long adBlockDuration = 0;

        if (src.isAd()) {
            boolean found = false;

            for (int i = 0; i < playbackItems.size(); i++) {
                if (playbackItems.get(i).getSource().equals(src)) {
                    found = true;
                }

                if (found) {
                    if (!playbackItems.get(i).getSource().isAd()) {
                        break;
                    }

                    adBlockDuration += ((AdSource) playbackItems.get(i).getSource()).getAdLength();
                }

            }
        }
        return adBlockDuration;
    }

    /**
     * Counts the ads in the run of consecutive ads containing the source. The count restarts at
     * each content item before the match and stops at the first content item after it. Example: in
     * [ad, content, ad1, ad2, ad3], ad2 gives 3.
     */
    private int getAdBlockLength(Source source) {
        int length = 0;
        boolean found = false;
        if (source.isAd()) {
            for (int i = 0; i < playbackItems.size(); i++) {
                if (playbackItems.get(i).getSource().equals(source)) {
                    found = true;
                }

                if (playbackItems.get(i).getSource().isAd()) {
                    length++;
                } else {
                    if (found) {
                        break;
                    }
                    length = 0;
                }
            }
        }
        if (found) return length;
        return 0;
    }

    private int computeRemainingHours(long duration, int position) {
        // The long divisions truncate to whole minutes before the floating hour division is
        // rounded up. Example: 5400000 ms gives 90 minutes and then 2 hours, while 59999 ms gives
        // 0.
        return (int) Math.ceil((duration - position) / 1000 / 60 / 60.0);
    }

}
