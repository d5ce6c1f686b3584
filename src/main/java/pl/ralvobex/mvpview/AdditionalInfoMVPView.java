/*
 * View contract for the weather, air-quality, city and name-day panels that HomeMVPView and
 * SplashMVPView both extend. Weather and sensor-index results carry a fromCache flag, so the view
 * can tell cached data from fresh data.
 */
package pl.ralvobex.mvpview;

import java.util.ArrayList;
import java.util.List;

import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.air.SensorIndexResponse;
import pl.ralvobex.data.local.Cityv2;
import pl.ralvobex.data.local.Sensor;
import pl.ralvobex.data.weather.WeatherResponse;

public interface AdditionalInfoMVPView extends MVPNetworkView {

    void showWeather(WeatherResponse weather, boolean fromCache);

    void showSensorIndex(SensorIndexResponse sensorIndex, boolean fromCache);

    void showAirQuality(ArrayList<Sensor> data);

    void onCitiesLoaded(List<Cityv2> localCities);

    void showNameDay(String title);
}
