package com.pushwoosh.notification;

import android.os.Bundle;

/**
 * Stand-in for Pushwoosh's PushMessage (not served with this API by any registry): a push as the
 * Bundle it came in. "header" is its title, "title" its text, "l" its deep link (as the app reads
 * them); "ticker", "big_picture" and "custom_data" (JSON) are optional, and "silent" = "true"
 * marks a push that shows nothing.
 */
public class PushMessage {
    private final Bundle extras;

    public PushMessage(Bundle extras) {
        this.extras = extras;
    }

    public Bundle toBundle() {
        return extras;
    }

    public boolean isSilent() {
        return Boolean.parseBoolean(extras.getString("silent"));
    }

    public String getCustomData() {
        return extras.getString("custom_data");
    }

    public String getHeader() {
        return extras.getString("header");
    }

    public String getMessage() {
        return extras.getString("title");
    }

    public String getTicker() {
        return extras.getString("ticker");
    }

    public String getBigPictureUrl() {
        return extras.getString("big_picture");
    }
}
