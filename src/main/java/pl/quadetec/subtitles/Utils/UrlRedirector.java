/*
 * Follows redirects by hand on a new thread. Each hop opens the URL with automatic following off,
 * reads the status code and Location header, then resolves that Location against the current URL.
 * The result is posted through the main looper to whichever listener is set when the post runs.
 */
package pl.quadetec.subtitles.Utils;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Finds where a URL finally leads after HTTP redirects, on a background thread, and reports it on
 * the main thread. A value that is not an http(s) URL, such as a file path, is reported as it is.
 */
public class UrlRedirector {

    public interface RedirectorInterface {
        void onRedirectReady(String url);

        void onError(String url);
    }

    public static final int MAX_REDIRECTS = 10;

    public String url;
    public RedirectorInterface listener;

    public UrlRedirector(String url) {
        this.url = url;
    }

    public void setListener(RedirectorInterface listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = url;
                boolean ok = true;
                try {
                    // The loop stops at a URL that is not http(s) or after ten hops. After the
                    // tenth hop, the URL reached is reported even if it would redirect again.
                    for (int i = 0; i < MAX_REDIRECTS && result.matches("(?i)https?://.*"); i++) {
                        HttpURLConnection connection = (HttpURLConnection) new URL(result).openConnection();
                        connection.setInstanceFollowRedirects(false);
                        int code = connection.getResponseCode();
                        String location = connection.getHeaderField("Location");
                        connection.disconnect();
                        // Any non-3xx status, or a 3xx without Location, means the current URL is
                        // the final one.
                        if (code < 300 || code >= 400 || location == null) {
                            break;
                        }
                        result = new URL(new URL(result), location).toString();
                    }
                } catch (Exception e) {
                    // On any failure the partial result is discarded, and onError receives the
                    // original url.
                    ok = false;
                }
                deliver(ok, result);
            }
        }).start();
    }

    public final void deliver(final boolean ok, final String result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read on the main thread at delivery, so it may be set after
                // start(). If none is set, the result is dropped.
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onRedirectReady(result);
                } else {
                    listener.onError(url);
                }
            }
        });
    }
}
