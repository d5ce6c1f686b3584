/*
 * Opens item p1 (cpid 1, type vod, no URL) without adverts, waits through the licence retries for
 * a dialog, and checks that the dialog shows the generic unknown-error text, that LicenseManager
 * counted three retries and that the player is not playing.
 */
package pl.ralvobex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.prinodex.licensemanager.LicenseManager;
import pl.ralvobex.fragment.VideoFragment;
import ralvobex.cyfrowy.pl.ralvobex.R;

/** An item whose only source is pseudo-protected; the licence service refuses and the user is told. */
@RunWith(RobolectricTestRunner.class)
public class ProtectedSourceTest {
    private VideoScreen screen;

    @Before
    public void start() throws Exception {
        screen = new VideoScreen(false);
    }

    @After
    public void stop() {
        screen.close();
    }

    @Test
    public void refusedPseudoLicenceReachesTheUserAsAnError() {
        // The test uses open, not play, because play waits for isPlaying, and playback should
        // never start here.
        VideoFragment fragment = screen.open(VideoFragment.newInstance(VideoScreen.item("p1", 1, "vod", null), true));
        // The licence manager asks three times, 2-5 s apart, before it gives up.
        for (int i = 0; i < 3 && ShadowDialog.getLatestDialog() == null; i++) {
            // Each idleUntil call gives up after 500 rounds with 20 ms of sleep each, about 10 s,
            // so three calls allow roughly 30 s for the retries. The loop stops early once a
            // dialog exists.
            VideoScreen.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expected text is looked up from resources at run time. The text is read from the
        // dialog's android.R.id.message view.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unknown_error_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Reads the retry count from the instance that getInstance gives for the test application.
        assertEquals(3, LicenseManager.getInstance(RuntimeEnvironment.getApplication()).retryCount);
        assertFalse(fragment.getmFlexiPlayer().isPlaying());
    }
}
