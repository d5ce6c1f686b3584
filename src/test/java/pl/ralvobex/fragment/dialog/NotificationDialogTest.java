/*
 * Runs push delivery end to end. A signed-in relaunch stores a push token. The extension class
 * named in the manifest meta-data is then built by reflection and receives 21 pushes on a worker
 * thread, before the inbox dialog is shown in DialogHost. The dialog's list is then checked step
 * by step: the first 20 rows, a scroll to the bottom that loads the 21st, a new push that reloads
 * the first page, a row deletion, a row click that starts MainActivity with the deep link, and the
 * switch that writes the notification preference off.
 */
package pl.ralvobex.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.concurrent.Executors;

import com.pushwoosh.notification.NotificationServiceExtension;
import com.pushwoosh.notification.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.ralvobex.constants.Constants;
import pl.ralvobex.data.notification.Notification;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.start.StartFlow;
import pl.ralvobex.view.widget.ScrollViewHack;
import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * After a signed-in start has registered the device, pushes reach the extension the manifest
 * names, fill the inbox and post a notification; the inbox pages at its end, refreshes on a new
 * push, deletes, opens a deep link and switches push off.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationDialogTest {

    /**
     * The push's Bundle carries the keys header, title and l; l holds the link, and null is passed
     * for pushes without one.
     */
    private static PushMessage push(String header, String link) {
        Bundle extras = new Bundle();
        extras.putString("header", header);
        extras.putString("title", "text");
        extras.putString("l", link);
        return new PushMessage(extras);
    }

    /** Pushwoosh hands pushes to the extension on a worker thread. */
    private static boolean deliver(NotificationServiceExtension service, PushMessage message) throws Exception {
        // Uses a fresh single-thread executor for each call; get() blocks until onMessageReceived
        // returns and hands back its boolean, or rethrows its failure wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(() -> service.onMessageReceived(message)).get();
    }

    @Test
    public void pushesFillTheInboxThatPagesRefreshesDeletesOpensLinksAndSwitchesPushOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartFlow flow = new StartFlow();
        // A signed-in user's start reaches Home, which registers the device for push.
        StartFlow.signIn("600100200");
        StartFlow.relaunch();
        // Waits until the push-token preference holds a value, so registration has finished before
        // any push is delivered.
        StartFlow.idleUntil(() -> !PreferencesHelper.getInstance(app).getString("PREF_PUSH_WOOSH_TOKEN", "").isEmpty());
        String extension = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.pushwoosh.notification_service_extension");
        // Taken from the manifest meta-data, so the test exercises whatever extension class the
        // app declares.
        NotificationServiceExtension service = (NotificationServiceExtension) Class.forName(extension).newInstance();
        // 21 pushes is one more than the 20 the inbox's first load shows, so the scroll below has
        // a further row to load.
        for (int i = 0; i < 21; i++) {
            assertTrue(deliver(service, push("n" + i, null)));
        }
        // All 21 pushes leave exactly one posted notification in the shadow manager.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        DialogHost host = DialogHost.start();
        NotificationDialogFragment dialog = host.show(new NotificationDialogFragment());
        // The first load shows 20 of the 21 stored pushes.
        DialogHost.waitFor(() -> dialog.notifications.size() == 20);
        // The header leaves room for the push switch and the list, whose first row is on screen.
        assertTrue(dialog.cbOnOff.getHeight() > 0);
        // Both heights must be positive, so the header has not squeezed the switch or the list to
        // nothing.
        assertTrue(dialog.rvNotification.getHeight() > 0);
        assertTrue(dialog.rvNotification.getChildAt(0).getGlobalVisibleRect(new Rect()));
        ScrollViewHack scrollView = dialog.svNotify;
        // Scrolls until the content's bottom meets the view's bottom, the end-of-list position
        // that loads the next page.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getBottom() - scrollView.getHeight());
        DialogHost.waitFor(() -> dialog.notifications.size() == 21);

        // A new push while the dialog is open reloads it from the first page, so the count drops
        // from 21 back to 20.
        deliver(service, push("new", "ralvobex://video/1"));
        DialogHost.waitFor(() -> dialog.notifications.size() == 20);

        // Row 1 is taken because row 0 is now the linked push that is opened below.
        Notification older = dialog.notifications.get(1);
        dialog.rvNotification.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        // Waits for that entry to leave the list; the count alone would not show which row went.
        DialogHost.waitFor(() -> !dialog.notifications.contains(older));

        dialog.rvNotification.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening the row starts MainActivity and leaves the link in the static
        // Constants.DEEP_LINK.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ralvobex://video/1", Constants.DEEP_LINK);

        dialog.cbOnOff.performClick();
        // The default read here is true, so reading false proves the click wrote the preference.
        assertFalse(PreferencesHelper.getInstance(app).getBoolean("PREF_NOTIFICATION_ON", true));
        flow.stop();
    }
}
