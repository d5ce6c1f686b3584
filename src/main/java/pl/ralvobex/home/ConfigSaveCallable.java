/*
 * Saves a configuration HTTP response into preferences and returns the navigation url it contains.
 * ConfigUrlMapper creates one per response and runs it through Observable.fromCallable, so the
 * returned url is what the menu request is sent to. The writes go through the PreferencesHelper
 * held by that mapper, in a fixed order. A throw part-way through keeps the writes made before it.
 */
package pl.ralvobex.home;

import android.text.TextUtils;

import java.util.concurrent.Callable;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.data.configuration.ConfigurationResult;
import pl.ralvobex.data.configuration.License;

import retrofit2.Response;

public class ConfigSaveCallable implements Callable<String> {
    public final ConfigUrlMapper configUrlMapper;
    public final Response<ConfigurationResponse> response;

    public ConfigSaveCallable(ConfigUrlMapper configUrlMapper, Response<ConfigurationResponse> response) {

        this.configUrlMapper = configUrlMapper;
        this.response = response;
    }

    /**
     * Returns "" when the response, body or result is missing. When any step throws, returns the
     * url if already read, otherwise "". That covers a missing nested field and a non-numeric
     * max-age.
     */
    @Override
    public String call() {
        String url = "";
        try{
            if (response != null && response.body() != null) {
                ConfigurationResult result = response.body().getConfigurationResult();

                if (result == null)
                    return "";

                // The url is assigned before any preference write, so a later throw still returns
                // it to the caller even though the values after it were not saved.
                url = result.getRpcService().getNavigationGrand().getStaffRecommendations().getNavigationChild().getUrl();
                configUrlMapper.preferences.putString("PREF_CONFIG_NAVIGATION_URL", url);

                configUrlMapper.preferences.putInt("PREF_MIN_APP_VERSION", result.getBuild().getBuild());
                // Reads the entry under key "1.0" of the Widevine license map and casts it to
                // License; a missing entry makes getUrl() throw, and the catch then returns the
                // url.
                configUrlMapper.preferences.putString("PREF_CONFIG_WIDEVINE_DRM_URL", ((License) result.getRpcService().getDrm().getWidevineLicense().get("1.0")).getUrl());

                configUrlMapper.preferences.putString("PREF_CONFIG_PSEUDO_DRM_URL", ((License) result.getRpcService().getDrm().getPseudoLicense().get("1.0")).getUrl());

                configUrlMapper.preferences.putString("PREF_CONFIG_USER_AGENT", result.getReporting().getRedEvents().getUserAgent());

                // The max-age header is read as seconds and stored as milliseconds, e.g. "3600"
                // gives 3,600,000. A missing or empty header gives 24*60*60*1000 = 86,400,000, one
                // day. A non-numeric value throws in parseLong, so the last-update time below is
                // not written.
                String maxAge = response.headers().get("max-age");
                if (TextUtils.isEmpty(maxAge)) {
                    configUrlMapper.preferences.putLong("PREF_CONFIG_IPLA_LIFE_TIME", 24 * 60 * 60 * 1000);
                } else {
                    configUrlMapper.preferences.putLong("PREF_CONFIG_IPLA_LIFE_TIME", Long.parseLong(maxAge) * 1000);
                }
                // Written last, so any earlier failure leaves the previous update time in place.
                configUrlMapper.preferences.putLong("PREF_CONFIG_IPLA_LAST_UPDATE", System.currentTimeMillis());
                return url;
            }
        }catch (Exception e){
            // any failure falls back to the url read so far, or an empty url
        }
        // Reached when the response or its body is null (url still "") or after an exception.
        return url;
    }
}
