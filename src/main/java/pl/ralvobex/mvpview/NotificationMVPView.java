/*
 * View contract for the notification list: it receives the loaded list and, separately, each
 * notification once it has been deleted.
 */
package pl.ralvobex.mvpview;

import java.util.List;

import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.notification.Notification;

/**
 * Interface for MVP view (MVP architecture pattern).
 */
public interface NotificationMVPView extends MVPNetworkView {

    void showNotifications(List<Notification> data);

    void deletedNotification(Notification notification);

}
