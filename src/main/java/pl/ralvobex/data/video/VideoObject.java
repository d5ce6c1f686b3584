/*
 * Maps the nested media record of a recommended item from JSON, each field under a key of the same
 * name. StaffRecommendItemResponse reads it through these getters. Some values replace the item's
 * own, while others fill in only where the item's are empty or null. getObject creates one from
 * the item's fields when the JSON had none. posters and genres are not consulted by the item.
 */
package pl.ralvobex.data.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoObject implements Serializable {

    /**
     * StaffRecommendItemResponse.getId uses this only when it is non-null and non-empty.
     */
    @Expose
    @SerializedName("id")
    public String id;

    /**
     * Whenever an item has an object, this value alone decides the item's media type and its
     * isVod-style checks, even when null.
     */
    @Expose
    @SerializedName("mediaType")
    public String mediaType;

    /**
     * An absent key leaves 0; the item's getCpid returns this in place of its own cpid.
     */
    @Expose
    @SerializedName("cpid")
    public int cpid;

    @Expose
    @SerializedName("ageGroup")
    public int ageGroup;

    /**
     * Returned by the item's getCategory only when the item has no category of its own.
     */
    @Expose
    @SerializedName("category")
    public Category category;

    /**
     * Returned unchanged by the item's getThumbnails when the item has no list, so null can reach
     * callers.
     */
    @Expose
    @SerializedName("thumbnails")
    public ArrayList<Thumbnail> thumbnails;

    @Expose
    @SerializedName("posters")
    public ArrayList<Thumbnail> posters;

    @Expose
    @SerializedName("title")

    public String title;

    /**
     * Used by the item when its own date is empty, and from there parsed in getStartTime.
     */
    @Expose
    @SerializedName("publicationDate")
    public String publicationDate;

    @Expose
    @SerializedName("duration")
    public int duration;

    /**
     * A string here, while the item keeps its own vote as an int; nothing shown converts between
     * them.
     */
    @Expose
    @SerializedName("vote")
    public String vote;

    @Expose
    @SerializedName("description")
    public String description;

    /**
     * OR-ed with the item's own flag in isPublished, so true here makes the item published.
     */
    @Expose
    @SerializedName("published")
    public boolean published;

    @Expose
    @SerializedName("serializationType")
    public String serializationType;


    /**
     * Read by the item only when its own expression is empty.
     */
    @Expose
    @SerializedName("grantExpression")
    public String grantExpression;

    @Expose
    @SerializedName("product")
    public Product product;

    /**
     * Used by the item only when its own reporting is null.
     */
    @Expose
    @SerializedName("reporting")
    public Reporting reporting;

    @Expose
    @SerializedName("originalTitle")
    public String originalTitle;

    @Expose
    @SerializedName("countries")
    public ArrayList<String> countries;

    @Expose
    @SerializedName("genres")
    public ArrayList<String> genres;

    public ArrayList<String> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<String> countries) {
        this.countries = countries;
    }

    public ArrayList<String> getGenres() {
        return genres;
    }

    public void setGenres(ArrayList<String> genres) {
        this.genres = genres;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Reporting getReporting() {
        return reporting;
    }

    public void setReporting(Reporting reporting) {
        this.reporting = reporting;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getCpid() {
        return cpid;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public ArrayList<Thumbnail> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(ArrayList<Thumbnail> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public ArrayList<Thumbnail> getPosters() {
        return posters;
    }

    public void setPosters(ArrayList<Thumbnail> posters) {
        this.posters = posters;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }


    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public String getSerializationType() {
        return serializationType;
    }

    public void setSerializationType(String serializationType) {
        this.serializationType = serializationType;
    }

    public String getGrantExpression() {
        return grantExpression;
    }

    public void setGrantExpression(String grantExpression) {
        this.grantExpression = grantExpression;
    }

    /**
     * The only constructor, taking the three values StaffRecommendItemResponse.getObject copies
     * in; the other fields stay null or 0 until set.
     */
    public VideoObject(String id, int cpid, String mediaType) {
        this.id = id;
        this.cpid = cpid;
        this.mediaType = mediaType;
    }

}
