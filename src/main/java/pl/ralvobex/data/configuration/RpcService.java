package pl.ralvobex.data.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Joins the service groups under the configuration's "services" key: auth endpoints, DRM license
 * maps and navigation endpoints. A request url is found by walking down from here, for example
 * auth, then login, then the "1.0" entry, then its url. Any missing object along that path leaves
 * a null in the chain.
 */
public class RpcService {

    @SerializedName("auth")
    @Expose
    public AuthorizationGrand authorizationGrand;

    @SerializedName("drm")
    @Expose
    public Drm drm;

    @SerializedName("navigation")
    @Expose
    public NavigationGrand navigationGrand;

    public AuthorizationGrand getAuthorizationGrand() {
        return authorizationGrand;
    }

    public Drm getDrm() {
        return drm;
    }

    public NavigationGrand getNavigationGrand() {
        return navigationGrand;
    }

    public void setAuthorizationGrand(AuthorizationGrand authorizationGrand) {
        this.authorizationGrand = authorizationGrand;
    }

    public void setDrm(Drm drm) {
        this.drm = drm;
    }

    public void setNavigationGrand(NavigationGrand navigationGrand) {
        this.navigationGrand = navigationGrand;
    }
}
