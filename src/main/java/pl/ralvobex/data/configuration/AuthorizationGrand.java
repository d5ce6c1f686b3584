/*
 * Groups the authorization endpoints read from the configuration JSON, one NavigationParent per
 * operation. Each field maps a JSON key such as "login" or "getSession" to a NavigationParent,
 * whose "1.0" entry gives that operation's url and schemas. A missing key leaves its field null,
 * so callers must check before following the chain.
 */
package pl.ralvobex.data.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthorizationGrand {

    /**
     * The JSON key is "confirmPlusVerification", which is longer than the field name, so the key
     * must be kept if the field is renamed.
     */
    @SerializedName("confirmPlusVerification")
    @Expose
    public NavigationParent confirmVerification;

    @SerializedName("getAllRules")
    @Expose
    public NavigationParent getAllRules;

    @SerializedName("getSession")
    @Expose
    public NavigationParent getSession;

    @SerializedName("login")
    @Expose
    public NavigationParent login;

    @SerializedName("logout")
    @Expose
    public NavigationParent logout;

    public NavigationParent getConfirmVerification() {
        return confirmVerification;
    }

    /**
     * The doubled "Get" comes from a field that already starts with "get", following the usual
     * getter naming.
     */
    public NavigationParent getGetAllRules() {
        return getAllRules;
    }

    public NavigationParent getGetSession() {
        return getSession;
    }

    public NavigationParent getLogin() {
        return login;
    }

    public NavigationParent getLogout() {
        return logout;
    }

    public void setConfirmVerification(NavigationParent confirmVerification) {
        this.confirmVerification = confirmVerification;
    }

    public void setGetAllRules(NavigationParent getAllRules) {
        this.getAllRules = getAllRules;
    }

    public void setGetSession(NavigationParent getSession) {
        this.getSession = getSession;
    }

    public void setLogin(NavigationParent login) {
        this.login = login;
    }

    public void setLogout(NavigationParent logout) {
        this.logout = logout;
    }
}
