package pl.ralvobex.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.utils.RateAppUtils;
import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * The rules page from the stand-in server, rating declined into the feedback e-mail, and the
 * first-run spotlight that a tap closes for good.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallDialogsTest {

    @Test
    public void policyShowsTheRulesPageFromTheServer() throws Exception {
        HttpServer server = DialogHost.startServer();
        try {
            PolicyDialogFragment dialog = DialogHost.start().show(new PolicyDialogFragment());
            // Polls until data has been loaded into the WebView, which happens only after the
            // server answers.
            DialogHost.waitFor(() -> shadowOf(dialog.wvRegulation).getLastLoadData() != null);
            assertTrue(shadowOf(dialog.wvRegulation).getLastLoadData().data.contains("Regulamin"));
        } finally {
            DialogHost.stopServer(server);
        }
    }

    @Test
    public void ratingDeclinedOpensFeedbackAndStopsAsking() {
        DialogHost host = DialogHost.start();
        // Four launches bring the counter to where shouldShowRateAppDialog returns true, as the
        // next line asserts.
        for (int i = 0; i < 4; i++) RateAppUtils.incrementAppLaunchCount();
        assertTrue(RateAppUtils.shouldShowRateAppDialog());
        RatingDialogFragment rating = host.show(new RatingDialogFragment());
        // The listener is set after show; cancel calls it, and the listener shows DislikeFragment
        // under its canonical class name, which the lookup below relies on.
        rating.setiNotRatingListener(() -> host.show(new DislikeFragment()));
        DialogHost.click(rating.rootView, R.id.rl_ratingCancel);
        // Declining also stops further prompts, even with the launch count still past the
        // threshold.
        assertFalse(RateAppUtils.shouldShowRateAppDialog());

        DislikeFragment dislike = (DislikeFragment) host.getSupportFragmentManager()
                .findFragmentByTag(DislikeFragment.class.getCanonicalName());
        DialogHost.click(dislike.rootView, R.id.tv_email);
        // The started intent wraps the e-mail intent in EXTRA_INTENT, as a chooser does, so the
        // address is read from the inner intent.
        Intent email = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(host.getString(R.string.dislike_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void spotlightClosesOnTapAndIsNotShownAgain() {
        DialogHost host = DialogHost.start();
        // Read with true as the default, so it passes whether the flag is unset or set; the false
        // read later can only come from the tap.
        assertTrue(PreferencesHelper.getInstance(host).getBoolean("PREF_SPOT_LIGHT_SHOWED", true));
        SpotLightFragment spot = host.show(new SpotLightFragment());
        assertEquals(host.getString(R.string.sample_city), spot.tvLocation.getText().toString());
        DialogHost.click(spot.rootView, R.id.rl_spotLight);
        // The tap both dismisses the fragment and clears the flag.
        assertFalse(spot.isAdded());
        assertFalse(PreferencesHelper.getInstance(host).getBoolean("PREF_SPOT_LIGHT_SHOWED", true));
    }
}
