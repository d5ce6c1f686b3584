/*
 * Implements MeasurementSource with every accessor throwing NoSuchMethodError, so any call on it
 * fails at once rather than returning a value.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzgo;

public final class UnavailableSource implements MeasurementSource {
    @Override
    public final zzgo getConfig() {
        throw new NoSuchMethodError();
    }

    @Override
    public final int getCount() {
        throw new NoSuchMethodError();
    }

    @Override
    public final boolean isEnabled() {
        throw new NoSuchMethodError();
    }
}
