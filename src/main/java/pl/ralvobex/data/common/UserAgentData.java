/*
 * Describes the client to the server as a JSON object whose keys are set by the @SerializedName
 * values. The constructor fills every field with fixed defaults and only the build number varies.
 * Callers can then change any field through its setter before the object is serialized.
 */
package pl.ralvobex.data.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAgentData {

    @SerializedName("application")
    @Expose
    public String application;

    @SerializedName("build")
    @Expose
    public int build;

    @SerializedName("deviceType")
    @Expose
    public String deviceType;

    @SerializedName("os")
    @Expose
    public String os;

    @SerializedName("osInfo")
    @Expose
    public String osInfo;

    @SerializedName("player")
    @Expose
    public String player;

    @SerializedName("portal")
    @Expose
    public String portal;

    /**
     * The JSON key is all lower case "widevine", while the Java name and its accessors use
     * "WideVine".
     */
    @SerializedName("widevine")
    @Expose
    public boolean wideVine;

    /**
     * Sets all eight fields: build from the argument, six strings to fixed values with osInfo left
     * empty, and widevine to true. There is no no-argument constructor, so Gson may create
     * instances while reading JSON without running this code. In that case any key absent from the
     * JSON stays null, 0 or false instead of taking these defaults.
     */
    public UserAgentData(int build) {
        this.build = build;
        portal = "ralvobex";
        deviceType = "mobile";
        application = "native";
        player = "flexi";
        os = "android";
        osInfo = "";
        wideVine = true;
    }

    public String getApplication() {
        return application;
    }

    public int getBuild() {
        return build;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOs() {
        return os;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public String getPlayer() {
        return player;
    }

    public String getPortal() {
        return portal;
    }

    public boolean isWideVine() {
        return wideVine;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setWideVine(boolean wideVine) {
        this.wideVine = wideVine;
    }
}
