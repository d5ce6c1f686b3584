/*
 * Turns a configuration HTTP response into a deferred stream that saves the configuration and
 * emits the navigation URL, for use with flatMap.
 */
package pl.ralvobex.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.database.PreferencesHelper;

import retrofit2.Response;

public class PrefConfigMapper implements Function<Response<ConfigurationResponse>,ObservableSource<String>> {
    public final PreferencesHelper preferences;
    public PrefConfigMapper(PrefPresenter prefPresenger, PreferencesHelper preferences) {
        this.preferences = preferences;
    }
    @Override
    public ObservableSource<String> apply(Response<ConfigurationResponse> response)  {
        // fromCallable runs the save task only on subscription, on the chain's scheduler.
        return Observable.fromCallable(new PrefConfigSaveTask(this,response));
    }
}
