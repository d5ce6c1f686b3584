/*
 * Turns a configuration HTTP response into the navigation URL by deferring to ConfigSaveCallable,
 * which also stores the configuration values in preferences.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.database.PreferencesHelper;

import retrofit2.Response;

public class ConfigResponseMapper implements Function<Response<ConfigurationResponse>, ObservableSource<String>> {

    public final PreferencesHelper preferences;

    public ConfigResponseMapper(LiveVideoPresenter presenter, PreferencesHelper preferences) {
        this.preferences = preferences;
    }

    @Override
    public ObservableSource<String> apply(Response<ConfigurationResponse> configurationResponseResponse) {
        // fromCallable delays the preference writes until subscription, on whatever scheduler the
        // enclosing chain runs.
        return Observable.fromCallable(new ConfigSaveCallable(this, configurationResponseResponse));
    }
}
