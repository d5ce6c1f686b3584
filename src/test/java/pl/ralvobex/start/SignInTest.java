package pl.ralvobex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.ralvobex.start.StartFlow.await;
import static pl.ralvobex.start.StartFlow.click;
import static pl.ralvobex.start.StartFlow.prefs;

import android.Manifest;
import android.content.Intent;
import android.provider.Telephony;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import pl.ralvobex.adapter.VideoAdapter;
import pl.ralvobex.category.CompetitionFragment;
import pl.ralvobex.category.RalvoBexInterface;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.fragment.ActivateFragment;
import pl.ralvobex.fragment.AuthorizationSuccessFragment;
import pl.ralvobex.fragment.HomeFragment;
import pl.ralvobex.fragment.NotRegisterWarningFragment;
import pl.ralvobex.fragment.RegulationFragment;
import pl.ralvobex.fragment.SendPhoneFragment;
import pl.ralvobex.fragment.dialog.ProgressDialogFragment;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.receiver.SmsReceiver;
import pl.ralvobex.utils.WebUtil;

import ralvobex.cyfrowy.pl.ralvobex.R;

/** Sign-in from MainActivity's routed screen against the stand-in server, with the errors the code checks. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    StartFlow flow;
    MainActivity main;

    @Before
    public void start() throws Exception {
        flow = new StartFlow();
        prefs().putBoolean("PREF_ACCEPT_ALL_PERMISSION", true);
        main = StartFlow.main();
        click(await(main, NotRegisterWarningFragment.class).getView(), R.id.rl_send);
    }

    @After
    public void stop() {
        flow.stop();
    }

    /**
     * Waits for the phone screen, types the number and taps send, then returns the fragment so the
     * caller can check its error text.
     */
    SendPhoneFragment send(String phone) {
        SendPhoneFragment fragment = await(main, SendPhoneFragment.class);
        fragment.etPhoneNumber.setText(phone);
        click(fragment.getView(), R.id.rl_send);
        return fragment;
    }

    @Test
    public void knownNumberSignsIn_emptyOrMalformedNumberIsRefused() {
        // An empty number, eight digits, and eight digits with a letter each leave the error
        // visible; every attempt finds the same screen again through await.
        for (String wrong : new String[]{"", "60010020", "60010020x"}) {
            assertEquals(View.VISIBLE, send(wrong).tvError.getVisibility());
        }
        send("600100200");
        await(main, AuthorizationSuccessFragment.class);
        // The token in the preferences shows the session was stored, not merely that the success
        // screen appeared.
        assertTrue(prefs().getString("PREF_SESSION_TOKEN", "").startsWith("s"));
    }

    @Test
    public void directLoginKeepsTheNumberThatAPollAnswerCarries() throws Exception {
        SendPhoneFragment send = await(main, SendPhoneFragment.class);
        send.etPhoneNumber.setText("600100200");
        send.rlSend.performClick();
        // The stand-in answers before the main thread has put the loading overlay on screen.
        Thread.sleep(1000);
        HomeFragment home = await(main, HomeFragment.class);
        // No progress dialog may be left behind once home shows, even though the answer came
        // before the overlay did.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getCanonicalName()));
        // The TODAY poll is the Today list's second row.
        StartFlow.idleUntil(() -> StartFlow.today(home) != null
                && StartFlow.today(home).findViewHolderForAdapterPosition(1) instanceof VideoAdapter.QuestionLikeViewHolder);
        ((VideoAdapter.QuestionLikeViewHolder) StartFlow.today(home).findViewHolderForAdapterPosition(1)).imgLike.performClick();
        StartFlow.idleUntil(() -> !questions("600100200").contains("\"id\":1,"));
        assertFalse(questions("600100200").contains("\"id\":1,"));
    }

    @Test
    public void contestPageGetsTheSignedInNumberOnlyOnItsOwnSite() {
        send("600100200");
        HomeFragment home = await(main, HomeFragment.class);
        // Waits until the Today list exists and lists the contest item.
        StartFlow.idleUntil(() -> StartFlow.today(home) != null && contestRow(home) >= 0);
        StartFlow.today(home).findViewHolderForAdapterPosition(contestRow(home)).itemView.findViewById(R.id.ll_video).performClick();
        CompetitionFragment contest = await(main, CompetitionFragment.class);
        // The WebView starts the contest page it loads, whose script asks the bridge for the number.
        ShadowWebView web = shadowOf((WebView) contest.webview);
        StartFlow.idleUntil(() -> web.getLastLoadedUrl() != null);
        // The page's script does not run here, so onPageStarted is called by hand with the loaded
        // URL, as the WebView would call it.
        web.getWebViewClient().onPageStarted(contest.webview, web.getLastLoadedUrl(), null);
        RalvoBexInterface bridge = (RalvoBexInterface) web.getJavascriptInterface(WebUtil.BRIDGE_INTERFACE);
        assertFalse(bridge.getPhoneNumber().isEmpty());
        // On the contest's own site, the bridge hands out the stored phone number.
        assertEquals(prefs().getString("PREF_PHONE_NUMBER", ""), bridge.getPhoneNumber());
        // A page of another site in the same view gets none.
        web.getWebViewClient().onPageStarted(contest.webview, "https://other.example/page", null);
        // A page of another site gets an empty string instead of the number.
        assertEquals("", bridge.getPhoneNumber());
    }

    /** The Today row of the contest item (cpid 11), or -1 before it is listed. */
    static int contestRow(HomeFragment home) {
        // Indices in the adapter's own list are adapter positions, so the index found works with
        // findViewHolderForAdapterPosition.
        java.util.List<StaffRecommendItemResponse> items = ((VideoAdapter) StartFlow.today(home).getAdapter()).getmStaffRecommendItemResponses();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getCpid() == 11) {
                return i;
            }
        }
        return -1;
    }

    /** The polls the stand-in server still asks the number. */
    String questions(String msisdn) {
        try {
            // The raw body is returned so callers can check it with contains.
            return new OkHttpClient().newCall(new Request.Builder().url(flow.base + "/v1/questions?msisdn=" + msisdn).build())
                    .execute().body().string();
        } catch (IOException e) {
            // An I/O failure becomes an AssertionError, which fails the test and lets the
            // idleUntil lambda call this without a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void rulesAcceptedThenLoginGoesOn() {
        send("600100300");
        RegulationFragment rules = await(main, RegulationFragment.class);
        // Waits until the fragment has stored the rule ids before ticking the box.
        StartFlow.idleUntil(() -> prefs().contains("PREF_REGULATION_RULE_IDS"));
        click(rules.getView(), R.id.rl_regulation);
        // Tapping the row must tick the checkbox before accept is tapped.
        assertTrue(rules.cbRegulation.isChecked());
        click(rules.getView(), R.id.rl_accept);
        await(main, AuthorizationSuccessFragment.class);
    }

    @Test
    public void wrongSmsCodeIsRefused_codeFromTheSmsVerifies() throws Exception {
        send("600100400");
        ActivateFragment activate = await(main, ActivateFragment.class);
        EditText token = activate.getView().findViewById(R.id.et_token);
        // A wrong four-character code must bring up the invalid-code text.
        token.setText("xxxx");
        click(activate.getView(), R.id.rl_verify);
        StartFlow.idleUntil(() -> activate.tvInvalidCode.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activate.tvInvalidCode.getVisibility());

        // The SMS comes from the portal number that the receiver checks for.
        prefs().putString("PREF_SMS_PORTAL", "7126");
        // Granted before the broadcast, so the receiver runs with the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        new SmsReceiver().onReceive(main, sms("7126", flow.sms("600100400")));
        // Waits until the receiver has put a four-character code into the token field.
        StartFlow.idleUntil(() -> token.getText().length() == 4);
        click(activate.getView(), R.id.rl_verify);
        await(main, AuthorizationSuccessFragment.class);
    }

    /** An SMS_RECEIVED broadcast as the phone delivers it: one SMS-DELIVER PDU, text in UCS-2. */
    static Intent sms(String from, String body) throws Exception {
        // Builds the PDU byte by byte: a header with the sender's digit count, the sender digits,
        // the fields before the text, the text's byte length, and the text itself.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, (byte) from.length(), (byte) 0x81});
        // Digits are packed two to a byte with each pair swapped, and an odd count is padded with
        // F; for 7126 the bytes are 0x17 and 0x62.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // UTF-16BE takes two bytes per character, so the length byte is twice the character count;
        // it is one byte, so bits above 255 are lost.
        byte[] text = body.getBytes("UTF-16BE");
        pdu.write(new byte[]{0, 8, 0x52, 0x21, 0x61, 0, 0, 0, 0, (byte) text.length});
        pdu.write(text);
        // The pdus array with one PDU and the 3gpp format are the extras Android puts on an
        // SMS_RECEIVED broadcast.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }
}
