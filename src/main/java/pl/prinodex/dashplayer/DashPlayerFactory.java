/*
 * Builds GenericPlayer instances backed by DashPlayer, passing the DRM callback through,
 * optionally with a DashFeatures set; the one-argument overload passes null features.
 */
package pl.prinodex.dashplayer;

import pl.prinodex.dashplayer.Utils.DashFeatures;
import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexiplayercore.player.GenericPlayer;


public final class DashPlayerFactory {

    public static GenericPlayer createDashPlayer(GenericDrmCallback drmCallback) {
        return new DashPlayer(drmCallback, null);
    }

    public static GenericPlayer createDashPlayer(GenericDrmCallback drmCallback, DashFeatures dashFeatures) {
        return new DashPlayer(drmCallback, dashFeatures);
    }
}
