/*
 * Holds the fields of a license request and turns them into a parameter string plus a fixed
 * endpoint URI. getParams writes each set field as key=value, joined by '&' in a fixed order, and
 * it always writes check_only and download as 0 or 1 flags. getUri does not read the fields.
 */
package pl.prinodex.wvdrmcallback;

import android.net.Uri;
import android.util.Base64;

public class WidevineLicenseRequest {
    public String login;
    public String passwordMd5;
    /**
     * Written to the parameters whenever it is zero or above, so the default 0 is sent unless the
     * field is set negative.
     */
    public int cpid;
    public String id;
    public boolean isOffline = false;
    public String keyId;
    /**
     * Sent last, as the object parameter, after Base64 encoding with the URL-safe alphabet.
     */
    public byte[] blob;
    public String clientId;
    public String clientType;
    public boolean checkOnly = false;
    /**
     * Like cpid, this is sent whenever it is zero or above, so the default 0 goes out as
     * outformat=0.
     */
    public int outformat;

    /**
     * Except for blob, values are appended exactly as stored, without URL encoding. Example: login
     * "a", cpid 5 and the other fields at their defaults give
     * "login=a&cpid=5&check_only=0&outformat=0&download=0".
     */
    public String getParams() {
        StringBuilder paramsBuilder = new StringBuilder();
        if (login != null) {
            paramsBuilder.append("login=")
                    .append(login);
        }
        if (passwordMd5 != null) {
            // The length check puts '&' only between pairs, so the string never starts with a
            // separator.
            if (paramsBuilder.length() > 0) {
                paramsBuilder.append("&");
            }
            paramsBuilder.append("passwdmd5=")
                    .append(passwordMd5);

        }
        if (cpid >= 0) {
            if (paramsBuilder.length() > 0) {
                paramsBuilder.append("&");
            }
            paramsBuilder.append("cpid=")
                    .append(cpid);
        }
        if (id != null) {
            if (paramsBuilder.length() > 0) {
                paramsBuilder.append("&");
            }
            paramsBuilder.append("id=")
                    .append(id);
        }
        if (keyId != null) {
            if (paramsBuilder.length() > 0) {
                paramsBuilder.append("&");
            }
            paramsBuilder.append("keyid=")
                    .append(keyId);
        }
        if (clientId != null) {
            if (paramsBuilder.length() > 0) {
                paramsBuilder.append("&");
            }
            paramsBuilder.append("client_id=")
                    .append(clientId);
        }
        if (clientType != null) {
            if (paramsBuilder.length() > 0) {
                paramsBuilder.append("&");
            }
            paramsBuilder.append("cltype=")
                    .append(clientType);
        }
        // check_only is written unconditionally, so the builder is empty here only when none of
        // the earlier fields was set.
        if (paramsBuilder.length() > 0) {
            paramsBuilder.append("&");
        }
        paramsBuilder.append("check_only=")
                .append(checkOnly ? "1" : "0");

        if (outformat >= 0) {
            if (paramsBuilder.length() > 0) {
                paramsBuilder.append("&");
            }
            paramsBuilder.append("outformat=")
                    .append(outformat);
        }
        if (paramsBuilder.length() > 0) {
            paramsBuilder.append("&");
        }
        paramsBuilder.append("download=")
                .append(isOffline ? "1" : "0");

        if (blob != null) {
            if (paramsBuilder.length() > 0) {
                paramsBuilder.append("&");
            }
            paramsBuilder.append("object=")
                    .append(Base64.encodeToString(blob, Base64.URL_SAFE));
        }
        return paramsBuilder.toString();
    }

    /**
     * Parses a constant address and rebuilds it unchanged. No request field is added, so the
     * parameters exist only in the getParams string.
     */
    public Uri getUri() {
        String url = "https://license.drm-provider.example/drm/wlicense/";
        return Uri.parse(url)
                .buildUpon()
                .build();
    }
}
