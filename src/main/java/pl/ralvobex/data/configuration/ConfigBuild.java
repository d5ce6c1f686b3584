/*
 * Wraps a single integer build number, filled from the "forceUpdate" object of the configuration
 * result.
 */
package pl.ralvobex.data.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigBuild {

    @SerializedName("build")
    @Expose
    public int build;

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }
}
