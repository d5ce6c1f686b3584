/*
 * Forces a logout when a SIM state broadcast reports the card as absent, setting the global
 * Constants fields and posting a LogoutEvent with the sim_changed_msg text.
 */
package pl.ralvobex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import pl.ralvobex.constants.Constants;
import pl.ralvobex.data.eventBus.LogoutEvent;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SimChangedReceiver extends BroadcastReceiver {

    public final EventBus eventBus = EventBus.getDefault();

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
            String simState = intent.getExtras().getString("ss");

            // Only the "ABSENT" state, in any letter case, triggers a logout; other states are
            // ignored.
            if ("ABSENT".equalsIgnoreCase(simState)) {
                Constants.FORCE_LOG_OUT = true;
                Constants.MSG_LOG_OUT = R.string.sim_changed_msg;
                eventBus.post(new LogoutEvent(Constants.MSG_LOG_OUT));
            }
        }
    }
}
