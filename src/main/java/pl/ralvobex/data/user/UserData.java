/*
 * Describes the user returned with a session: id, sex, whether a PIN is set, and the nested
 * UserAccount. Gson fills it from the "user" key of SessionResponse.
 */
package pl.ralvobex.data.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserData implements Serializable {
    @Expose
    @SerializedName("account")
    public UserAccount account;
    /**
     * A primitive boolean, so a missing "hasPin" key leaves it false rather than null.
     */
    @Expose
    @SerializedName("hasPin")
    public boolean hasPin;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("sex")
    public String sex;

    public UserAccount getAccount() {
        return account;
    }

    public String getId() {
        return id;
    }

    public String getSex() {
        return sex;
    }

    public boolean isHasPin() {
        return hasPin;
    }


    public void setAccount(UserAccount account) {
        this.account = account;
    }

    public void setHasPin(boolean hasPin) {
        this.hasPin = hasPin;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setSex(String sex) {
        this.sex = sex;
    }

}
