/*
 * Marker event with no data; only its type is meaningful.
 */
package pl.ralvobex.data.eventBus;

public class NotificationEvent {
    public NotificationEvent() {
    }
}
