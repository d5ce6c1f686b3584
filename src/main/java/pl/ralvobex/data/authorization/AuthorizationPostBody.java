/*
 * Deprecated Gson request body with snake_case keys such as "dev_type" and "dev_imsi". Its four
 * constructors differ only in which fields they fill, and each one sets appVersion to the same
 * fixed string, so the app version is never null unless a setter clears it.
 */
package pl.ralvobex.data.authorization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class AuthorizationPostBody {
    @Expose
    @SerializedName("msisdn")
    public String msisdn;
    @Expose
    @SerializedName("dev_type")
    public String devType;
    @Expose
    @SerializedName("dev_imsi")
    public String devImsi;
    @Expose
    @SerializedName("app_version")
    public String appVersion;
    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName("dev_id")
    public String deviceId;

    /**
     * Device-only form: msisdn, token and deviceId stay null.
     */
    public AuthorizationPostBody(String devType, String devImsi) {
        this.devType = devType;
        this.devImsi = devImsi;
        appVersion = "2.0.16";
    }

    /**
     * Adds the phone number to the device-only form; token and deviceId stay null.
     */
    public AuthorizationPostBody(String msisdn, String devType, String devImsi) {
        this.msisdn = msisdn;
        this.devType = devType;
        this.devImsi = devImsi;
        appVersion = "2.0.16";
    }

    /**
     * Token form: devImsi stays null, and deviceId is sent under the key "dev_id".
     */
    public AuthorizationPostBody(String msisdn, String devType, String token, String deviceId) {
        this.msisdn = msisdn;
        this.devType = devType;
        this.token = token;
        this.deviceId = deviceId;
        appVersion = "2.0.16";
    }

    /**
     * Minimal form with only the device type set; msisdn, devImsi, token and deviceId stay null.
     */
    public AuthorizationPostBody(String devType) {
        this.devType = devType;
        appVersion = "2.0.16";
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDevImsi() {
        return devImsi;
    }

    public String getDevType() {
        return devType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getToken() {
        return token;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDevImsi(String devImsi) {
        this.devImsi = devImsi;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
