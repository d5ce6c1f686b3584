/*
 * Gson model of the reverse-geocoding answer. results starts as an empty list, so a reply without
 * it still yields a list.
 */
package pl.ralvobex.data.geoIp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the reverse geocoding request.
 */
public class GeoCoding {
    @Expose
    @SerializedName("results")
    public List<Result> results = new ArrayList<>();

    public List<Result> getResults() {
        return results;
    }
}
