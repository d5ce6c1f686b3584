/*
 * Top-level weather reply as Gson maps it: the city and its list of daily Forecast entries.
 * forecasts starts null and stays null when the JSON has no "forecasts" key, so callers must check
 * it before iterating.
 */
package pl.ralvobex.data.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import pl.ralvobex.data.local.Cityv2;

public class WeatherResponse {

    @Expose
    @SerializedName("city")
    public Cityv2 city;
    @Expose
    @SerializedName("forecasts")
    public ArrayList<Forecast> forecasts = null;

    public Cityv2 getCity() {
        return city;
    }

    public ArrayList<Forecast> getForecasts() {
        return forecasts;
    }

    public void setCity(Cityv2 city) {
        this.city = city;
    }

    public void setForecasts(ArrayList<Forecast> forecasts) {
        this.forecasts = forecasts;
    }
}
