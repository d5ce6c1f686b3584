/*
 * Top-level JSON response for configuration: the "id" number plus a "result" object that holds the
 * rest of the tree.
 */
package pl.ralvobex.data.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationResponse {

    /**
     * Comes from the JSON key "result" and is null when the response has no such key.
     */
    @SerializedName("result")
    @Expose
    public ConfigurationResult configurationResult;

    @SerializedName("id")
    @Expose
    public int id;

    public ConfigurationResult getConfigurationResult() {
        return configurationResult;
    }

    public int getId() {
        return id;
    }

    public void setConfigurationResult(ConfigurationResult configurationResult) {
        this.configurationResult = configurationResult;
    }

    public void setId(int id) {
        this.id = id;
    }
}
