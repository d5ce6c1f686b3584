/*
 * Drives the app's error and loading dialogs. Two tests use the shared DialogHost activity, and
 * the server-error test uses a full StartFlow start. The no-connection case posts a
 * NoConnectionEvent on the default EventBus with a view that records retries, then changes
 * Robolectric's shadow network state between two clicks on Retry. The progress case calls
 * showProgress directly. The server-error case polls the main looper until the error dialog's
 * fragment tag appears. Each test builds its own activity and keeps its state in locals, since the
 * class has no fields.
 */
package pl.ralvobex.fragment.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.eventBus.NoConnectionEvent;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.start.StartFlow;
import ralvobex.cyfrowy.pl.ralvobex.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The no-internet dialog with Retry, the server-error dialog (from a 500 of the stand-in server)
 * and the loading overlay, as every BaseActivity shows them from the app's events.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogsTest {

    @Test
    public void noConnectionRetriesOnlyOnceOnline() {
        DialogHost host = DialogHost.start();
        // A one-element array, because the anonymous view below cannot assign a captured local
        // boolean but can write into an array it captures.
        final boolean[] retried = {false};
        // Only retryNetWork records anything; every other callback is a no-op, so the test sees
        // nothing but whether a retry happened.
        MVPNetworkView view = new MVPNetworkView() {
            @Override public void onNoConnection() { }
            @Override public void retryNetWork() { retried[0] = true; }
            @Override public void onUnknownError() { }
            @Override public void onServerError(String message) { }
            @Override public void showLoading(boolean show) { }
        };
        ConnectivityManager manager = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts disconnected, so the first Retry must find no connection and leave the dialog up.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        EventBus.getDefault().post(new NoConnectionEvent(view, true));
        // The dialog field is read only after the main looper is drained, so any work the post
        // queued there has run.
        DialogHost.idle();
        NoInternetDialogFragment dialog = host.mNoInternetDialogFragment;
        assertTrue(dialog.isAdded());

        // Retry while still offline: the view's retry must not run and the dialog stays added.
        DialogHost.click(dialog.rootView, R.id.rl_refreshNetwork);
        assertFalse(retried[0]);
        assertTrue(dialog.isAdded());

        // Going online between the two clicks is what lets the second Retry call retryNetWork and
        // dismiss the dialog.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DialogHost.click(dialog.rootView, R.id.rl_refreshNetwork);
        assertTrue(retried[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void progressOverlayComesAndGoes() {
        DialogHost host = DialogHost.start();
        // Each toggle is followed by idle(), so any fragment transaction showProgress queued has
        // run before isAdded is checked.
        host.showProgress(true);
        DialogHost.idle();
        assertTrue(host.mProgressDialog.isAdded());
        host.showProgress(false);
        DialogHost.idle();
        assertFalse(host.mProgressDialog.isAdded());
    }

    @Test
    public void serverErrorOfTheBackEndShowsTheDialogThatEndsTheScreen() throws Exception {
        // A back end whose rules are missing fails the sign-in with a 500.
        StartFlow flow = new StartFlow(StartFlow.dataWithout("rules"));
        // sendPhone runs the start up to the sign-in request, which the server built without rules
        // answers with the failure named above.
        MainActivity main = StartFlow.sendPhone("600100200");
        String tag = UnknownErrorDialogFragment.class.getCanonicalName();
        // Polls, because the reply comes back off the main thread; the dialog is looked up by the
        // canonical class name it is shown under.
        DialogHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        UnknownErrorDialogFragment error = (UnknownErrorDialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        // OK on this dialog finishes the whole activity, not just the dialog.
        DialogHost.click(error.rootView, R.id.rl_ok);
        assertTrue(main.isFinishing());
        flow.stop();
    }
}
