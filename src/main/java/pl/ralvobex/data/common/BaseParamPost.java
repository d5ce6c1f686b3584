/*
 * Holds the common fields sent in a JSON request body, mapped to JSON keys through Gson
 * annotations. It carries a client id, OS text, a nested UserAgentData and a user-agent string,
 * and exposes them through public fields plus getters and setters.
 */
package pl.ralvobex.data.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseParamPost {

    @SerializedName("clientId")
    @Expose
    public String clientId;

    @SerializedName("osInfo")
    @Expose
    public String osInfo = "";

    @SerializedName("userAgentData")
    @Expose
    public UserAgentData userAgentData = new UserAgentData(33);

    /**
     * The Java name differs from the JSON key "ua", so rename the field freely but keep the
     * annotation value.
     */
    @SerializedName("ua")
    @Expose
    public String userAgentString;

    public String getClientId() {
        return clientId;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public UserAgentData getUserAgentData() {
        return userAgentData;
    }

    public String getUserAgentString() {
        return userAgentString;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setUserAgentData(UserAgentData userAgentData) {
        this.userAgentData = userAgentData;
    }

    public void setUserAgentString(String userAgentString) {
        this.userAgentString = userAgentString;
    }
}
