package com.pushwoosh;

import com.pushwoosh.tags.Tags;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Pushwoosh API that the app calls (com.pushwoosh.Pushwoosh; the served 4.x
 * AARs lack it). Registering hands back a device token, made once per process; tags sent are kept,
 * later values over earlier ones. Nothing is sent anywhere.
 */
public class Pushwoosh {
    private static final Pushwoosh INSTANCE = new Pushwoosh();

    private String pushToken;
    private final Map<String, Object> tags = new HashMap<>();

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public synchronized String registerForPushNotifications() {
        if (pushToken == null) {
            pushToken = UUID.randomUUID().toString().replace("-", "");
        }
        return pushToken;
    }

    public synchronized void sendTags(Tags tags) {
        this.tags.putAll(tags.getValues());
    }
}
