package pl.ralvobex.data.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds reporting settings read from the "redevents" object: portal, service and user-agent
 * strings under keys of the same names. Any key absent from the JSON leaves its field null.
 */
public class RedEvents {

    @SerializedName("portal")
    @Expose
    public String portal;

    @SerializedName("service")
    @Expose
    public String service;

    @SerializedName("userAgent")
    @Expose
    public String userAgent;

    public String getPortal() {
        return portal;
    }

    public String getService() {
        return service;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
