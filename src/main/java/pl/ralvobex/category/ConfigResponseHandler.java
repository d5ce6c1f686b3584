/*
 * Used by loadData when no navigation URL is stored. It turns the configuration response into a
 * deferred ConfigSaver call that stores settings and emits the navigation URL string.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.database.PreferencesHelper;

import retrofit2.Response;

public class ConfigResponseHandler implements Function<Response<ConfigurationResponse>, ObservableSource<String>> {

    public final PreferencesHelper helper;

    public ConfigResponseHandler(SubCategoryPresenter SubCategoryPresenter, PreferencesHelper helper) {
        this.helper = helper;
    }

    @Override
    public ObservableSource<String> apply(final Response<ConfigurationResponse> configurationResponseResponse)  {
        // fromCallable defers the preference writes until the returned source is subscribed,
        // rather than running them when this function is applied.
        return Observable.fromCallable(new ConfigSaver(ConfigResponseHandler.this, configurationResponseResponse));
    }
}
