package com.gemius.sdk.audience;

/**
 * Stand-in for the Gemius SDK's BaseEvent (com.gemius.sdk, not served by any registry): an audience
 * event's type, a full page view unless set otherwise.
 */
public class BaseEvent {
    private EventType eventType = EventType.FULL_PAGEVIEW;

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public enum EventType {
        FULL_PAGEVIEW, PARTIAL_PAGEVIEW, ACTION
    }
}
