/*
 * Fetches weather for one city, where cityId 42 becomes the relative path plus/city/42, resolved
 * against the client's base URL.
 */
package pl.ralvobex.network;

import io.reactivex.Observable;

import pl.ralvobex.data.weather.WeatherResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface WeatherService {

    @GET("plus/city/{cityId}")
    Observable<WeatherResponse> getWeather(@Path("cityId") int cityId);

}
