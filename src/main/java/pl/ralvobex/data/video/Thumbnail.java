/*
 * Maps one image entry from JSON under its "size" and "src" keys, as held in the thumbnail and
 * poster lists of the video models.
 */
package pl.ralvobex.data.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Thumbnail implements Serializable {
    @Expose
    @SerializedName("size")
    public Size size;
    @Expose
    @SerializedName("src")
    public String src;

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
