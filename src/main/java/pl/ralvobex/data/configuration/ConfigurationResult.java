/*
 * Collects the three branches of the configuration: forced-update build, reporting settings and
 * service endpoints. Each field is a nested object read by Gson under its own key.
 */
package pl.ralvobex.data.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationResult {

    /**
     * Read from the JSON key "forceUpdate" even though the field is named build, so the returned
     * ConfigBuild carries the build number from that object.
     */
    @SerializedName("forceUpdate")
    @Expose
    public ConfigBuild build;

    @SerializedName("reporting")
    @Expose
    public Reporting reporting;

    @SerializedName("services")
    @Expose
    public RpcService rpcService;

    public ConfigBuild getBuild() {
        return build;
    }

    public Reporting getReporting() {
        return reporting;
    }

    public RpcService getRpcService() {
        return rpcService;
    }

    public void setBuild(ConfigBuild build) {
        this.build = build;
    }

    public void setReporting(Reporting reporting) {
        this.reporting = reporting;
    }

    public void setRpcService(RpcService rpcService) {
        this.rpcService = rpcService;
    }
}
