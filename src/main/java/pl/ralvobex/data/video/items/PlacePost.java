package pl.ralvobex.data.video.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The place in the app that asks for a list ("homepage") and its id.
 */
public class PlacePost {
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("value")
    public String value;

    public PlacePost(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
