package com.pushwoosh;

import com.pushwoosh.tags.Tags;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pushwoosh API that the app calls (com.pushwoosh.Pushwoosh; the served 4.x
 * AARs lack it): tags sent are kept, later values over earlier ones. Nothing is sent anywhere.
 */
public class Pushwoosh {
    private static final Pushwoosh INSTANCE = new Pushwoosh();

    private final Map<String, Object> tags = new HashMap<>();

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public synchronized void sendTags(Tags tags) {
        this.tags.putAll(tags.getValues());
    }
}
