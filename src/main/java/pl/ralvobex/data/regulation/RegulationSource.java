/*
 * One entry of a regulation's "sources" array, keeping its "type" and "url" strings as given.
 * Either field stays null when its key is missing from the reply.
 */
package pl.ralvobex.data.regulation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class RegulationSource {

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("url")
    public String mUrl;

    public String getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
