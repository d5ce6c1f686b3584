/*
 * DrmRequest subtype holding a DRM scheme UUID and raw key request bytes, usable as the request
 * that GenericDrmCallback.getRequiredDrmData accepts; both are stored as given.
 */
package pl.prinodex.dashplayer;

import java.util.UUID;

import pl.prinodex.flexidata.drmcallbacks.DrmRequest;

public class WidevineDrmRequest extends DrmRequest {

    public UUID uuid;
    public byte[] keyRequest;

    public WidevineDrmRequest(UUID uuid, byte[] keyRequest) {

        this.uuid = uuid;
        this.keyRequest = keyRequest;
    }

    public byte[] getKeyRequest() {
        return keyRequest;
    }

    public UUID getUuid() {
        return uuid;
    }
}
