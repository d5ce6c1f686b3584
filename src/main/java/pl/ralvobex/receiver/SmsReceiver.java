/*
 * Reads incoming SMS and posts an SmsMessageEvent with the digits of the first message from the
 * saved portal sender. Without READ_SMS permission it posts an event with an empty string instead.
 */
package pl.ralvobex.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import org.greenrobot.eventbus.EventBus;

import pl.ralvobex.data.eventBus.SmsMessageEvent;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.utils.PermissionUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SmsReceiver extends BroadcastReceiver {

    public final EventBus eventBus = EventBus.getDefault();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PermissionUtils.isGranted(context, Manifest.permission.READ_SMS)) {
            eventBus.post(new SmsMessageEvent(""));
            return;
        }

        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // With no saved portal, only a sender equal to "" or to the bare postal_code prefix would
        // match.
        String portal = PreferencesHelper.getInstance(context).getString("PREF_SMS_PORTAL", "");

        for (SmsMessage smsMessage : messages) {
            String sender = smsMessage.getDisplayOriginatingAddress();
            // The sender matches either the stored number itself or postal_code followed by it,
            // ignoring case.
            if (sender.equalsIgnoreCase(portal) || sender.equalsIgnoreCase(context.getString(R.string.postal_code) + portal)) {
                String sms = smsMessage.getMessageBody();
                // Keeps only the digits, e.g. a body of "Kod: 12-34 5" yields "12345".
                String code = sms.replaceAll("[^0-9]+", "");
                eventBus.post(new SmsMessageEvent(code));
                // At most one event is posted per broadcast, even if several parts match.
                break;
            }
        }
    }
}
