/*
 * Runs when subscribed, deferred by ConfigurationSaver through Observable.fromCallable. It turns a
 * configuration response into preference entries that later loads read instead of fetching again,
 * and the string it returns becomes the URL for the channel request in
 * TvChannelPresenter.loadRecommendations.
 */
package pl.ralvobex.category;

import android.text.TextUtils;

import java.util.concurrent.Callable;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.data.configuration.ConfigurationResult;
import pl.ralvobex.data.configuration.License;

import retrofit2.Response;

/**
 * Stores navigation, DRM, version, user-agent and lifetime settings. Returns the navigation URL,
 * or "" when the body or result is missing; when a step throws, returns the navigation URL if
 * already read, otherwise "".
 */
public class ConfigurationSaveTask implements Callable<String> {
    
    public final Response response;
    public final ConfigurationSaver value;
    
    public ConfigurationSaveTask(ConfigurationSaver value, Response response) {
        this.value = value;
        this.response = response;
    }
    
    @Override
    public String call() {
        // Declared outside the try so that the catch can still return whatever was read before a
        // later step failed.
        String recommendationUrl = "";
        try {
            if (response == null || response.body() == null) return "";
            ConfigurationResponse config = (ConfigurationResponse) response.body();
            ConfigurationResult result = config.getConfigurationResult();
            if (result == null) return "";
            // A null anywhere in this chain throws into the catch while the URL is still empty, so
            // nothing is stored and "" is returned.
            recommendationUrl = result.getRpcService().getNavigationGrand().getStaffRecommendations().getNavigationChild().getUrl();
            
            // Do cache config url
            value.preferences.putString("PREF_CONFIG_NAVIGATION_URL", recommendationUrl);
            // Entries are written one at a time, so a failure partway through keeps the keys
            // already written and skips the rest. For example, with no "1.0" license, the URL and
            // minimum version are kept while the navigation URL is still returned.
            value.preferences.putInt("PREF_MIN_APP_VERSION", result.getBuild().getBuild());
            // Do cache widevine and pseudo drm
            value.preferences.putString("PREF_CONFIG_WIDEVINE_DRM_URL", ((License) result.getRpcService().getDrm().getWidevineLicense().get("1.0")).getUrl());
            value.preferences.putString("PREF_CONFIG_PSEUDO_DRM_URL", ((License) result.getRpcService().getDrm().getPseudoLicense().get("1.0")).getUrl());
            
            // Do cache user agent
            String userAgent = result.getReporting().getRedEvents().getUserAgent();
            value.preferences.putString("PREF_CONFIG_USER_AGENT", userAgent);
            
            // The header value is read as seconds, so "3600" is stored as 3 600 000 ms, and an
            // absent or empty header falls back to one day, 86 400 000 ms. A non-numeric value
            // makes parseLong throw, so neither the lifetime nor the last-update time is stored.
            String maxAge = response.headers().get("max-age");
            if (TextUtils.isEmpty(maxAge)) {
                value.preferences.putLong("PREF_CONFIG_IPLA_LIFE_TIME", 24 * 60 * 60 * 1000L);
            } else {
                value.preferences.putLong("PREF_CONFIG_IPLA_LIFE_TIME", Long.parseLong(maxAge) * 1000L);
            }
            // This is the last write, so it happens only when every earlier step succeeded.
            value.preferences.putLong("PREF_CONFIG_IPLA_LAST_UPDATE", System.currentTimeMillis());
            return recommendationUrl;
        } catch (Exception e) {
            return recommendationUrl;
        }
    }
}
