package unnamed;

import com.google.android.gms.measurement.internal.zzan;
import com.google.android.gms.measurement.internal.zzgp;
import com.google.android.gms.measurement.internal.zzm;

public final class ServiceTask implements Runnable {
    public final zzan event;

    public final zzm request;

    public final zzgp service;

    public ServiceTask(zzgp service, zzan event, zzm request) {
        this.service = service;
        this.event = event;
        this.request = request;
    }

    @Override
    public final void run() {
        // Let the service transform the event, then hand the result on together with the request
        zzan event = this.service.a(this.event, this.request);
        // e() on the object from zzgp.a runs before the hand-off. The transformed event, not the
        // stored one, is passed on with the request.
        zzgp.a(this.service).e();
        zzgp.a(this.service).a(event, this.request);
    }
}
