/*
 * Gson holder that pairs a "key" string with the SensorData entries parsed from the "values"
 * array.
 */
package pl.ralvobex.data.air;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SensorDataResponse {
    @SerializedName("key")
    @Expose
    public String key;
    /**
     * Stays null, not empty, when the JSON has no "values" key, so check for null before
     * iterating.
     */
    @SerializedName("values")
    @Expose
    public ArrayList<SensorData> values;

    public String getKey() {
        return key;
    }

    public ArrayList<SensorData> getValues() {
        return values;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValues(ArrayList<SensorData> values) {
        this.values = values;
    }
}
