package pl.ralvobex.data.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the reporting section of the configuration, whose only mapped key "redevents" is read into
 * a RedEvents object.
 */
public class Reporting {

    @SerializedName("redevents")
    @Expose
    public RedEvents redEvents;

    public RedEvents getRedEvents() {
        return redEvents;
    }

    public void setRedEvents(RedEvents redEvents) {
        this.redEvents = redEvents;
    }
}
