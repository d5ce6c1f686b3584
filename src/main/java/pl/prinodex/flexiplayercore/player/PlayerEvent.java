/*
 * Event payload passed to EventListener.onEvent: it tags a PlayerData with one Event kind and the
 * emitting player. The kinds cover ad-break boundaries (pre, mid and post roll, each with a block
 * variant), lifecycle steps, seeking, quality and audio changes, and progress updates such as
 * positions and watched percentage.
 */
package pl.prinodex.flexiplayercore.player;

public class PlayerEvent extends PlayerData {

    public enum Event {
        BEGIN_DRM,
        BEGIN_MID_ROLL,
        BEGIN_MID_ROLL_BLOCK,
        BEGIN_POST_ROLL_BLOCK,
        BEGIN_POST_ROLL,
        BEGIN_PRE_ROLL_BLOCK,
        BEGIN_PRE_ROLL,
        BUFFERING,
        CHANGE_QUALITY,
        CHANGE_AUDIO,
        CONTACT,
        CYCLE,
        END_MID_ROLL,
        END_MID_ROLL_BLOCK,
        END_POST_ROLL_BLOCK,
        END_POST_ROLL,
        END_PRE_ROLL_BLOCK,
        END_PRE_ROLL,
        FIRST_FRAME_PLAYED,
        FIRST_FRAME_PROPER_MATERIAL,
        FIRST_PLAY,
        INIT,
        MEDIA_PLAYER_INFO,
        NEXT_MATERIAL,
        ON_EMITTED,
        PAUSE,
        PLAY,
        PLAYBACK_COMPLETED,
        PLAYBACK_COMPLETED_LAST_ELEMENT,
        PLAYERS_CREATED,
        QUALITIES_AVAILABLE,
        RESTART,
        SEEK,
        SEEK_COMPLETED,
        SHOW_SWIRLY,
        STOP,
        UPDATE_POSITION,
        VIDEO_SIZE_CHANGED,
        WATCHED_PERCENT
    }

    public Event event;

    /**
     * Only the player is set here; source and statistics remain null until set through the
     * PlayerData setters.
     */
    public PlayerEvent(Event event, GenericPlayer player) {
        this.event = event;
        this.player = player;
    }

    public Event getEvent() {
        return event;
    }
}
