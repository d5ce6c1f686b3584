/*
 * Supplies device details for each event. Class, type and client version are stored as the caller
 * sets them. Model, vendor and OS version are read from android.os.Build on every call and passed
 * through StringUtils.withoutSpaces, and the platform is always "Android".
 */
package pl.prinodex.redeventsclient.Utils;

import android.os.Build;

public class ReDeviceInfo {
    public String devClass;
    public String devType;
    public String clientVersion;

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getDevClass() {
        return this.devClass;
    }

    public String getDevModel() {
        return StringUtils.withoutSpaces(Build.MODEL);
    }

    public String getDevType() {
        return this.devType;
    }

    public String getDevVendor() {
        return StringUtils.withoutSpaces(Build.MANUFACTURER);
    }

    public String getOsVersion() {
        return StringUtils.withoutSpaces(Build.VERSION.RELEASE);
    }

    public String getPlatform() {
        return "Android";
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDevClass(String devClass) {
        this.devClass = devClass;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }
}
