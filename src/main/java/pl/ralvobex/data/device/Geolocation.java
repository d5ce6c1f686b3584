package pl.ralvobex.data.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Credentials of the geolocation service, sent with the device configuration.
 */
public class Geolocation {
    @Expose
    @SerializedName("user")
    public String user;
    @Expose
    @SerializedName("pass")
    public String pass;

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }
}
