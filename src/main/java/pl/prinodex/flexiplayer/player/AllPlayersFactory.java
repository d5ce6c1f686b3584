/*
 * Picks a concrete player for one media source. createPlayer asks the MediaTypeExtractor for its
 * media type and builds an MP4 or Android player for ANDROID sources, or a DASH player configured
 * with dashFeatures for DASH sources. The three public fields are read on each call, so changing
 * them after construction affects later calls. Any other media type, and DASH on devices older
 * than KitKat, yields null, so callers must handle a null player.
 */
package pl.prinodex.flexiplayer.player;

import android.os.Build;

import pl.prinodex.dashplayer.DashPlayerFactory;
import pl.prinodex.dashplayer.Mp4PlayerFactory;
import pl.prinodex.dashplayer.Utils.DashFeatures;
import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexiplayercore.player.GenericPlayer;
import pl.prinodex.flexiplayercore.player.MediaTypeExtractor;
import pl.prinodex.flexiplayercore.player.players.AndroidPlayerFactory;
import pl.prinodex.flexiplayercore.player.players.PlayerFactory;

public class AllPlayersFactory implements PlayerFactory {

    /**
     * Null when either of the first two constructors is used; it is passed unchanged to
     * DashPlayerFactory.
     */
    public DashFeatures dashFeatures;
    public boolean preferAndroidPlayer = false;
    public boolean useMp4Player = false;

    public AllPlayersFactory() { }

    public AllPlayersFactory(boolean preferAndroidPlayer) {
        this.preferAndroidPlayer = preferAndroidPlayer;
    }

    public AllPlayersFactory(boolean preferAndroidPlayer, boolean useMp4Player, DashFeatures dashFeatures) {
        this.preferAndroidPlayer = preferAndroidPlayer;
        this.useMp4Player = useMp4Player;
        this.dashFeatures = dashFeatures;
    }

    @Override
    public GenericPlayer createPlayer(GenericDrmCallback drmCallback, MediaTypeExtractor mediaTypeExtractor,
                                      boolean hintSmallerAndroidPreview) {

        GenericPlayer player = null;
        // getMediaType may download the HLS playlist or DASH manifest on its first call, so this
        // switch can block on the network.
        switch (mediaTypeExtractor.getMediaType()) {
            case ANDROID: {
                // The MP4 player is chosen only when both useMp4Player and the small-preview hint
                // are true; every other ANDROID case goes to the Android player, with
                // preferAndroidPlayer passed through.
                if (useMp4Player && hintSmallerAndroidPreview) {
                    player = Mp4PlayerFactory.createMp4Player(drmCallback);
                } else {
                    player = AndroidPlayerFactory.createAndroidPlayer(preferAndroidPlayer, drmCallback);
                }
                break;
            }
            case DASH: {
                // Below KitKat the DASH branch creates nothing, and the method falls through to
                // return null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    player = DashPlayerFactory.createDashPlayer(drmCallback, dashFeatures);
                }
                break;
            }
        }
        return player;
    }
}
