/*
 * Request body with device_id, device_os and push_token keys. It is built either with the device
 * id alone or with all three values.
 */
package pl.ralvobex.data.pushwoosh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PostBody {

    @Expose
    @SerializedName("device_id")
    public String deviceId;

    @Expose
    @SerializedName("device_os")
    public String deviceOs;

    @Expose
    @SerializedName("push_token")
    public String pushToken;

    // Leaves deviceOs and pushToken null. Gson's default settings leave null fields out of the
    // serialized JSON, so this form sends only device_id.
    public PostBody(String deviceId) {
        this.deviceId = deviceId;
    }

    public PostBody(String deviceId, String deviceOs, String pushToken) {
        this.deviceId = deviceId;
        this.deviceOs = deviceOs;
        this.pushToken = pushToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
