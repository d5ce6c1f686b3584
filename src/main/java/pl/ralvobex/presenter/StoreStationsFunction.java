/*
 * Used by fetchSensorData when the cached station list is a day old or more, it handles the
 * downloaded stations. It saves them to the local database and stamps PREF_LAST_GET_STATION with
 * the current time, so calls within the next day read that copy. Then it emits the station of the
 * requested rank through StationSelectCallable.
 */
package pl.ralvobex.presenter;

import android.location.Location;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.air.StationResponse;
import pl.ralvobex.database.PreferencesHelper;

public class StoreStationsFunction implements Function<List<StationResponse>, ObservableSource<StationResponse>> {

    public final AdditionalInformationPresenter presenter;
    public final PreferencesHelper helper;
    public final Location location;
    public final int index;

    public StoreStationsFunction(AdditionalInformationPresenter presenter, PreferencesHelper helper, Location location, int index) {
        this.presenter = presenter;
        this.helper = helper;
        this.location = location;
        this.index = index;
    }

    @Override
    public ObservableSource<StationResponse> apply(List<StationResponse> stationResponses) {
        // The stations are saved before the time stamp is written, so a stamp is never newer than
        // the data it describes. Both steps run on each download, whichever rank is being
        // searched.
        RalvobexApplication.getRalvobexDatabase().stationResponseDao().insetAll(stationResponses);
        helper.putLong("PREF_LAST_GET_STATION", System.currentTimeMillis());
        return Observable.fromCallable(new StationSelectCallable(this, stationResponses));
    }
}
