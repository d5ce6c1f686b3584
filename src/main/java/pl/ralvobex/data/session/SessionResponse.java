/*
 * Models a session reply deserialized by Gson: a status code and description, the session with its
 * key expiry, the user, device, access groups and an external token. isSessionExpired and
 * isSessionValid are the only logic; they combine the nested SessionData expiry with the top-level
 * status. Every other member is a public field with a plain getter and setter.
 */
package pl.ralvobex.data.session;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import pl.ralvobex.data.common.DeviceIdData;
import pl.ralvobex.data.user.UserData;

public class SessionResponse implements Serializable {
    public static final String TAG = "SessionResponse";

    @Expose
    @SerializedName("accessGroup")
    public List<String> accessGroup;
    @Expose
    @SerializedName("device")
    public Device device;
    @Expose
    @SerializedName("externalAuthToken")
    public String externalAuthToken;
    /**
     * Typed as Object, so Gson fills it with the generic maps, lists or primitives the JSON holds
     * rather than a dedicated class.
     */
    @Expose
    @SerializedName("parentalControls")
    public Object parentalControls;
    @Expose
    @SerializedName("session")
    public SessionData session;
    /**
     * Defaults to -1 because the class has an implicit no-arg constructor, so the initializer
     * runs. A reply without a "status" key therefore never passes isSessionValid, which requires
     * 0.
     */
    @Expose
    @SerializedName("status")
    public int status = -1;
    @Expose
    @SerializedName("statusDescription")
    public String statusDescription;
    @Expose
    @SerializedName("user")
    public UserData user;

    public List<String> getAccessGroup() {
        return this.accessGroup;
    }

    public Device getDevice() {
        return this.device;
    }

    public String getExternalAuthToken() {
        return this.externalAuthToken;
    }

    public Object getParentalControls() {
        return this.parentalControls;
    }

    public SessionData getSession() {
        return this.session;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStatusDescription() {
        return this.statusDescription;
    }

    public UserData getUser() {
        return this.user;
    }


    /**
     * Returns true when session or its expiry is missing, treating absent data as expired.
     * Otherwise it compares the expiry with the current time in whole seconds (millis / 1000). For
     * example, with now at 1000 and an expiry of 999 it returns true. An expiry of exactly 1000
     * still counts as unexpired because the test is a strict less-than.
     */
    public boolean isSessionExpired() {
        if (session == null) {
            return true;
        }
        Long keyExpirationTime = session.getKeyExpirationTime();
        if (keyExpirationTime == null) {
            return true;
        }
        long timeNow = Calendar.getInstance().getTimeInMillis() / 1000;
        // Logs the seconds since expiry: a positive value means already expired, a negative one
        // means time left.
        Log.d(TAG, "isSessionExpired: " + (timeNow - keyExpirationTime));
        return keyExpirationTime < timeNow;
    }

    /**
     * Requires both an unexpired key and a status of exactly 0; the default -1 or any other code
     * makes the session invalid.
     */
    public boolean isSessionValid() {
        return !isSessionExpired() && status == 0;
    }

    public void setAccessGroup(List<String> accessGroup) {
        this.accessGroup = accessGroup;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setExternalAuthToken(String externalAuthToken) {
        this.externalAuthToken = externalAuthToken;
    }

    public void setParentalControls(Object parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setSession(SessionData session) {
        this.session = session;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setUser(UserData user) {
        this.user = user;
    }


    /**
     * Device entry of the reply; its JSON "id" key is mapped to a DeviceIdData object in the
     * deviceIdData field.
     */
    public static class Device implements Serializable {
        @Expose
        @SerializedName("id")
        public DeviceIdData deviceIdData;
        @Expose
        @SerializedName("type")
        public String type;

        public DeviceIdData getDeviceIdData() {
            return this.deviceIdData;
        }

        public String getType() {
            return this.type;
        }

        public void setDeviceIdData(DeviceIdData deviceIdData) {
            this.deviceIdData = deviceIdData;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
