/*
 * Holds one recommended media entry parsed from JSON, plus screen and list state set by the app,
 * and answers queries by merging its own fields with an optional nested VideoObject. Most getters
 * read the own field first and fall back to object. getMediaType and getCpid instead prefer object
 * whenever it exists, and getId prefers a non-empty object id. getObject builds and stores an
 * object from the own fields when none is set, which changes what those fallbacks return
 * afterwards. The media-type checks, getStartTime and getValidType all run on top of these merged
 * getters.
 */
package pl.ralvobex.data.video;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pl.ralvobex.data.questionnaire.Question;
import pl.ralvobex.utils.DateUtil;

public class StaffRecommendItemResponse implements Serializable , Cloneable {
    /**
     * What getValidType returns: TYPE_NONE means the start time passed unpublished,
     * TYPE_NOT_STARTED not started, TYPE_STARTING published.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_NOT_STARTED = 0;
    public static final int TYPE_STARTING = 1;

    public enum ScreenType {
        HOME, SUB_CATEGORY, FAVORITE
    }

    /**
     * Returned by getId only when object has no non-empty id.
     */
    public String id;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("name")
    @Expose
    public String name;
    public int vote;
    public int progressPlayed;
    public Question question = null;
    /**
     * Defaults to SUB_CATEGORY until setScreenType is called.
     */
    public ScreenType screenType = ScreenType.SUB_CATEGORY;
    public boolean isFav = false;
    public boolean isNomoreItem = false;

    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("mediaType")
    @Expose
    public String mediaType;
    @SerializedName("validFrom")
    @Expose
    public String validFrom;
    @SerializedName("validTo")
    @Expose
    public String validTo;
    @SerializedName("thumbnails")
    @Expose
    public ArrayList<Thumbnail> thumbnails;
    /**
     * Filled from the JSON key "value", not "url"; the "url" key goes to mContestUrl instead.
     */
    @SerializedName("value")
    @Expose
    public String url;
    public String originalTitle;
    public String shortLink;
    public Product product;
    public Reporting reporting;
    public int ageGroup;
    public String title;
    public String publicationDate;
    public int duration;
    public boolean published;
    public String serializationType;
    /**
     * Primitive, so an absent value is 0; getCpid ignores it whenever object is set.
     */
    public int cpid;
    public String grantExpression;
    public Category category;
    public List<String> countries;
    public int tmp_cat_id;

    /**
     * Nested record from the "object" key; many getters below either prefer it or fall back to it,
     * and getObject creates it lazily when absent.
     */
    @Expose
    @SerializedName("object")
    public VideoObject object;

    /**
     * A single string kept apart from the thumbnails list; nothing here derives one from the
     * other.
     */
    public String thumbnail;

    public List<String> getCountries() {
        return countries;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    @Expose
    @SerializedName("url")
    public String mContestUrl;

    public String getContestUrl() {
        return mContestUrl;
    }

    public void setContestUrl(String contestUrl) {
        mContestUrl = contestUrl;
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }

    public int getProgressPlayed() {
        return progressPlayed;
    }

    public void setProgressPlayed(int progressPlayed) {
        this.progressPlayed = progressPlayed;
    }

    /**
     * Leaves id, type, cpid and the other own fields unset, so most getters answer from object;
     * url fills the slot that JSON "value" would.
     */
    public StaffRecommendItemResponse(VideoObject object, String url, String mediaType) {
        this.object = object;

        this.url = url;
        this.mediaType = mediaType;
    }

    /**
     * The own category wins; null comes back only when it is missing and object is absent or has
     * no category itself.
     */
    public Category getCategory() {
        if (category != null) {
            return category;
        } else if (object != null) {
            return object.getCategory();
        }
        return null;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;

    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    /**
     * Leaves every field at its declared default, so screenType is SUB_CATEGORY and object is
     * null.
     */
    public StaffRecommendItemResponse() {
    }

    /**
     * An object id that is null or "" falls back to the own id, so object id "" with own id "42"
     * yields "42".
     */
    public String getId() {
        if (object != null && object.getId() != null && object.getId().length() > 0) {
            return object.getId();
        } else {
            return id;
        }

    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public boolean isNomoreItem() {
        return isNomoreItem;
    }

    public void setNomoreItem(boolean nomoreItem) {
        isNomoreItem = nomoreItem;
    }

    public ArrayMap<String, Boolean> getCustomData() {
        return new ArrayMap<>();
    }

    public void setCustomData(ArrayMap<String, Boolean> data) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVote() {
        return vote;
    }

    // TYPE_STARTING when published, TYPE_NONE when the given start time has already passed,
    // TYPE_NOT_STARTED otherwise
    public int getValidType(long validFromTime) {
        // The comparison is strict, so a start time equal to now still returns TYPE_NOT_STARTED.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // isPublished can be true through object alone, and then the time is not consulted.
        if (isPublished()) {
            return TYPE_STARTING;
        } else {
            // Example: unpublished, validFromTime 1000 ms and now 2000 ms gives TYPE_NONE;
            // validFromTime 3000 ms gives TYPE_NOT_STARTED.
            if (currentTime > validFromTime) {
                return TYPE_NONE;
            } else {
                return TYPE_NOT_STARTED;
            }
        }
    }

    /**
     * Parses the merged publication date, possibly taken from object. An empty date and a -1 parse
     * result both yield 0, so callers can't tell a missing date from an unparsable one.
     */
    public long getStartTime() {
        long current = 0;
        if (!TextUtils.isEmpty(getPublicationDate())) {
            long date = DateUtil.isoTimeToLong(getPublicationDate());
            if (date != -1) {
                current = date;
            }
        }
        return current;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * While object exists, its media type is returned even when null, with no fallback to
     * mediaType or type. Otherwise mediaType is used, then type. The result drives isVod, isLive
     * and the other checks below.
     */
    public String getMediaType() {
        if (object != null) {
            return object.getMediaType();
        }
        return mediaType != null ? mediaType : type;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    /**
     * The own list wins even if empty. With no object, a new empty list is returned, but object's
     * list is passed through as is and may be null.
     */
    public ArrayList<Thumbnail> getThumbnails() {
        if (thumbnails != null) {
            return thumbnails;
        } else if (object == null) {
            return new ArrayList<>();
        } else {
            return object.getThumbnails();
        }
    }

    public void setThumbnails(ArrayList<Thumbnail> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public String getShortLink() {
        return shortLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * The own reporting wins when non-null; object is read only when it is missing.
     */
    public Reporting getReporting() {
        if (reporting == null && object != null) {
            return object.getReporting();
        } else {
            return reporting;
        }

    }

    public void setReporting(Reporting reporting) {
        this.reporting = reporting;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * An empty string counts as missing. The object's date is then used when an object exists.
     */
    public String getPublicationDate() {
        if (TextUtils.isEmpty(publicationDate) && object != null) {
            return object.getPublicationDate();
        }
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

    /**
     * Falls back to the object's flag only when an object already exists; no object is built here.
     */
    public boolean isPublished() {
        return published || (object != null && object.isPublished());
    }

    public int getTmp_cat_id() {
        return tmp_cat_id;
    }

    public void setTmp_cat_id(int tmp_cat_id) {
        this.tmp_cat_id = tmp_cat_id;
    }

    public String getSerializationType() {
        return serializationType;
    }

    public void setSerializationType(String serializationType) {
        this.serializationType = serializationType;
    }

    /**
     * object's cpid wins whenever object exists, so setCpid shows no effect through this getter
     * once object is set or built.
     */
    public int getCpid() {
        if (object != null) {
            return object.getCpid();
        }
        return cpid;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    // Builds the video object from this item's own fields when none was supplied
    public VideoObject getObject() {
        // Once built, object is stored, so repeated calls return the same instance.
        if (object != null) return object;

        // Snapshots the own fields now; later setters on this item don't reach the object. The
        // built object has no thumbnails or publication date. After this call, getThumbnails with
        // no own list returns null instead of an empty list, and getPublicationDate with an empty
        // own date returns null.
        object = new VideoObject(id, cpid, mediaType != null ? mediaType : type);
        object.setProduct(product);
        object.setReporting(reporting);
        object.setAgeGroup(ageGroup);
        object.setCategory(category);
        object.setTitle(title);

        return object;
    }

    public void setObject(VideoObject object) {
        this.object = object;
    }



    /**
     * An empty own expression counts as missing; null comes back when there is no object either.
     */
    public String getGrantExpression() {
        if (!TextUtils.isEmpty(grantExpression)) {
            return grantExpression;
        } else if (object != null) {
            return object.getGrantExpression();
        }
        return null;
    }

    public void setGrantExpression(String grantExpression) {
        this.grantExpression = grantExpression;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    /**
     * The match is case-insensitive, so "VOD" counts; a null media type makes each of these checks
     * false.
     */
    public boolean isVod() {
        return getMediaType() != null && "vod".equalsIgnoreCase(getMediaType());
    }

    public boolean isLive() {
        return getMediaType() != null && "live".equalsIgnoreCase(getMediaType());
    }

    public boolean isTv() {
        return getMediaType() != null && "tv".equalsIgnoreCase(getMediaType());
    }

    public boolean isUrl() {
        return getMediaType() != null && "url".equalsIgnoreCase(getMediaType());
    }

    public boolean isContest() {
        return getMediaType() != null && "contest".equalsIgnoreCase(getMediaType());
    }

    /**
     * super.clone copies field values only, so the copy shares object, the lists, product and the
     * other references with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
