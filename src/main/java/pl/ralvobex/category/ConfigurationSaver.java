/*
 * Adapts the configuration network call for the flatMap in loadRecommendations. Each Response is
 * wrapped in a deferred ConfigurationSaveTask that writes through the preferences held here and
 * emits the navigation URL.
 */
package pl.ralvobex.category;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.database.PreferencesHelper;

import retrofit2.Response;

public class ConfigurationSaver implements Function<Response<ConfigurationResponse>, ObservableSource<String>> {
    
    public final PreferencesHelper preferences;
    
    public ConfigurationSaver(TvChannelPresenter presenter, PreferencesHelper helper) {
        // Only the helper is kept, and ConfigurationSaveTask writes every setting through this
        // field.
        this.preferences = helper;
    }
    
    @Override
    public ObservableSource<String> apply(@NonNull Response<ConfigurationResponse> configurationResponseResponse) {
        // fromCallable delays the preference writes until subscription, so they run on the thread
        // the chain is subscribed on.
        return Observable.fromCallable(new ConfigurationSaveTask(this, configurationResponseResponse));
    }
}
