/*
 * Wraps PseudoDrmData as a DrmRequest, built either from existing DRM data or from a bare URL.
 */
package pl.prinodex.flexiplayercore.player.players;

import pl.prinodex.flexidata.drmcallbacks.DrmRequest;
import pl.prinodex.flexidata.sources.DrmData;
import pl.prinodex.flexidata.sources.PseudoDrmData;

public class PseudoDrmRequest extends DrmRequest {

    public PseudoDrmData drmData;

    /**
     * The argument must be PseudoDrmData; any other DrmData subtype fails the cast with a
     * ClassCastException.
     */
    public PseudoDrmRequest(DrmData drmData) {
        this.drmData = (PseudoDrmData) drmData;
    }

    @Override
    public PseudoDrmData getData() {
        return drmData;
    }

    public PseudoDrmRequest(String url) {
        this.drmData = new PseudoDrmData();
        drmData.setUrl(url);
    }
}
