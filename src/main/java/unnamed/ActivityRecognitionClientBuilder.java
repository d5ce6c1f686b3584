/*
 * Builds the client for the Google Play services activity recognition API: each call returns a new
 * zzaz created from the context, the looper and both connection callbacks, under the fixed name
 * "activity_recognition".
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.location.zzaz;

/**
 * <p>Activity Recognition Client Builder.</p>
 */

public final class ActivityRecognitionClientBuilder extends Api.AbstractClientBuilder {

	@Override
	public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object settings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
		return new zzaz(context, looper, connectionCallbacks, onConnectionFailedListener, "activity_recognition");
	}
}
