package pl.prinodex.flexidataadapter.media;

/**
 * A marked stretch of the material, in milliseconds, keyed by its type in Playback.timelines.
 */
public class Timeline {
    /**
     * Type of the opening stretch; its stop is where the material proper starts.
     */
    public static final String HEAD = "head";

    public int start;
    public int stop;
    public String type;
}
