/*
 * Extends BaseData with a device IMSI, a device type and a token, read from the keys "dev_imsi",
 * "dev_type" and "token"; the first two use the same keys that AuthorizationPostBody sends.
 */
package pl.ralvobex.data.authorization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.ralvobex.data.BaseData;

public class TokenResponse extends BaseData{

    @SerializedName("dev_imsi")
    @Expose
    public String devImsi;

    @SerializedName("dev_type")
    @Expose
    public String devType;

    /**
     * Stays null when the response has no "token" key.
     */
    @SerializedName("token")
    @Expose
    public String token;

    public String getDevImsi() {
        return devImsi;
    }

    public String getDevType() {
        return devType;
    }

    public String getToken() {
        return token;
    }

    public void setDevImsi(String devImsi) {
        this.devImsi = devImsi;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
