package com.gemius.sdk.audience;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Gemius SDK's AudienceEvent (com.gemius.sdk, not served by any registry): keeps
 * its extra parameters; sendEvent sends nothing.
 */
public class AudienceEvent extends BaseEvent {
    private final Map<String, String> extraParameters = new LinkedHashMap<>();

    public AudienceEvent(Context context) {
    }

    public void addExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void sendEvent() {
    }
}
