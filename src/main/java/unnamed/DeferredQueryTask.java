/*
 * Holds a zzgp and three strings so that zza(firstArg, secondArg, thirdArg) on
 * zzgp.a(service).zze() runs only when call() is invoked, on the invoking thread.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzgp;

import java.util.concurrent.Callable;

public final class DeferredQueryTask implements Callable {
	public final zzgp service;
	public final String firstArg;
	public final String secondArg;
	public final String thirdArg;

	public DeferredQueryTask(zzgp service, String firstArg, String secondArg, String thirdArg) {
		this.service = service;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.thirdArg = thirdArg;
	}

	@Override
	public final Object call() {
		// e() is invoked before the query on every call.
		zzgp.a(this.service).e();
		return zzgp.a(this.service).zze().zza(this.firstArg, this.secondArg, this.thirdArg);
	}
}
