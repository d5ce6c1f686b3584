/*
 * Creates the GenericPlayer used on Android by building an AndroidPlayer from the local-asset flag
 * and the DRM session callback.
 */
package pl.prinodex.flexiplayercore.player.players;

import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexiplayercore.player.GenericPlayer;


public final class AndroidPlayerFactory {

    public static GenericPlayer createAndroidPlayer(boolean playingLocalAsset, GenericDrmCallback sessionCallback) {
        return new AndroidPlayer(playingLocalAsset, sessionCallback);
    }
}
