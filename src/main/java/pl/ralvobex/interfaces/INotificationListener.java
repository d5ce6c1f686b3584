package pl.ralvobex.interfaces;

import pl.ralvobex.data.notification.Notification;

/**
 * Multiplexes {@link Notification} items click action.
 */
public interface INotificationListener {
    /**
     * Responds for click on {@link Notification} item.
     *
     * @param notification notification item
     */
    void onNotificationClickListener(final Notification notification);

    /**
     * Responds for click on delete button of {@link Notification} item.
     *
     * @param notification notification item
     */
    void onDeleteNotification(final Notification notification);
}
