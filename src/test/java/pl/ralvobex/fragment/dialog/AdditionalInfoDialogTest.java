package pl.ralvobex.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.ralvobex.database.PreferencesHelper;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * The weather and air dialog fills itself from the stand-in server (geo-IP, the nearest city of
 * cities.db, forecast, nearest station's index and sensors) and ralvobex.db's name day; a city is
 * searched and picked; an empty search picks nothing; without a connection it shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class AdditionalInfoDialogTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = DialogHost.startServer();
    }

    @After
    public void stop() {
        DialogHost.stopServer(server);
    }

    @Test
    public void weatherAirAndNameDayThenACityPickedBySearch() {
        DialogHost host = DialogHost.start();
        AdditionalInfoDialogFragment dialog = host.show(AdditionalInfoDialogFragment.getInstance());
        DialogHost.waitFor(() -> dialog.tvTemp.length() > 0 && dialog.tvAirLevel.length() > 0 && dialog.airAdapter.getItemCount() > 0
                && dialog.tvNameDay.length() > 0);
        assertEquals("Warszawa", dialog.etLocation.getText().toString());
        assertEquals(2, dialog.weatherAdapter.getItemCount());
        // ralvobex.db names every day of the year; the dialog lists today's names comma-separated.
        assertTrue(dialog.tvNameDay.getText().toString().matches("\\p{L}+(, \\p{L}+)+"));

        dialog.etLocation.setText("qqq");
        DialogHost.waitFor(() -> dialog.cityAdapter.getItemCount() == 0);
        dialog.etLocation.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(null, dialog.selectedCity);

        dialog.etLocation.setText("wars");
        DialogHost.waitFor(() -> dialog.cityAdapter.getItemCount() == 1);
        dialog.tvTemp.setText("");
        dialog.etLocation.onEditorAction(EditorInfo.IME_ACTION_DONE);
        DialogHost.waitFor(() -> dialog.tvTemp.length() > 0);
        assertEquals("Warszawa", dialog.selectedCity.getName());
        assertTrue(PreferencesHelper.getInstance(host).getString("PREF_CITY", "").contains("Warszawa"));
    }

    @Test
    public void noConnectionShowsTheLoadError() {
        server.stop(0);
        DialogHost host = DialogHost.start();
        AdditionalInfoDialogFragment dialog = host.show(AdditionalInfoDialogFragment.getInstance());
        DialogHost.waitFor(() -> dialog.tvNoPopulation.getVisibility() == View.VISIBLE);
        assertFalse(dialog.skvLoading.getVisibility() == View.VISIBLE);
        // A city picked offline fails to load as well; Apply comes back, and it returns to the location.
        dialog.etLocation.setText("wars");
        DialogHost.waitFor(() -> dialog.cityAdapter.getItemCount() == 1);
        dialog.etLocation.onEditorAction(EditorInfo.IME_ACTION_DONE);
        DialogHost.waitFor(() -> dialog.llApplyCity.isEnabled());
        DialogHost.click(dialog.getView(), R.id.ll_apply);
        assertEquals("", PreferencesHelper.getInstance(host).getString("PREF_CITY", null));
    }
}
