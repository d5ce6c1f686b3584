/*
 * Retrofit contract with one GET for a geolocation lookup, read into GeoLocationResponse.
 */
package pl.ralvobex.network;

import io.reactivex.Observable;

import pl.ralvobex.data.geoIp.GeoLocationResponse;

import retrofit2.http.GET;

/**
 * Interface for api geolocation service.
 */
public interface GeoLocationService {
    @GET("plus/geoip")
    Observable<GeoLocationResponse> getGeoLocation();
}
