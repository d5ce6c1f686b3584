package pl.ralvobex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common part of the authorization results: the server's message.
 */
public class BaseData {
    @Expose
    @SerializedName("message")
    public String message;

    public String getMessage() {
        return message;
    }
}
