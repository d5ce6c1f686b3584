/*
 * Stores three licences with different validity windows in LicenseManager and checks which of them
 * can be read back. The licence helper builds a JSON response that holds a media URL and the from
 * and to timestamps in epoch seconds. Each licence is stored under its own request parameters,
 * which differ only in the media id. So each lookup finds exactly one stored licence, and the row
 * count at the end shows what happened to the others.
 */
package pl.prinodex.licensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.prinodex.flexidata.sources.PseudoDrmData;
import pl.prinodex.flexiplayercore.player.players.PseudoDrmRequest;
import pl.prinodex.gmapi.utils.RequestParams;
import pl.prinodex.gmapi.utils.RpcUtils;
import pl.prinodex.pseudodrmcallback.PseudoDrmLicense;
import pl.prinodex.pseudodrmcallback.PseudoDrmParser;

/** A licence kept in the licence store is used only inside its validity window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoredLicenceTest {

    /**
     * from and to are epoch seconds, the same unit the test derives from currentTimeMillis divided
     * by 1000.
     */
    static String licence(long from, long to) {
        return "{\"resp\":{\"license\":{\"id\":\"L1\",\"url\":\"http://cdn.example/v.mp4\",\"valid_from_timestamp\":" + from
                + ",\"valid_to_timestamp\":" + to + "},\"status\":\"ok\"}}";
    }

    @Test
    public void storedLicenceIsUsedOnlyInsideItsWindow() throws Exception {
        LicenseManager manager = new LicenseManager(RuntimeEnvironment.getApplication());
        PseudoDrmData data = new PseudoDrmData();
        data.setUrl("http://drm.example/pseudo");
        data.setId("mp4");
        PseudoDrmRequest request = new PseudoDrmRequest(data);
        // Epoch seconds, e.g. 1000000 makes the first window run from 999940 to 1003600.
        long now = System.currentTimeMillis() / 1000;
        // A network fetch would go to a closed port and fail, so a licence returned comes from the store.
        RequestParams valid = RpcUtils.createPseudoLicenseParams("m1", 7, null, null, 0, null, "http://127.0.0.1:9/", "720p", "600100200", 0);
        // m2 gets a window that ended a minute ago.
        RequestParams expired = RpcUtils.createPseudoLicenseParams("m2", 7, null, null, 0, null, "http://127.0.0.1:9/", "720p", "600100200", 0);
        // m3 gets a window that starts a minute from now.
        RequestParams early = RpcUtils.createPseudoLicenseParams("m3", 7, null, null, 0, null, "http://127.0.0.1:9/", "720p", "600100200", 0);
        manager.parseAndStoreLicense(licence(now - 60, now + 3600), request, valid, new PseudoDrmParser());
        manager.parseAndStoreLicense(licence(now - 3600, now - 60), request, expired, new PseudoDrmParser());
        manager.parseAndStoreLicense(licence(now + 60, now + 3600), request, early, new PseudoDrmParser());

        // getLicense takes the stored licence for m1; the expected URL can only come from the
        // stored JSON.
        PseudoDrmLicense used = (PseudoDrmLicense) manager.getLicense(request, valid, "ua", new PseudoDrmParser());
        assertEquals("http://cdn.example/v.mp4", used.getUrl());
        assertNull(manager.getLocalLicense(request, expired, new PseudoDrmParser()));
        assertNull(manager.getLocalLicense(request, early, new PseudoDrmParser()));
        // Out-of-window rows are deleted when looked up.
        assertEquals(1, DatabaseUtils.queryNumEntries(manager.database.database, "license"));
        // Closing the manager releases the database opened for this test.
        manager.close();
    }
}
