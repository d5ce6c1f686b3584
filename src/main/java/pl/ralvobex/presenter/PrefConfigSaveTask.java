/*
 * Saves the fields of a configuration response into preferences and returns the navigation URL it
 * found. It writes through the preferences held by its PrefConfigMapper, one key at a time, so a
 * failure part way leaves earlier keys saved and later ones unwritten. Any exception is swallowed
 * and the URL read so far is returned. That URL is empty if the failure came before it was read.
 */
package pl.ralvobex.presenter;

import android.text.TextUtils;

import java.util.concurrent.Callable;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.data.configuration.ConfigurationResult;
import pl.ralvobex.data.configuration.License;

import retrofit2.Response;

public class PrefConfigSaveTask implements Callable<String> {
    public final PrefConfigMapper mapper;

    public final Response response;

    public PrefConfigSaveTask(PrefConfigMapper prefPresenter, Response<ConfigurationResponse> response) {
        this.mapper= prefPresenter;
        this.response=response;
    }

    @Override
    public String call() {
        String url = "";
        try {
            // A missing response or body gives an empty string and no writes.
            if (response == null || response.body() == null) {
                return "";
            }
            ConfigurationResult configData = ((ConfigurationResponse) response.body()).getConfigurationResult();
            if (configData == null) {
                return "";
            }
            // Read before any write so it can be returned even if a later step fails; a null
            // anywhere along this chain throws, and "" is returned.
            url = configData.getRpcService().getNavigationGrand().getStaffRecommendations().getNavigationChild().getUrl();
            mapper.preferences.putInt("PREF_MIN_APP_VERSION", configData.getBuild().getBuild());
            mapper.preferences.putString("PREF_CONFIG_NAVIGATION_URL", url);
            mapper.preferences.putString("PREF_CONFIG_WIDEVINE_DRM_URL",
                    ((License) configData.getRpcService().getDrm().getWidevineLicense().get("1.0")).getUrl());
            mapper.preferences.putString("PREF_CONFIG_PSEUDO_DRM_URL",
                    ((License) configData.getRpcService().getDrm().getPseudoLicense().get("1.0")).getUrl());
            mapper.preferences.putString("PREF_CONFIG_USER_AGENT",
                    configData.getReporting().getRedEvents().getUserAgent());
            // max-age is read in seconds and stored in milliseconds, so "3600" becomes 3600000.
            // When the header is absent, 86400000 ms (24 hours) is stored. A non-numeric value
            // throws, and the task returns the navigation URL already read.
            String timeExpire = response.headers().get("max-age");
            if (TextUtils.isEmpty(timeExpire)) {
                mapper.preferences.putLong("PREF_CONFIG_IPLA_LIFE_TIME", 86400000L);
            } else {
                mapper.preferences.putLong("PREF_CONFIG_IPLA_LIFE_TIME", Long.parseLong(timeExpire)*1000L);
            }
            // The last-update time is stored only after every earlier write succeeded.
            mapper.preferences.putLong("PREF_CONFIG_IPLA_LAST_UPDATE", System.currentTimeMillis());
            return url;
        } catch (Exception ex) {
            return url;
        }

    }
}
