/*
 * RxJava flatMap step that turns a configuration response into an Observable of the navigation
 * url. Reading the response and writing preferences happen in ConfigSaveCallable, and only once it
 * is subscribed.
 */
package pl.ralvobex.home;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.database.PreferencesHelper;

import retrofit2.Response;

public class ConfigUrlMapper implements Function<Response<ConfigurationResponse>, ObservableSource<String>>{

    /**
     * Shared with every ConfigSaveCallable this mapper creates, which writes through it.
     */
    public final PreferencesHelper preferences;

    public ConfigUrlMapper(MenuPresenter menuPresenter, PreferencesHelper preferences) {
        this.preferences = preferences;
    }


    @Override
    public ObservableSource<String> apply(Response<ConfigurationResponse> configurationResponseResponse) {
        // fromCallable defers the work until subscription, then emits the single returned url and
        // completes.
        return Observable.fromCallable(new ConfigSaveCallable(this, configurationResponseResponse));
    }
}
