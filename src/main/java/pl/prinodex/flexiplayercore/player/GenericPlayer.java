/*
 * Defines the common contract for every player. It covers lifecycle control (init, play, pause,
 * stop, restart, replay, release), seeking, position and quality queries, and the listener
 * interfaces through which a player reports events, errors, state changes and quality changes.
 * Implementation mirrors the control methods as *Impl counterparts and adds a hook that receives a
 * DefaultPlayerImplementationInterface. Factory is the entry point for asynchronous creation: it
 * hands every input to DefaultPlayerImpl.PlayerCreator, and the player or the failure comes back
 * through PlayerCreationCallback.
 */
package pl.prinodex.flexiplayercore.player;

import android.content.Context;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.sources.Source;
import pl.prinodex.flexiplayercore.player.players.PlayerFactory;


public interface GenericPlayer {

    /**
     * The lifecycle states a player reports through StateListener, together with the Source being
     * played.
     */
    enum State {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED,
        COMPLETED,
        END,
        ERROR,
        RESTART
    }

    interface EventListener {
        /**
         * The PlayerEvent carries the event kind and the emitting player, while arg1, arg2 and obj
         * are extra values whose meaning each emitter decides.
         */
        void onEvent(PlayerEvent event, int arg1, int arg2, Object obj);
    }

    interface ErrorListener {
        void onError(PlayerError error, int arg1, int arg2, Object obj);
    }

    interface StateListener {
        void onStateChanged(State state, Source source);
    }

    /**
     * Works in both directions: it receives quality and audio changes, and it also supplies the
     * default quality, the default audio and the selected quality type.
     */
    interface QualityChangedListener {

        void onQualityChanged(String quality);

        String getDefaultQuality();

        void onAudioChanged(String audio);

        String getDefaultAudio();

        Quality.TYPE getSelectedQualityType();
    }

    /**
     * Initializes player.
     */
    void init(boolean live);

    /**
     * Releases player resources.
     */
    void release(boolean byUser);

    /**
     * Plays opened source.
     */
    void play();

    /**
     * Pauses player playback.
     */
    void pause();

    /**
     * Stops the player.
     */
    void stop();

    /**
     * Restarts player playback.
     */
    void restart();

    /**
     * Replays player playback.
     */
    void replay();

    /**
     * Stops HLS playback.
     */
    void stopHls();

    /**
     * Pauses HLS playback.
     */
    void pauseHls();

    /**
     * Seeks to time position within the player's duration.
     *
     * @param position position to seek
     */
    void seek(long position, boolean live, boolean accurate);

    /**
     * Sets display (Surface View) where player will be rendered.
     */
    void setDisplay(SurfaceView display);

    State getPlayerState();

    long getCurrentPosition();

    long getBufferedPosition();

    long getDuration();

    long getCurrentLiveTimestamp();

    boolean isPlaying();

    boolean isPlayOnPrepared();

    boolean setQuality(Quality currentQuality);

    boolean setLang(Quality currentAudio);

    /**
     * Implementations must return a Quality object even before any quality has been chosen,
     * because callers may rely on a non-null result.
     */
    @NonNull
    Quality getQuality();

    boolean isLive();

    boolean isHls();

    /**
     * The per-player operations behind the public control methods, which take the same inputs
     * minus the live and accurate flags of seek.
     */
    interface Implementation {

        void initImpl();

        void releaseImpl(boolean byUser);

        void playImpl();

        void pauseImpl();

        void stopImpl();

        void restartImpl();

        void replayImpl();

        void seekImpl(long position);

        void setDisplayImpl(SurfaceView display);

        void setPlayerImplementation(DefaultPlayerImplementationInterface playerImplementation);
    }

    /**
     * No player is returned here. It arrives through PlayerCreationCallback, and failures arrive
     * through onCreationFailed.
     */
    class Factory {

        public interface PlayerCreationCallback {

            void onPlayerCreated(GenericPlayer player);

            void onCreationFailed(Exception e);
        }

        /**
         * Forwards every argument unchanged, and the player is delivered later through callback,
         * not returned here.
         */
        public void createPlayer(PlayerFactory factory, Context context, Source source, Quality quality,
                                 Quality.TYPE qualityType, Quality startingAudio, String userAgent, PlayerCreationCallback callback,
                                 StateListener stateListener, ErrorListener errorListener, EventListener eventListener) {
            // A new PlayerCreator is built for each request.
            DefaultPlayerImpl.PlayerCreator ppc = new DefaultPlayerImpl.PlayerCreator();
            ppc.createPlayer(factory, context, source, quality, qualityType, startingAudio, userAgent, callback,
                    stateListener, errorListener, eventListener);
        }
    }
}
