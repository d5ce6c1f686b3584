package pl.prinodex.flexiplayercore.player.players;

import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexiplayercore.player.GenericPlayer;
import pl.prinodex.flexiplayercore.player.MediaTypeExtractor;

/**
 * Picks and builds the player backend for a URL once MediaTypeExtractor has classified it.
 */
public interface PlayerFactory {

    GenericPlayer createPlayer(GenericDrmCallback drmCallback, MediaTypeExtractor mediaTypeExtractor,
                               boolean hintSmallerAndroidPreview);
}
