/*
 * Contract a backend codes against: playback commands, state getters and setters, event and error
 * posting, HLS pause and stop, quality and audio-language selection, and access to context, user
 * agent and the player handler.
 */
package pl.prinodex.flexiplayercore.player;

import android.content.Context;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import pl.prinodex.flexidata.quality.Quality;

/**
 * What a player backend (GenericPlayer.Implementation) gets from DefaultPlayerImpl: the commands it
 * forwards to the control thread, the events and errors it posts on the event thread, and the
 * shared state and HLS proxy.
 */
public interface DefaultPlayerImplementationInterface {

    void init(boolean playOnPrepared);

    void play();

    void replay();

    void pause();

    void stop();

    void release(boolean byUser);

    void restart();

    void seek(long position, boolean restart, boolean seekToPrevKey);

    void setDisplay(SurfaceView surfaceView);

    GenericPlayer.State getPlayerState();

    void setVolumeControlStream();

    void requestAudioFocus();

    /**
     * The five postEventOrError overloads differ only in which of code, type and message accompany
     * the PlayerData.
     */
    void postEventOrError(PlayerData playerData);

    void postEventOrError(PlayerData playerData, int code);

    void postEventOrError(PlayerData playerData, int code, Object message);

    void postEventOrError(PlayerData playerData, Object message);

    void postEventOrError(PlayerData playerData, int code, int type, Object message);

    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();

    long getCurrentLiveTimestamp();

    String getCurrentUrl();

    void setPlayerState(@NonNull GenericPlayer.State newState);

    void releaseImpl();

    boolean isHls();

    void pauseHls();

    void stopHls();

    boolean isCurrentStateOk(boolean strict);

    boolean isLive();

    boolean isPlaying();

    boolean isPlayOnPrepared();

    /**
     * Declared non-null, unlike the starting audio, quality and type getters below.
     */
    @NonNull
    Quality getQuality();

    Quality getStartingAudio();

    Quality getStartingQuality();

    Quality.TYPE getStartingType();

    /**
     * setQuality and setLang both take a Quality, so audio languages travel as Quality values too.
     */
    boolean setQuality(Quality quality);

    boolean setLang(Quality quality);

    Context getContext();

    String getUserAgent();

    PlayerHandler getPlayerHandler();
}
