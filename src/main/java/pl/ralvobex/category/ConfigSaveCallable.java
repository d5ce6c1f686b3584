/*
 * Reads the configuration body, saves the navigation URL, minimum build, two license URLs, user
 * agent, cache lifetime and update time into preferences, and returns the navigation URL for the
 * next request step. It is created by ConfigResponseMapper and writes through that mapper's
 * preferences.
 */
package pl.ralvobex.category;

import android.text.TextUtils;

import java.util.concurrent.Callable;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.data.configuration.ConfigurationResult;
import pl.ralvobex.data.configuration.License;

import retrofit2.Response;

public class ConfigSaveCallable implements Callable<String> {
    public final ConfigResponseMapper mapper;
    public final Response response;

    public ConfigSaveCallable(ConfigResponseMapper mapper, Response response) {
        this.mapper = mapper;
        this.response = response;
    }

    /**
     * Stores configuration values and returns the navigation URL. Any exception, such as a missing
     * nested field or a bad max-age, is swallowed and returns the navigation URL if already read,
     * otherwise "".
     */
    @Override
    public String call() {
        String result1 = "";
        try {
            // A null response or a null body skips all writes and returns the initial empty
            // string.
            if (response != null && response.body() != null) {

                ConfigurationResponse result = (ConfigurationResponse) response.body();

                ConfigurationResult configurationResult = result.getConfigurationResult();
                if (configurationResult == null) {
                    // A body without a configuration result yields an empty URL and writes no
                    // preferences.
                    return "";
                } else {
                    result1 = configurationResult.getRpcService().getNavigationGrand().getStaffRecommendations().getNavigationChild().getUrl();

                    // Keys are written one by one, so a failure part-way keeps the earlier ones
                    // and still returns the navigation URL.
                    mapper.preferences.putString("PREF_CONFIG_NAVIGATION_URL", result1);
                    mapper.preferences.putInt("PREF_MIN_APP_VERSION", configurationResult.getBuild().getBuild());
                    // Both license URLs come from the entry stored under the key "1.0"; a missing
                    // entry throws inside the try and stops the remaining writes here.
                    mapper.preferences.putString("PREF_CONFIG_WIDEVINE_DRM_URL", ((License) configurationResult.getRpcService().getDrm().getWidevineLicense().get("1.0")).getUrl());
                    mapper.preferences.putString("PREF_CONFIG_PSEUDO_DRM_URL", ((License) configurationResult.getRpcService().getDrm().getPseudoLicense().get("1.0")).getUrl());
                    mapper.preferences.putString("PREF_CONFIG_USER_AGENT", configurationResult.getReporting().getRedEvents().getUserAgent());

                    // The header is read as seconds and stored as milliseconds, e.g. "3600"
                    // becomes 3,600,000; an absent or empty header stores 86,400,000, which is 24
                    // hours.
                    String maxAge = response.headers().get("max-age");
                    if (TextUtils.isEmpty(maxAge)) {
                        mapper.preferences.putLong("PREF_CONFIG_IPLA_LIFE_TIME", 24 * 60 * 60 * 1000);
                    } else {
                        mapper.preferences.putLong("PREF_CONFIG_IPLA_LIFE_TIME", Long.parseLong(maxAge) * 1000);
                    }
                    // Written last, so it is only recorded when every earlier write succeeded.
                    mapper.preferences.putLong("PREF_CONFIG_IPLA_LAST_UPDATE", System.currentTimeMillis());

                    return result1;
                }
            }
        } catch (Exception e) {
        }

        return result1;
    }
}
