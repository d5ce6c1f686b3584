/*
 * Holds a property name, an origin and a parameter bundle, and when a() runs passes them to
 * clearConditionalUserProperty on the object that zzx.c returns for the given zzx instance.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzx;

public final class ConditionalPropertyClearer extends zzx.a
{
	public final Bundle params;
	public final String name;
	public final String origin;

	public ConditionalPropertyClearer( final zzx measurementService, final String name, final String origin, final Bundle params )
	{
		// Because zzx.a is an inner class, its constructor must be bound to an enclosing zzx
		// instance, which this qualified super call supplies.
		measurementService.super();

		this.measurementService = measurementService;

		this.name = name;
		this.origin = origin;
		this.params = params;
	}

	@Override
	public final void a() throws RemoteException
	{
		zzx.c( measurementService ).clearConditionalUserProperty( name, origin, params );
	}

	public final zzx measurementService;
}
