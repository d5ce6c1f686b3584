/*
 * Holds the settings the event sender reads for each request: device info, user-agent parts and
 * the service address, which buildServiceUrl resolves once and caches. production is static, so
 * setting it on any instance changes it for every instance.
 */
package pl.prinodex.redeventsclient;

import pl.prinodex.redeventsclient.Utils.ReDeviceInfo;
import pl.ralvobex.network.ServerSetting;

public class RedEventsConfig {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS000Z";
    public static boolean production;
    public ReDeviceInfo deviceInfo;
    /**
     * Filled by the first call to buildServiceUrl that resolves an address; while it is non-null,
     * later calls return it and ignore their arguments.
     */
    public String resolvedServiceUrl;
    public String serviceUrl;
    public String uaAdditionalInfo;
    public String userAgent;

    public String getServiceUrl() {
        return this.buildServiceUrl(this.serviceUrl, production);
    }

    public ReDeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public String getUaAdditionalInfo() {
        return this.uaAdditionalInfo;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setDeviceInfo(ReDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setProduction(boolean production) {
        RedEventsConfig.production = production;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setUaAdditionalInfo(String uaAdditionalInfo) {
        this.uaAdditionalInfo = uaAdditionalInfo;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /*build service url based on production or other mode*/
    public String buildServiceUrl(String resServiceUrl, boolean production) {
        // In production a base "x/api" becomes "x/api/v4/", and a base already ending in "/" gains
        // only "v4/". Outside production the base comes from ServerSetting.url and the passed
        // address is not used.
        if (this.resolvedServiceUrl == null) {
            if (production && resServiceUrl == null) {
                // Nothing is cached on this path, so a later call that passes an address can still
                // resolve.
                return null;
            } else {
                String serviceUrl;
                if (!production) {
                    serviceUrl = ServerSetting.url("http://staging.events.example/app_staging");
                } else {
                    serviceUrl = resServiceUrl;
                }

                this.resolvedServiceUrl = serviceUrl;
                String delim = serviceUrl.endsWith("/") ? "" : "/";
                this.resolvedServiceUrl = this.resolvedServiceUrl.concat(delim + "v4" + "/");
            }
        }
        return this.resolvedServiceUrl;
    }
}
