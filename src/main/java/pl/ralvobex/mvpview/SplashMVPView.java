/*
 * Splash view contract that adds to the additional-info panels: routing to the main screen with a
 * session, display of cached weather and sensor-index data, and a location name.
 */
package pl.ralvobex.mvpview;

import pl.ralvobex.data.air.SensorIndexResponse;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.weather.WeatherResponse;

/**
 * Interface for MVP view (MVP architecture pattern).
 */
public interface SplashMVPView extends AdditionalInfoMVPView {

    void goToMainScreen(SessionResponse data);

    void showCachedWeather(WeatherResponse dataWeather);

    void showCachedSensorIndex(SensorIndexResponse dataSensorIndex);

    void showLocation(String location);
}
