/*
 * Wraps the displayInfo object of a media item in JSON; PrePlayData holds one of these under
 * "mediaItem".
 */
package pl.ralvobex.data.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaItem {

    @Expose
    @SerializedName("displayInfo")
    public DisplayInfo displayInfo;

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(DisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }


}
