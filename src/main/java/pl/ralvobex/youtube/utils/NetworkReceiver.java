/*
 * Passes each received broadcast to a NetworkListener, calling onNetworkAvailable or
 * onNetworkUnavailable according to Utils.isOnline for the receiving context. The listener is set
 * at construction and must be non-null when a broadcast arrives.
 */
package pl.ralvobex.youtube.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkReceiver extends BroadcastReceiver {

    public NetworkListener listener;

    public NetworkReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean isOnline = Utils.isOnline(context);
        if (isOnline) {
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkUnavailable();
        }
    }

    public interface NetworkListener {
        void onNetworkAvailable();

        void onNetworkUnavailable();
    }
}
