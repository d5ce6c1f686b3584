package pl.ralvobex.constants;

/**
 * The option panels of the video player.
 */
public enum VodOptions {
    SHARE,
    INFO,
    QUALITY,
    FONT_SIZE
}
