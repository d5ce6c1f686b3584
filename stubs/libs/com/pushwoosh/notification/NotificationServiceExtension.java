package com.pushwoosh.notification;

/**
 * Stand-in for Pushwoosh's NotificationServiceExtension (not served with this API by any
 * registry): the app's subclass gets each push; true means it handled it, false leaves it to the
 * library, which in this stand-in shows nothing.
 */
public class NotificationServiceExtension {

    public boolean onMessageReceived(PushMessage message) {
        return false;
    }
}
