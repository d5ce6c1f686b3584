package com.gemius.sdk.audience;

/**
 * Stand-in for the Gemius SDK's AudienceConfig (com.gemius.sdk, not served by any registry): keeps
 * the settings it is given; the stand-in sends nothing.
 */
public class AudienceConfig {
    private static final AudienceConfig SINGLETON = new AudienceConfig();

    private String hitCollectorHost;
    private String scriptIdentifier;

    public static AudienceConfig getSingleton() {
        return SINGLETON;
    }

    public void setHitCollectorHost(String hitCollectorHost) {
        this.hitCollectorHost = hitCollectorHost;
    }

    public void setScriptIdentifier(String scriptIdentifier) {
        this.scriptIdentifier = scriptIdentifier;
    }
}
