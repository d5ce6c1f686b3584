package pl.prinodex.flexidataadapter.media;

import pl.prinodex.flexistats.dto.MediaId;

/**
 * How much of the material the user has watched so far.
 */
public class WatchedContentData {
    public MediaId mediaId;
    public String lastWatchTime;
    public int lastDuration;
    public double lastPercent;
    public int seenDuration;
    public int seenPercent;
}
