/*
 * Used by fetchSensorData while the cached station list is under a day old, it turns the list from
 * loadStations into a one-item Observable holding the station of rank index from location. The
 * choice is left to CachedStationSelectCallable, so it runs only when the Observable is
 * subscribed.
 */
package pl.ralvobex.presenter;

import android.location.Location;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import pl.ralvobex.data.air.StationResponse;

public class CachedStationsFunction implements Function<List<StationResponse>, ObservableSource<StationResponse>> {

    public final AdditionalInformationPresenter presenter;
    public final Location location;
    public final int index;

    public CachedStationsFunction(AdditionalInformationPresenter presenter, Location location, int index) {
        this.presenter = presenter;
        this.location = location;
        this.index = index;
    }

    @Override
    public ObservableSource<StationResponse> apply(List<StationResponse> stationResponses) {
        return Observable.fromCallable(new CachedStationSelectCallable(this, stationResponses));
    }
}
