/*
 * Resolves DRM licenses for media requests, first from a local database and otherwise from a
 * license server over HTTP or RPC, then parses and stores what the server returns. getLicense
 * drives the flow: it builds a MediaIdentifier from the request parameters, looks it up through
 * getLocalLicense, and calls requestLicense when nothing is stored or a download is requested. The
 * retry loops of both network paths share the instance field retryCount through backOff, and only
 * getLicense resets it.
 */
package pl.prinodex.licensemanager;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import lombok.SneakyThrows;
import okhttp3.ResponseBody;

import pl.prinodex.commonutils.Utils;
import pl.prinodex.dashplayer.WidevineDrmRequest;
import pl.prinodex.flexidata.drmcallbacks.DrmRequest;
import pl.prinodex.flexiplayercore.player.players.PseudoDrmRequest;
import pl.prinodex.gmapi.httprequests.HttpGmRequest;
import pl.prinodex.gmapi.httprequests.HttpGmRequestParams;
import pl.prinodex.gmapi.httprequests.HttpRequestUtils;
import pl.prinodex.gmapi.requests.Pseudo20Request;
import pl.prinodex.gmapi.requests.RpcGmRequestParams;
import pl.prinodex.gmapi.requests.RpcRequest;
import pl.prinodex.gmapi.requests.Widevine20Request;
import pl.prinodex.gmapi.utils.RequestParams;
import pl.ralvobex.network.ServerSetting;

public class LicenseManager {
    public static final String tag = LicenseManager.class.getSimpleName();
    /**
     * Fixed to true, so every Log.i call below runs.
     */
    public static final Boolean debug = true;

    public LicenseDatabaseManager database;
    /**
     * Volatile so the double-checked locking in getInstance never sees a partly built instance.
     */
    public volatile static LicenseManager instance;
    /**
     * Counts attempts made by the current network request; both retry loops stop once it reaches
     * 3.
     */
    public int retryCount = 0;
    public Context context;

    /**
     * Opens the database at once, so a new manager is ready for lookups; close releases it and
     * getInstance reopens it.
     */
    public LicenseManager(Context context) {
        this.context = context;
        database = new LicenseDatabaseManager(context);
        database.openDatabase();
    }

    /**
     * Only the context from the first call is kept; later calls reuse the existing instance and
     * only reopen its database if close was called.
     */
    public static LicenseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LicenseManager.class) {
                if (instance == null) {
                    instance = new LicenseManager(context);
                }
            }
        }
        if (!instance.database.isDatabaseOpen())
            instance.database.openDatabase();
        return instance;
    }

    public void close() {
        database.closeDatabase();
    }

    /**
     * Asks the database for stored bytes through getLicenseWithUrl; non-Widevine requests (type 1)
     * get a second lookup with type 0 when the first finds nothing. Returns null when nothing is
     * stored or the stored bytes fail to parse.
     */
    public final BaseLicense getLocalLicense(DrmRequest drmRequest, RequestParams params, LicenseParser parser) {
        BaseLicense.MediaIdentifier identifier = createMediaIdentifier(drmRequest, params);

        BaseLicense license = null;
        byte[] prevLicenseBytes = database.getLicenseWithUrl(identifier);

        if (prevLicenseBytes != null)
            license = parseLicense(prevLicenseBytes, parser);
        else if (identifier.getLicenseType() == 1) {
            // fall back to a license stored with type 0
            identifier.setLicenseType(0);
            prevLicenseBytes = database.getLicenseWithUrl(identifier);
            if (prevLicenseBytes != null)
                license = parseLicense(prevLicenseBytes, parser);
        }

        if (debug)
            Log.i(tag, "has local license: " + (license != null));

        return license;
    }

    /**
     * Same lookup and type 1 to type 0 fallback as getLocalLicense, but through getLicense and
     * with an identifier from the caller, which is left with type 0 when the fallback runs.
     */
    public BaseLicense findLicenseFromLocal(BaseLicense.MediaIdentifier identifier, LicenseParser parser) {
        BaseLicense license = null;
        byte[] prevLicenseBytes = database.getLicense(identifier);

        if (prevLicenseBytes != null)
            return parseLicense(prevLicenseBytes, parser);
        else if (identifier.getLicenseType() == 1) {
            identifier.setLicenseType(0);
            prevLicenseBytes = database.getLicense(identifier);
            if (prevLicenseBytes != null)
                return parseLicense(prevLicenseBytes, parser);
        }
        return license;
    }

    public BaseLicense getLicense(DrmRequest drmRequest, RequestParams params, String callbackUrl, LicenseParser parser) {
        return getLicense(drmRequest, params, callbackUrl, parser, false);
    }

    public BaseLicense getLicense(DrmRequest drmRequest, RequestParams params, String callbackUrl, LicenseParser parser, boolean forceCleanup) {
        // Resets the shared counter so this request gets three attempts in requestHttpLicense or
        // requestLicenseString.
        retryCount = 0;
        if (drmRequest == null || params == null)
            return null;

        BaseLicense license = null;
        // With forceCleanup the stored entry for this identifier is deleted and the local lookup
        // skipped, which forces a network request.
        if (!forceCleanup)
            license = getLocalLicense(drmRequest, params, parser);
        else
            database.removeLicense(createMediaIdentifier(drmRequest, params));

        // A download request (download equal to 1) always goes to the server, and the server
        // result then replaces the local one even when it is null; without a network connection
        // the local result is returned as is.
        if (license == null || (Integer) params.get("download") == 1) {
            if (Utils.isConnectedToNetwork(context)) {
                license = requestLicense(drmRequest, params, callbackUrl, parser);
            }
        }

        if (license != null && debug)
            Log.i(tag, "license: " + license.toString());

        return license;
    }

    /**
     * Decodes the bytes with the platform default charset and hands the text to the parser; any
     * exception is printed and becomes a null result.
     */
    public final BaseLicense parseLicense(byte[] licenseBytes, LicenseParser parser) {
        BaseLicense license = null;
        try {
            String responseString = new String(licenseBytes);
            license = parser.parse(responseString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return license;
    }

    /**
     * Keys the row by the license's MediaIdentifier and keeps its start and end timestamps next to
     * the raw bytes.
     */
    public final void storeLicense(BaseLicense license, byte[] licenseBytes) {
        database.storeLicense(
                license.getMediaIdentifier(),
                license.getLicenseStartTs(),
                license.getLicenseEndTs(),
                licenseBytes);
    }

    /**
     * Picks the transport from the params type: HTTP params use requestHttpLicense and RPC params
     * use requestLicenseString. For any other type the response stays null and is still handed to
     * parseAndStoreLicense.
     */
    public final BaseLicense requestLicense(DrmRequest drmRequest, RequestParams params, String callbackUrl, LicenseParser parser) {
        String responseString = null;
        BaseLicense license;

        if (params instanceof HttpGmRequestParams) {
            responseString = requestHttpLicense(drmRequest, params, callbackUrl);
        } else {
            if (params instanceof RpcGmRequestParams) {
                responseString = requestLicenseString(drmRequest, params);
            }
        }
        license = parseAndStoreLicense(responseString, drmRequest, params, parser);

        if (debug)
            Log.i(tag, "license from request: " + (license != null));
        return license;
    }

    /**
     * SneakyThrows lets the method rethrow the recorded checked exception without declaring it.
     */
    @SneakyThrows
    public final String requestHttpLicense(DrmRequest drmRequest, RequestParams params, String callbackUrl) {
        String responseString = null;
        String licenseUrl = null;
        Exception requestException = null;
        ResponseBody response = null;

        // Pseudo requests go to the URL carried in their data, Widevine requests to a fixed path
        // resolved through ServerSetting.url; any other request type leaves the URL null.
        boolean isPseudo = drmRequest instanceof PseudoDrmRequest;
        if (isPseudo)
            licenseUrl = ((PseudoDrmRequest) drmRequest).getData().getUrl();
        else if (drmRequest instanceof WidevineDrmRequest) {
            licenseUrl = ServerSetting.url("https://drm-host.example/drm/wlicense/");
        }

        Map<String, Object> parameters = new HashMap<>();
        // Every request parameter except quality is forwarded to the server.
        for (String key : params.getRequestParams().keySet()) {
            if (!key.equals("quality"))
                parameters.put(key, params.get(key));
        }

        HttpGmRequest request = new HttpGmRequest(licenseUrl, callbackUrl, parameters);

        // Each failed attempt calls backOff, which adds one to retryCount and sleeps 2 to 5
        // seconds, so at most three attempts are made. An IOException, an unreadable body and a
        // null body all count as failures; the first body read into a string ends the loop.
        while (retryCount < 3) {
            try {
                response = (ResponseBody) request.makeRequestOk();
            } catch (IOException e) {
                requestException = e;
                e.printStackTrace();
                backOff();
                continue;
            }

            if (response != null) {
                try {

                    responseString = HttpRequestUtils.convertInputStreamToString(response.byteStream());
                    break;
                } catch (Exception e) {
                    requestException = e;
                    e.printStackTrace();
                    backOff();
                }
            } else {
                backOff();
            }
        }

        // Only the body from the last attempt is still referenced here, so that one is closed.
        if (response != null)
            response.close();

        // Throws when all three attempts were used and any of them recorded an exception; if every
        // attempt only returned null, the result is null instead.
        if (retryCount == 3 && requestException != null)
            throw requestException;

        return responseString;
    }

    /**
     * Parses the server text, stamps the license with an identifier built from the same params as
     * createMediaIdentifier (type 2 for Widevine, otherwise 1) and stores it. Parse exceptions are
     * printed and rethrown. Nothing is stored when the parser yields no license or no raw bytes,
     * and the parsed license is returned either way.
     */
    @SneakyThrows
    public BaseLicense parseAndStoreLicense(String licenseResponse, DrmRequest drmRequest, RequestParams params, LicenseParser parser) {
        BaseLicense license;

        byte[] licenseBytes = null;
        String proxyUrl = null;

        Integer isCheckOnly = (Integer) params.get("check_only");
        Integer isDownload = (Integer) params.get("download");
        boolean isWidevine = drmRequest instanceof WidevineDrmRequest;

        try {
            license = parser.parse(licenseResponse);
            // The stored bytes are whatever the parser reports after this parse, not the response
            // text itself.
            licenseBytes = parser.getLicenseResponseBytes();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        if (drmRequest instanceof PseudoDrmRequest)
            proxyUrl = ((PseudoDrmRequest) drmRequest).getData().getUrl();

        if (license != null && licenseBytes != null) {
            license.setMediaIdentifier(
                    (String) params.get("id"),
                    (Integer) params.get("cpid"),
                    isCheckOnly != null ? isCheckOnly : 0,
                    isDownload != null ? isDownload : 0,
                    (String) params.get("quality"),
                    (String) params.get("login"),
                    isWidevine ? 2 : 1,
                    proxyUrl
            );
            storeLicense(license, licenseBytes);
        }

        return license;
    }


    /**
     * Fetches the license over RPC using the session fields from params; Pseudo requests build a
     * Pseudo20Request and all others a Widevine20Request.
     */
    @SneakyThrows
    public final String requestLicenseString(DrmRequest drmRequest, RequestParams params) {
        boolean isPseudo = drmRequest instanceof PseudoDrmRequest;
        RpcRequest request = isPseudo ? new Pseudo20Request() : new Widevine20Request();
        request.setContext(context);
        request.setServiceUrl((String) params.get("service_url"));
        request.setSessionData(
                (String) params.get("session_id"),
                (String) params.get("session_key"),
                (Integer) params.get("session_key_expiration_time"),
                (String) params.get("uuid_session_key")
        );

        String response = null;
        Exception requestException = null;

        // Same three-attempt budget as the HTTP path: an exception or a null or empty response
        // calls backOff and tries again.
        while (retryCount < 3) {
            if (isPseudo) {
                String transactionId = ((PseudoDrmRequest) drmRequest).getData().getId();
                try {
                    response = ((Pseudo20Request) request).getPseudoLicense(
                            (Integer) params.get("cpid"),
                            (String) params.get("id"),
                            transactionId
                    );
                } catch (Exception e) {
                    requestException = e;
                    e.printStackTrace();
                    backOff();
                    continue;
                }
            } else if (drmRequest instanceof WidevineDrmRequest) {
                WidevineDrmRequest widevineDrmRequest = (WidevineDrmRequest) drmRequest;

                // Without a key request there is nothing to send, so the loop ends and null is
                // returned.
                if (widevineDrmRequest.getKeyRequest() == null)
                    break;

                // download equal to 1 asks for an offline license.
                boolean isOffline = ((Integer) params.get("download")) == 1;
                try {
                    response = ((Widevine20Request) request).getWidevineLicense(
                            (Integer) params.get("cpid"),
                            (String) params.get("id"),
                            (String) params.get("source_id"),
                            (String) params.get("key_id"),
                            isOffline,
                            widevineDrmRequest.getKeyRequest()
                    );
                } catch (Exception e) {
                    requestException = e;
                    e.printStackTrace();
                    backOff();
                    continue;
                }
            } else
                break;

            if (response == null || response.length() == 0) {
                backOff();
            } else
                break;
        }

        // As in requestHttpLicense, a recorded exception is rethrown only after all three attempts
        // are used.
        if (retryCount == 3 && requestException != null)
            throw requestException;

        return response;
    }

    /**
     * Shared by both retry loops; an interrupted sleep is ignored and the attempt still counts.
     */
    public final void backOff() {
        retryCount++;
        try {
            Thread.sleep(getRetryDelay());
        } catch (InterruptedException e) {
        }
    }

    /**
     * nextInt(3001) gives 0 to 3000, so the delay is 2000 to 5000 ms, e.g. 2000 + 1450 = 3450 ms.
     */
    public final long getRetryDelay() {
        Random random = new Random();
        return 2000 + random.nextInt(3000 + 1);
    }

    /**
     * Missing check_only and download become 0, the type is 2 for Widevine and 1 otherwise, and a
     * proxy URL is set only for Pseudo requests. For example a Widevine request with id, cpid,
     * quality and login but no flags gives (id, cpid, 0, 0, quality, login, 2, null).
     */
    public final BaseLicense.MediaIdentifier createMediaIdentifier(DrmRequest drmRequest, RequestParams params) {
        String proxy_url = null;
        String quality = (String) params.get("quality");
        String id = (String) params.get("id");
        Integer cpid = (Integer) (params.get("cpid"));

        Integer isCheckOnlyObj = (Integer) params.get("check_only");
        int isCheckOnly = isCheckOnlyObj != null ? isCheckOnlyObj : 0;

        Integer isDownloadObj = (Integer) params.get("download");
        int isDownload = isDownloadObj != null ? isDownloadObj : 0;

        int licenseType = 1;
        if (drmRequest instanceof WidevineDrmRequest)
            licenseType = 2;
        if (drmRequest instanceof PseudoDrmRequest)
            proxy_url = ((PseudoDrmRequest) drmRequest).getData().getUrl();

        BaseLicense.MediaIdentifier identifier = new BaseLicense.MediaIdentifier(
                id,
                cpid,
                isCheckOnly,
                isDownload,
                quality,
                (String) params.get("login"),
                licenseType,
                proxy_url
        );

        return identifier;
    }
}
