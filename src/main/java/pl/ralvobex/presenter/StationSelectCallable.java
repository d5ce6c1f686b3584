/*
 * Picks the station of a given distance rank from a freshly downloaded list. It reads the
 * presenter, location and index from its StoreStationsFunction and passes them to
 * findNearestStation, which also reorders that list.
 */
package pl.ralvobex.presenter;

import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.air.StationResponse;

public class StationSelectCallable implements Callable<StationResponse> {

    public final StoreStationsFunction storeStationsFunction;
    public final List stationResponses;

    public StationSelectCallable(StoreStationsFunction storeStationsFunction, List stationResponses) {
        this.storeStationsFunction = storeStationsFunction;
        this.stationResponses = stationResponses;
    }


    @Override
    public StationResponse call() {
        return storeStationsFunction.presenter.findNearestStation(stationResponses, storeStationsFunction.location, storeStationsFunction.index);
    }
}
