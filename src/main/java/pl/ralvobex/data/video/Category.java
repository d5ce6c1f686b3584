/*
 * Represents a content category parsed from JSON and shown as a tag item in a multiple-view-type
 * list adapter. Gson fills the exposed fields, while isFav and type carry no annotations and are
 * set by app code after parsing. getViewBinder hands this same instance to a CategoryTagView,
 * which supplies the binding for the adapter.
 */
package pl.ralvobex.data.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vn.fa.adapter.multipleviewtype.DataBinder;
import com.vn.fa.adapter.multipleviewtype.IViewBinder;

import java.io.Serializable;
import java.util.ArrayList;

import pl.ralvobex.view.holder.CategoryTagView;

public class Category implements Serializable, IViewBinder {
    /**
     * The list fields have no initializer, so each is null when its key is missing from the JSON.
     */
    @Expose
    @SerializedName("categoryNamesPath")
    public ArrayList<String> categoryNamesPath;

    @Expose
    @SerializedName("categoryPath")
    public ArrayList<Integer> categoryPath;
    @Expose
    @SerializedName("cpid")
    public int cpid;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("genres")
    public ArrayList<String> genres;
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("keyCategoryId")
    public String keyCategoryId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("reporting")
    public Reporting reporting;
    @Expose
    @SerializedName("thumbnails")
    public ArrayList<Thumbnail> thumbnails;
    public boolean isFav = false;
    public Type type = Type.OTHER;

    public ArrayList<String> getCategoryNamesPath() {
        return categoryNamesPath;
    }

    public ArrayList<Integer> getCategoryPath() {
        return categoryPath;
    }

    public int getCpid() {
        return cpid;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getGenres() {
        return genres;
    }

    public int getId() {
        return id;
    }

    public String getKeyCategoryId() {
        return keyCategoryId;
    }

    public String getName() {
        return name;
    }

    public Reporting getReporting() {
        return reporting;
    }

    public ArrayList<Thumbnail> getThumbnails() {
        return thumbnails;
    }

    public Type getType() {
        return type;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setCategoryNamesPath(ArrayList<String> categoryNamesPath) {
        this.categoryNamesPath = categoryNamesPath;
    }

    public void setCategoryPath(ArrayList<Integer> categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setGenres(ArrayList<String> genres) {
        this.genres = genres;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyCategoryId(String keyCategoryId) {
        this.keyCategoryId = keyCategoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReporting(Reporting reporting) {
        this.reporting = reporting;
    }

    public void setThumbnails(ArrayList<Thumbnail> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Builds a new CategoryTagView on each call, passing this instance itself rather than a copy.
     */
    @Override
    public DataBinder getViewBinder() {
        return new CategoryTagView(this);
    }

    /**
     * Kinds a category can be tagged with; OTHER is the default for any category not reassigned.
     */
    public enum Type{
        TODAY, FAVOURITE, COMPETITIONS, TV_CHANNELS, LIVE, OTHER
    }
}
