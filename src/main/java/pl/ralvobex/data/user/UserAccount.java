/*
 * Maps a user's account JSON into two optional sub-objects. The native one holds a login and
 * password hash, and the plus one holds an msisdn and uuid. Either is null when its key is absent
 * from the JSON, so callers must check before reading fields. Each class is Serializable so the
 * account can travel inside UserData.
 */
package pl.ralvobex.data.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserAccount implements Serializable {
    @Expose
    @SerializedName("native")
    public Native nativeData;

    @Expose
    @SerializedName("plus")
    public Plus plusData;

    public Native getNativeData() {
        return nativeData;
    }

    public Plus getPlusData() {
        return plusData;
    }

    public void setNativeData(Native nativeData) {
        this.nativeData = nativeData;
    }

    public void setPlusData(Plus plusData) {
        this.plusData = plusData;
    }

    public static class Native implements Serializable {
        @Expose
        @SerializedName("login")
        public String login;
        /**
         * Holds whatever hash the JSON supplies; nothing here computes or checks it.
         */
        @Expose
        @SerializedName("passwordHash")
        public String passwordHash;

        public String getLogin() {
            return login;
        }

        public String getPasswordHash() {
            return passwordHash;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public void setPasswordHash(String passwordHash) {
            this.passwordHash = passwordHash;
        }
    }

    public static class Plus implements Serializable {
        @Expose
        @SerializedName("msisdn")
        public String msisdn;
        @Expose
        @SerializedName("uuid")
        public String uuid;

        public String getMsisdn() {
            return msisdn;
        }

        public String getUuid() {
            return uuid;
        }

        public void setMsisdn(String msisdn) {
            this.msisdn = msisdn;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
