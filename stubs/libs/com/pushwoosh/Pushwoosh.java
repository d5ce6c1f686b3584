package com.pushwoosh;

import com.pushwoosh.tags.Tags;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Pushwoosh API that the app calls (com.pushwoosh.Pushwoosh; the served 4.x
 * AARs lack it): tags sent are kept, later values over earlier ones, and the device's push token is
 * one made at random for this run, as the push service would hand the device one. Nothing is sent
 * anywhere.
 */
public class Pushwoosh {
    private static final Pushwoosh INSTANCE = new Pushwoosh();

    private final Map<String, Object> tags = new HashMap<>();
    private final String pushToken = UUID.randomUUID().toString().replace("-", "");

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public synchronized void sendTags(Tags tags) {
        this.tags.putAll(tags.getValues());
    }

    public String getPushToken() {
        return pushToken;
    }
}
