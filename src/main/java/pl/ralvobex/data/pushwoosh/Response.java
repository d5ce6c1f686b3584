/*
 * Holds the status code and message that Gson reads from the push registration answer's
 * status_code and status_message keys.
 */
package pl.ralvobex.data.pushwoosh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the push registration request.
 */
public class Response {
    @Expose
    @SerializedName("status_code")
    public int statusCode;
    @Expose
    @SerializedName("status_message")
    public String statusMessage;
}
