/*
 * Retrofit contract for air-quality data: it lists all stations, then for one station its sensors,
 * its air-quality index or a single sensor's readings. The paths have no leading slash, so they
 * resolve under the base URL's path rather than from the host root.
 */
package pl.ralvobex.network;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import pl.ralvobex.data.air.SensorDataResponse;
import pl.ralvobex.data.air.SensorIndexResponse;
import pl.ralvobex.data.air.SensorResponse;
import pl.ralvobex.data.air.StationResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Interface for api air-quality services.
 */
public interface AirQualityService {

    @GET("plus/gios/stations")
    Observable<List<StationResponse>> getAllStation();

    @GET("plus/gios/stations/{stationId}/sensors")
    Observable<ArrayList<SensorResponse>> getSensors(@Path("stationId") int stationId);

    @GET("plus/gios/stations/{stationId}/aqindexes")
    Observable<SensorIndexResponse> getSensorIndex(@Path("stationId") int stationId);

    /**
     * Both ids fill path segments and a sensor is addressed under its station, e.g. station 10 and
     * sensor 3 give stations/10/sensors/3.
     */
    @GET("plus/gios/stations/{stationId}/sensors/{sensorId}")
    Observable<SensorDataResponse> getSensorData(@Path("stationId") int stationId, @Path("sensorId") int sensorId);

}
