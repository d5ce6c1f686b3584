/*
 * Pairs a PlaybackItem with a FlexiUtils instance and a thumbnail string so they can be passed
 * together, for example inside MergedVideo. It has no JSON annotations and no logic, and every
 * field is public and replaceable through its setter.
 */
package pl.ralvobex.data.video;

import pl.prinodex.flexidataadapter.media.FlexiUtils;
import pl.prinodex.flexidataadapter.media.PlaybackItem;

public class PlayerObject {
    public PlaybackItem playbackItem;
    public FlexiUtils flexiUtils;
    public String thumbnail;

    /**
     * Stores the three arguments as given, with no null checks.
     */
    public PlayerObject(PlaybackItem playbackItem, FlexiUtils flexiUtils, String thumbnail) {

        this.playbackItem = playbackItem;
        this.flexiUtils = flexiUtils;
        this.thumbnail = thumbnail;
    }

    public FlexiUtils getFlexiUtils() {
        return flexiUtils;
    }

    public PlaybackItem getPlaybackItem() {
        return playbackItem;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setFlexiUtils(FlexiUtils flexiUtils) {
        this.flexiUtils = flexiUtils;
    }

    public void setPlaybackItem(PlaybackItem playbackItem) {
        this.playbackItem = playbackItem;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


}
