package pl.ralvobex.presenter;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.concurrent.Callable;

import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.data.configuration.ConfigurationResult;

import retrofit2.Response;

/**
 * Saves configuration fields to preferences and returns the navigation URL. It returns "" when
 * there is no body or no result. When a lookup along the chains throws, it returns the navigation
 * URL if already read, otherwise "".
 */
public class ConfigSaveTask implements Callable<String> {
    public final Response response;
    public final ConfigMapper configMapper;

    public ConfigSaveTask(ConfigMapper configMapper, Response response) {
        this.configMapper = configMapper;
        this.response = response;
    }

    @Override
    public String call() {
        String navigationUrl = "";
        try {
            if (response != null && response.body() != null) {
                ConfigurationResponse data = (ConfigurationResponse) response.body();
                ConfigurationResult configuration = data.getConfigurationResult();
                if (configuration == null) {
                    return "";
                }
                navigationUrl = configuration.getRpcService().getNavigationGrand().getStaffRecommendations().getNavigationChild().getUrl();
                // Keys are written one at a time. If a later lookup throws, the keys written
                // before it stay saved, and the navigation URL is returned.
                configMapper.preferencesHelper.putString("PREF_CONFIG_NAVIGATION_URL", navigationUrl);
                configMapper.preferencesHelper.putInt("PREF_MIN_APP_VERSION", configuration.getBuild().getBuild());
                // Both license maps are read at key "1.0".
                configMapper.preferencesHelper.putString("PREF_CONFIG_WIDEVINE_DRM_URL", configuration.getRpcService().getDrm().getWidevineLicense().get("1.0").getUrl());
                configMapper.preferencesHelper.putString("PREF_CONFIG_PSEUDO_DRM_URL", configuration.getRpcService().getDrm().getPseudoLicense().get("1.0").getUrl());

                String userAgent = configuration.getReporting().getRedEvents().getUserAgent();
                configMapper.preferencesHelper.putString("PREF_CONFIG_USER_AGENT", userAgent);

                // The header value is taken as seconds, for example "3600" becomes 3,600,000 ms. A
                // missing value gives one day, and a non-numeric value throws and returns the URL.
                String cacheControl = response.headers().get("max-age");
                if (TextUtils.isEmpty(cacheControl)) {
                    configMapper.preferencesHelper.putLong("PREF_CONFIG_IPLA_LIFE_TIME", DateUtils.DAY_IN_MILLIS);
                } else {
                    configMapper.preferencesHelper.putLong("PREF_CONFIG_IPLA_LIFE_TIME", Long.parseLong(cacheControl) * 1000L);
                }
                configMapper.preferencesHelper.putLong("PREF_CONFIG_IPLA_LAST_UPDATE", System.currentTimeMillis());
                return navigationUrl;
            }
        } catch (Exception e) {
            // incomplete configuration falls back to the URL read so far, or an empty URL
        }
        return navigationUrl;
    }
}
