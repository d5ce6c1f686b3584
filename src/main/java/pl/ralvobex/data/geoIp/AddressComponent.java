/*
 * Gson model of one address part: its short name and the type tags that say which part it is.
 */
package pl.ralvobex.data.geoIp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a geocoded address ("locality", "country", ...).
 */
public class AddressComponent {
    @Expose
    @SerializedName("short_name")
    public String shortName;
    /**
     * Starts empty, so a reply without a "types" entry gives an empty list rather than null.
     */
    @Expose
    @SerializedName("types")
    public List<String> types = new ArrayList<>();

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
