/*
 * Picks the station of a given distance rank from a station list read from the database. The
 * location and index come from its CachedStationsFunction, and the work is passed to the
 * presenter's findNearestStation, which sorts the list in place.
 */
package pl.ralvobex.presenter;

import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.air.StationResponse;

public class CachedStationSelectCallable implements Callable<StationResponse>{

    public final CachedStationsFunction cachedStationsFunction;
    public final List stationResponses;

    public CachedStationSelectCallable(CachedStationsFunction cachedStationsFunction, List stationResponses) {
        this.cachedStationsFunction = cachedStationsFunction;
        this.stationResponses = stationResponses;
    }

    @Override
    public StationResponse call() {
        return cachedStationsFunction.presenter.findNearestStation(stationResponses, cachedStationsFunction.location, cachedStationsFunction.index);
    }

}
