/*
 * Gson body for authentication data: a provider name plus either a session token or a phone number
 * with a device id, and the constructor chosen decides which is filled. LogoutPostBody wraps it
 * under the key "authData".
 */
package pl.ralvobex.data.authorization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.ralvobex.data.common.DeviceIdData;

public class AuthData {
    @Expose
    @SerializedName("authProvider")
    public String authProvider;
    @Expose
    @SerializedName("sessionToken")
    public String sessionToken;
    @Expose
    @SerializedName("msisdn")
    public String msisdn;
    @Expose
    @SerializedName("deviceId")
    public DeviceIdData deviceIdData;

    /**
     * Token form: msisdn and deviceIdData stay null, and Gson leaves null fields out of the JSON
     * under its default settings.
     */
    public AuthData(String authProvider, String sessionToken) {
        this.authProvider = authProvider;
        this.sessionToken = sessionToken;
    }


    public AuthData(String authProvider, String msisdn, DeviceIdData deviceIdData) {
        this.authProvider = authProvider;
        this.msisdn = msisdn;
        this.deviceIdData = deviceIdData;
        // Set to null so this form sends the phone number and device id without a session token.
        sessionToken = null;
    }

    public String getAuthProvider() {
        return authProvider;
    }

    public DeviceIdData getDeviceIdData() {
        return deviceIdData;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setAuthProvider(String authProvider) {
        this.authProvider = authProvider;
    }

    public void setDeviceIdData(DeviceIdData deviceIdData) {
        this.deviceIdData = deviceIdData;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
