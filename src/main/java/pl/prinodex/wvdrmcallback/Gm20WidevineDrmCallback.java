package pl.prinodex.wvdrmcallback;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Collections;
import java.util.UUID;

import pl.prinodex.dashplayer.WidevineDrmRequest;
import pl.prinodex.flexidata.drmcallbacks.BeginDrmCallback;
import pl.prinodex.flexidata.drmcallbacks.DrmRequest;
import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback20Impl;
import pl.prinodex.flexidataadapter.media.MediaSource;
import pl.prinodex.flexidataadapter.media.PlaybackItem;
import pl.prinodex.gmapi.errors.GmException;
import pl.prinodex.gmapi.utils.RequestParams;
import pl.prinodex.gmapi.utils.RpcUtils;
import pl.prinodex.licensefetcher.AllDrmRequestFactory;
import pl.prinodex.licensemanager.BaseLicense;
import pl.prinodex.licensemanager.LicenseManager;

/**
 * Widevine callback built from session credentials, like Gm20PseudoDrmCallback. The player's DRM
 * session asks it for keys (MediaDrmCallback); it gets them as a licence from the getWidevineLicense
 * service through LicenseManager. Provisioning goes straight to the URL the CDM names.
 */
public class Gm20WidevineDrmCallback extends GenericDrmCallback20Impl implements MediaDrmCallback {

    public BeginDrmCallback beginDrmCallback;

    public PlaybackItem playbackItem;

    /**
     * Asks for a persistent licence (sent as download 1), which is refreshed whenever the network
     * is there and read from the store when it is not. Online licences are always fetched anew.
     */
    public boolean offline;

    /**
     * Why the last licence request failed; null after a success.
     */
    public Exception error;

    public Gm20WidevineDrmCallback(Context context, String serviceUrl, String sessionId, String sessionKey, String uuidSessionKey,
                                   int sessionKeyExpirationTime, boolean offline, PlaybackItem playbackItem, String userAgent, String login) {
        super(context, serviceUrl, sessionId, sessionKey, uuidSessionKey, sessionKeyExpirationTime, userAgent, login);
        this.offline = offline;
        this.playbackItem = playbackItem;
    }

    /**
     * The source of the selected copy that carries a key id, else the first one with a key id.
     */
    public final MediaSource findWidevineSource() {
        MediaSource found = null;
        for (MediaSource source : playbackItem.mediaItem.playback.mediaSources) {
            if (source.keyId != null && (found == null || source.quality.equalsIgnoreCase(playbackItem.selectedCopy))) {
                found = source;
            }
        }
        return found;
    }

    /**
     * Returns the key response of the licence for a WidevineDrmRequest, or null (see getError).
     */
    @Override
    public Object getRequiredDrmData(DrmRequest request) {
        if (!(request instanceof WidevineDrmRequest)) {
            return null;
        }
        error = null;
        MediaSource source = findWidevineSource();
        RequestParams requestParams = RpcUtils.createWidevineLicenseParams(playbackItem.mediaItem.id, playbackItem.mediaItem.cpid,
                sessionId, sessionKey, sessionKeyExpirationTime, uuidSessionKey, serviceUrl,
                source != null ? source.keyId : null, source != null ? source.id : null, offline ? 1 : 0, playbackItem.selectedCopy, login);
        try {
            BaseLicense license = LicenseManager.getInstance(context)
                    .getLicense(request, requestParams, userAgent, new WidevineLicenseParser20(), !offline);
            if (license instanceof WidevineLicense) {
                if (beginDrmCallback != null) {
                    beginDrmCallback.onBeginDrm(license.getSellModel(), license.getId());
                }
                if (((WidevineLicense) license).getLicenseObject() != null) {
                    return ((WidevineLicense) license).getLicenseObject();
                }
            }
            error = new Exception("License is null.");
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return null;
    }

    @Override
    public void setBeginDrmCallback(BeginDrmCallback callback) {
        beginDrmCallback = callback;
    }

    /**
     * The service's message for the user when it refused the licence, else the failure's message.
     */
    @Override
    public String getError() {
        if (error instanceof GmException) {
            return ((GmException) error).getUserMessage();
        }
        return error != null ? error.getMessage() : null;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        return new HttpMediaDrmCallback(null, new DefaultHttpDataSource.Factory().setUserAgent(userAgent))
                .executeProvisionRequest(uuid, request);
    }

    /**
     * A refused or failed licence request ends in MediaDrmCallbackException whose cause is the
     * error of the request (a GmException when the service answered with an error).
     */
    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        Object key = getRequiredDrmData(new AllDrmRequestFactory().createDrmRequest(uuid, request.getData()));
        if (key == null) {
            Uri uri = Uri.parse(serviceUrl != null ? serviceUrl : "");
            throw new MediaDrmCallbackException(new DataSpec(uri), uri, Collections.emptyMap(), 0, error);
        }
        return (byte[]) key;
    }
}
