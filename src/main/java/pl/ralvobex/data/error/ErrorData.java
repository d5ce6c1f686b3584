package pl.ralvobex.data.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" of a JSON-RPC error: the message meant for the user.
 */
public class ErrorData {
    @Expose
    @SerializedName("userMessage")
    public String userMessage;

    public String getUserMessage() {
        return userMessage;
    }
}
