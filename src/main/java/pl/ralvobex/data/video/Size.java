/*
 * Holds a height and width parsed from JSON, stored as primitive ints that stay 0 when absent.
 */
package pl.ralvobex.data.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Size implements Serializable {
    @Expose
    @SerializedName("height")
    public int height;
    @Expose
    @SerializedName("width")
    public int width;

    /**
     * The getters box the int into an Integer. Passing null to the Integer setters throws
     * NullPointerException when it is unboxed into the field.
     */
    public Integer getHeight() {
        return this.height;
    }

    public Integer getWidth() {
        return this.width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }


}
