/*
 * Creates an MP4 player as a DashExoPlayer behind the GenericPlayer type, with the given DRM
 * callback and no features.
 */
package pl.prinodex.dashplayer;

import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexiplayercore.player.GenericPlayer;


/**
 * Factory for creation MP4 player
 */
public class Mp4PlayerFactory {
    public static GenericPlayer createMp4Player(GenericDrmCallback drmCallback) {
        return new DashExoPlayer(drmCallback, null);
    }
}
