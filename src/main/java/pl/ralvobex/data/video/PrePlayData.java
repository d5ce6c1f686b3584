/*
 * Maps JSON with a "mediaItem" key to a MediaItem, through which displayInfo is the only other
 * data reached.
 */
package pl.ralvobex.data.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrePlayData {

    @Expose
    @SerializedName("mediaItem")
    public MediaItem mediaItem;

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

}
