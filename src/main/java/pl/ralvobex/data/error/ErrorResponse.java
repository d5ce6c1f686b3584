/*
 * Gson model of a JSON-RPC error: a numeric code, a text message, and a data object that holds the
 * message meant for the user. Gson fills the fields, and the getters only read them.
 */
package pl.ralvobex.data.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of a JSON-RPC 2.0 response.
 */
public class ErrorResponse {
    @Expose
    @SerializedName("code")
    public int code;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("data")
    public ErrorData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ErrorData getData() {
        return data;
    }
}
