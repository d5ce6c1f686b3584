/*
 * Receives the "location" object of a geolocation reply and maps its snake_case JSON keys onto
 * camelCase fields through @SerializedName.
 */
package pl.ralvobex.data.geoIp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Location {

    /**
     * The numeric fields use boxed types, so a missing JSON key leaves the field null. Unboxing
     * that null into an int or a float throws NullPointerException, so check for null before any
     * arithmetic.
     */
    @Expose
    @SerializedName("accuracy_radius")
    public Integer accuracyRadius;

    @Expose
    @SerializedName("latitude")
    public Float latitude;

    @Expose
    @SerializedName("longitude")
    public Float longitude;

    /**
     * timeZone is kept as the raw string from "time_zone"; nothing here parses it.
     */
    @Expose
    @SerializedName("time_zone")
    public String timeZone;

    public Integer getAccuracyRadius() {
        return accuracyRadius;
    }

    public Float getLatitude() {
        return latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setAccuracyRadius(Integer accuracyRadius) {
        this.accuracyRadius = accuracyRadius;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
