package pl.prinodex.flexidataadapter.media;

/**
 * An ad placement: its id and its position (e.g. "preroll").
 */
public class Placement {
    public String id;
    public String position;
}
