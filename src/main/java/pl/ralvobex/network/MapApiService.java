/*
 * Retrofit contract that turns a coordinate string and an API key into a GeoCoding place result.
 */
package pl.ralvobex.network;

import io.reactivex.Observable;

import pl.ralvobex.data.geoIp.GeoCoding;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Interface for api map service.
 */
public interface MapApiService {
    /**
     * Neither query is marked encoded, so Retrofit percent-encodes both values.
     */
    @GET("maps/api/geocode/json")
    Observable<GeoCoding> getPlaceName(@Query("latlng") String latlng, @Query("key") String key);
}
