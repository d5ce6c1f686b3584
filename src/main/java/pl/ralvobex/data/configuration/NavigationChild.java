package pl.ralvobex.data.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds one versioned endpoint entry: the url to call and its input and output schema names. The
 * three fields come from the same-named JSON keys, and any missing key leaves its field null.
 */
public class NavigationChild {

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
