/*
 * Holds a title and a category path string parsed from the "gprism" entry of a Reporting object.
 * It has no logic beyond accessors.
 */
package pl.ralvobex.data.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gprism implements Serializable {
    @Expose
    @SerializedName("categoryPath")
    public String categoryPath;
    @Expose
    @SerializedName("title")
    public String title;

    public String getCategoryPath() {
        return categoryPath;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
