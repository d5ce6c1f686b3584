/*
 * Gson model of one sensor reading: a date kept as text and a float value. Only the value has a
 * getter.
 */
package pl.ralvobex.data.air;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reading of an air-quality sensor.
 */
public class SensorData {
    @Expose
    @SerializedName("date")
    public String date;
    @Expose
    @SerializedName("value")
    public float value;

    public float getValue() {
        return value;
    }
}
