/*
 * Describes one license endpoint: its url and the names of its input and output schemas, read from
 * JSON keys with the same names. It has the same fields as NavigationChild but is a separate type
 * used by the DRM maps.
 */
package pl.ralvobex.data.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class License {

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("inputSchema")
    @Expose
    public String inputSchema;

    @SerializedName("outputSchema")
    @Expose
    public String outputSchema;

    public String getInputSchema() {
        return inputSchema;
    }

    public String getOutputSchema() {
        return outputSchema;
    }

    public String getUrl() {
        return url;
    }

    public void setInputSchema(String inputSchema) {
        this.inputSchema = inputSchema;
    }

    public void setOutputSchema(String outputSchema) {
        this.outputSchema = outputSchema;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
