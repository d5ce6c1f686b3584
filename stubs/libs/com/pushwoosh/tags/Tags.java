package com.pushwoosh.tags;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Pushwoosh's Tags (not served with this API by any registry): a set of named tag
 * values to send.
 */
public class Tags {
    private final Map<String, Object> values;

    private Tags(Map<String, Object> values) {
        this.values = values;
    }

    public static Tags booleanTag(String key, boolean value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        return new Tags(values);
    }

    public Map<String, Object> getValues() {
        return Collections.unmodifiableMap(values);
    }
}
