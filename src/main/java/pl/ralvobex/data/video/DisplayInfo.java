package pl.ralvobex.data.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "displayInfo" block of a media item: its images.
 */
public class DisplayInfo implements Serializable {
    @Expose
    @SerializedName("thumbnails")
    public ArrayList<Thumbnail> thumbnails;

    public ArrayList<Thumbnail> getThumbnails() {
        return thumbnails;
    }
}
