/*
 * Turns a configuration HTTP response into a single navigation URL for the first stage of
 * HomePresenter.loadRecommendations. apply only wraps ConfigSaveTask in fromCallable, so the
 * preference writes happen when the stream is subscribed.
 */
package pl.ralvobex.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.database.PreferencesHelper;

import retrofit2.Response;

public class ConfigMapper implements Function<Response<ConfigurationResponse>, ObservableSource<String>> {
    public final PreferencesHelper preferencesHelper;

    public ConfigMapper(HomePresenter homePresenter, PreferencesHelper helper) {
        preferencesHelper = helper;
    }

    @Override
    public ObservableSource<String> apply(final Response<ConfigurationResponse> data) {
        return Observable.fromCallable(new ConfigSaveTask(this, data));
    }
}
