package pl.ralvobex.network;

import android.text.TextUtils;

/**
 * The one setting that points every host the app names at another server: the system property
 * {@code ralvobex.server} (for example {@code http://127.0.0.1:8080}). Unset, each URL stays as the
 * code gives it; set, a URL keeps its path and query and takes the setting's scheme, host and port.
 */
public final class ServerSetting {
    public static final String PROPERTY = "ralvobex.server";

    private ServerSetting() {
    }

    public static String url(String url) {
        String server = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return path < 0 ? base + "/" : base + url.substring(path);
    }
}
