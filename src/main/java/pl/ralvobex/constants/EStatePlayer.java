package pl.ralvobex.constants;

/**
 * Which of the player's previous / next buttons are enabled.
 */
public enum EStatePlayer {
    ENABLE_PREV,
    ENABLE_NEXT,
    ENABLE_BOTH,
    DISABLE_BOTH
}
