/*
 * Gson model for one regulation entry: id, name, type, description, agree text, version, two
 * required flags and a list of RegulationSource entries. Each field is named with an m prefix but
 * is read from the plain JSON key given in @SerializedName.
 */
package pl.ralvobex.data.regulation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class RegulationResponse {

    @Expose
    @SerializedName("agreeDescription")
    public String mAgreeDescription;

    @Expose
    @SerializedName("description")
    public String mDescription;

    // mId is a primitive int, so an absent "id" key leaves it 0 instead of null. mVersion behaves
    // the same way as a long.
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("name")
    public String mName;

    // The two flags are boxed Booleans, so a missing key leaves them null. Using getRequired() or
    // getRequiredAnswer() directly in an if statement then throws NullPointerException on
    // unboxing, so check for null or compare with Boolean.TRUE.
    @Expose
    @SerializedName("required")
    public Boolean mRequired;

    @Expose
    @SerializedName("requiredAnswer")
    public Boolean mRequiredAnswer;

    // Null when the reply has no "sources" key. Otherwise it holds the parsed RegulationSource
    // objects in the order they appear in the reply.
    @Expose
    @SerializedName("sources")
    public List<RegulationSource> mSources;

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("version")
    public long mVersion;

    public String getAgreeDescription() {
        return mAgreeDescription;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Boolean getRequired() {
        return mRequired;
    }

    public Boolean getRequiredAnswer() {
        return mRequiredAnswer;
    }

    public List<RegulationSource> getSources() {
        return mSources;
    }

    public String getType() {
        return mType;
    }

    public long getVersion() {
        return mVersion;
    }

    public void setAgreeDescription(String mAgreeDescription) {
        this.mAgreeDescription = mAgreeDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setRequired(Boolean mRequired) {
        this.mRequired = mRequired;
    }

    public void setRequiredAnswer(Boolean mRequiredAnswer) {
        this.mRequiredAnswer = mRequiredAnswer;
    }

    public void setSources(List<RegulationSource> mSources) {
        this.mSources = mSources;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setVersion(long mVersion) {
        this.mVersion = mVersion;
    }
}
