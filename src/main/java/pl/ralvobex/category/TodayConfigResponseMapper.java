/*
 * Maps a configuration response to an observable of the navigation URL. TodayConfigSaveCallable
 * does the reading and saving, using this mapper's preferencesHelper as the store.
 */
package pl.ralvobex.category;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.database.PreferencesHelper;

import retrofit2.Response;

/**
 * Defers the preference writes to subscription of the returned observable. The presenter argument
 * is not kept.
 */
public class TodayConfigResponseMapper implements Function<Response<ConfigurationResponse>, ObservableSource<String>> {
    /**
     * Read by TodayConfigSaveCallable through its mapper field for every preference write.
     */
    public final PreferencesHelper preferencesHelper;

    public TodayConfigResponseMapper(TodayCategoryPresenter presenter, PreferencesHelper preferencesHelper) {
        this.preferencesHelper = preferencesHelper;
    }

    @Override
    public ObservableSource<String> apply(final Response<ConfigurationResponse> response) {
        return Observable.fromCallable(new TodayConfigSaveCallable(this, response));
    }
}
