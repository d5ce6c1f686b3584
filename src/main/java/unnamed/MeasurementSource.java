/*
 * Declares what a measurement source reports: a count, a zzgo configuration and whether it is
 * enabled.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzgo;

public interface MeasurementSource {
    int getCount();

    zzgo getConfig();

    boolean isEnabled();
}
