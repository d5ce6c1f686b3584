package pl.ralvobex.category;

import android.text.TextUtils;

import java.util.concurrent.Callable;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.data.configuration.ConfigurationResult;
import pl.ralvobex.data.configuration.License;

import retrofit2.Response;

/**
 * Stores configuration values and returns the navigation URL. A missing body or result returns "";
 * an exception in the getter chains returns the navigation URL if already read, otherwise "".
 * Values written before the failure stay saved.
 */
public class TodayConfigSaveCallable implements Callable<String> {
    public final TodayConfigResponseMapper mapper;
    public final Response response;

    public TodayConfigSaveCallable(TodayConfigResponseMapper mapper, Response response) {
        this.mapper = mapper;
        this.response = response;
    }

    @Override
    public String call() {
        String navigationUrl = "";
        try {
            if (response == null || response.body() == null) {
                return "";
            }
            ConfigurationResponse configurationResponse = (ConfigurationResponse) response.body();
            ConfigurationResult configurationResult = configurationResponse.getConfigurationResult();
            if (configurationResult == null) {
                return "";
            }
            navigationUrl = configurationResult.getRpcService().getNavigationGrand().getStaffRecommendations().getNavigationChild().getUrl();
            mapper.preferencesHelper.putString("PREF_CONFIG_NAVIGATION_URL", navigationUrl);
            mapper.preferencesHelper.putInt("PREF_MIN_APP_VERSION", configurationResult.getBuild().getBuild());
            mapper.preferencesHelper.putString("PREF_CONFIG_WIDEVINE_DRM_URL", ((License) configurationResult.getRpcService().getDrm().getWidevineLicense().get("1.0")).getUrl());
            mapper.preferencesHelper.putString("PREF_CONFIG_PSEUDO_DRM_URL", ((License) configurationResult.getRpcService().getDrm().getPseudoLicense().get("1.0")).getUrl());
            mapper.preferencesHelper.putString("PREF_CONFIG_USER_AGENT", configurationResult.getReporting().getRedEvents().getUserAgent());
            // max-age is taken in seconds and stored in milliseconds, so "600" becomes 600000. A
            // missing header gives 24 h, or 86400000 ms. A non-numeric value throws, is caught,
            // and the navigation URL already saved is returned.
            String maxAgeStr = response.headers().get("max-age");
            if (TextUtils.isEmpty(maxAgeStr)) {
                mapper.preferencesHelper.putLong("PREF_CONFIG_IPLA_LIFE_TIME", 24 * 3600 * 1000);
            } else {
                mapper.preferencesHelper.putLong("PREF_CONFIG_IPLA_LIFE_TIME", 1000 * Long.parseLong(maxAgeStr));
            }
            mapper.preferencesHelper.putLong("PREF_CONFIG_IPLA_LAST_UPDATE", System.currentTimeMillis());
            return navigationUrl;
        } catch (Exception e) {
        }
        return navigationUrl;
    }
}
