/*
 * Callable behind ConfigResponseHandler that writes configuration values into PreferencesHelper,
 * so later loadData calls find PREF_CONFIG_NAVIGATION_URL stored and skip the configuration
 * request.
 */
package pl.ralvobex.category;

import android.text.TextUtils;

import java.util.concurrent.Callable;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.data.configuration.ConfigurationResult;
import pl.ralvobex.data.configuration.License;

import retrofit2.Response;

/**
 * Extracts the navigation URL and stores configuration values in preferences. Returns an empty
 * string when the response, body or result is missing. When a step throws, returns the navigation
 * URL if already read, otherwise "". Values written before a failure stay stored.
 */
public class ConfigSaver implements Callable<String> {

    /**
     * Raw Response, so body() needs a cast below; the max-age header is also read from it.
     */
    public final Response configurationResponseResponse;
    /**
     * Gives access to the PreferencesHelper that the values are written to.
     */
    public final ConfigResponseHandler handler;

    public ConfigSaver(ConfigResponseHandler handler, Response configurationResponseResponse) {
        this.handler = handler;
        this.configurationResponseResponse = configurationResponseResponse;
    }

    @Override
    public String call() {
        // Starts empty, so every early exit and any failure before the URL is read return "".
        // loadData then passes that empty value to getCategoryContent.
        String navigationUrl = "";

        try {
            if (configurationResponseResponse == null) {
                return navigationUrl;
            }

            ConfigurationResponse configurationResponse = (ConfigurationResponse) configurationResponseResponse.body();
            if (configurationResponse == null) {
                return navigationUrl;
            }
            ConfigurationResult configurationResult = configurationResponse.getConfigurationResult();
            if (configurationResult == null) {
                return navigationUrl;
            }

            // Read before any write. If this chain throws, nothing is stored; once it has been
            // read, later failures still return it.
            navigationUrl = configurationResult.getRpcService().getNavigationGrand().getStaffRecommendations().getNavigationChild().getUrl();
            // The order of these writes decides which keys survive a failure part-way. For
            // example, a missing "1.0" Widevine entry leaves the version and navigation URL
            // stored, but not the DRM URLs, user agent or lifetime.
            handler.helper.putInt("PREF_MIN_APP_VERSION", configurationResult.getBuild().getBuild());
            handler.helper.putString("PREF_CONFIG_NAVIGATION_URL", navigationUrl);
            handler.helper.putString("PREF_CONFIG_WIDEVINE_DRM_URL",
                    ((License) configurationResult.getRpcService().getDrm().getWidevineLicense().get("1.0")).getUrl());
            handler.helper.putString("PREF_CONFIG_PSEUDO_DRM_URL",
                    ((License) configurationResult.getRpcService().getDrm().getPseudoLicense().get("1.0")).getUrl());
            handler.helper.putString("PREF_CONFIG_USER_AGENT",
                    configurationResult.getReporting().getRedEvents().getUserAgent());
            // The max-age header is taken as seconds and stored in milliseconds, so a value of 600
            // is stored as 600000. A non-numeric value makes parseLong throw, which skips the
            // last-update write.
            String maxAge = configurationResponseResponse.headers().get("max-age");
            if (TextUtils.isEmpty(maxAge)) {
                // Without the header, a fixed lifetime of 86400000 is stored instead.
                handler.helper.putLong("PREF_CONFIG_IPLA_LIFE_TIME", 86400000);

            } else {
                handler.helper.putLong("PREF_CONFIG_IPLA_LIFE_TIME", Long.parseLong(maxAge) * 1000);
            }
            // Written only when every earlier step has succeeded, so a stored last-update time
            // means all the other keys above were written.
            handler.helper.putLong("PREF_CONFIG_IPLA_LAST_UPDATE", System.currentTimeMillis());
            return navigationUrl;
        } catch (Exception e) {

        }
        return navigationUrl;
    }
}
