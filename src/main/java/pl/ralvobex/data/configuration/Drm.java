/*
 * Holds the DRM license endpoints as two maps. Each entry maps a JSON object key to a License with
 * a url and input and output schemas.
 */
package pl.ralvobex.data.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Drm {

    /**
     * Filled from "getPseudoLicense"; each key of that JSON object becomes a map key, and a
     * missing object leaves the map null.
     */
    @SerializedName("getPseudoLicense")
    @Expose
    public HashMap<String, License> pseudoLicense;

    @SerializedName("getWidevineLicense")
    @Expose
    public HashMap<String, License> widevineLicense;

    public HashMap<String, License> getPseudoLicense() {
        return pseudoLicense;
    }

    public HashMap<String, License> getWidevineLicense() {
        return widevineLicense;
    }

    public void setPseudoLicense(HashMap<String, License> pseudoLicense) {
        this.pseudoLicense = pseudoLicense;
    }

    public void setWidevineLicense(HashMap<String, License> widevineLicense) {
        this.widevineLicense = widevineLicense;
    }
}
