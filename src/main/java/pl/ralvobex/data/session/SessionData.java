/*
 * Holds the session id, key and key expiry time read from JSON. SessionResponse reads the expiry
 * to decide whether the session has run out.
 */
package pl.ralvobex.data.session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SessionData implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("key")
    public String key;
    /**
     * Compared against the current time in whole seconds, so it is read as epoch seconds. It is a
     * boxed Long so a missing value stays null, which isSessionExpired treats as expired.
     */
    @Expose
    @SerializedName("keyExpirationTime")
    public Long keyExpirationTime;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public Long getKeyExpirationTime() {
        return keyExpirationTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyExpirationTime(Long keyExpirationTime) {
        this.keyExpirationTime = keyExpirationTime;
    }

}
