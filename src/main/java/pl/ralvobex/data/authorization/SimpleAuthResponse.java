/*
 * Serializable Gson holder for an integer status code and two text fields read from
 * "statusDescription" and "statusUserMessage".
 */
package pl.ralvobex.data.authorization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleAuthResponse implements Serializable{
    /**
     * Starts at -1 because Gson builds the object through the implicit no-argument constructor, so
     * when "status" is absent the value stays -1 and can be told apart from a real 0.
     */
    @SerializedName("status")
    @Expose
    public int statusCode = -1;

    @SerializedName("statusDescription")
    @Expose
    public String statusDescription;

    @SerializedName("statusUserMessage")
    @Expose
    public String statusUserMessage;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getStatusUserMessage() {
        return statusUserMessage;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setStatusUserMessage(String statusUserMessage) {
        this.statusUserMessage = statusUserMessage;
    }
}
