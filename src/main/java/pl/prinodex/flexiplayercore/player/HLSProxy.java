/*
 * Serves a player's HLS requests on a loopback port. init binds the socket and must run before
 * start and getPort. start runs an accept thread that hands each connection its own thread running
 * serve, and stop closes the socket, which ends that loop. rewritePlaylist records segment dates
 * that later segment requests read. lastPlaylist and lastPlaylistUrl are guarded by this object's
 * lock, and segmentDates is a concurrent map.
 */
package pl.prinodex.flexiplayercore.player;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import pl.prinodex.commonutils.L;

/**
 * Local HTTP proxy on 127.0.0.1 for HLS. The player asks for http://127.0.0.1:port/host/path (see
 * DefaultPlayerImpl.rewriteUrlForProxy); the proxy fetches http://host/path with the user agent
 * and hands it on. Playlists get their absolute http URLs rewritten the same way, so segments and
 * variant playlists come through the proxy too. From the playlist's #EXT-X-PROGRAM-DATE-TIME
 * (or the fetch time when it has none) it keeps the live window, mLiveStart..mLiveSeekableTo;
 * after seekTo it serves the playlist from the segment that holds mSeekDate, and mSeekOffset
 * follows the dated segments the player fetches from there.
 */
public class HLSProxy {

    public enum ProxyError {
        TIMEOUT_EXCEEDED
    }

    public interface OnProxyErrorListener {
        void onProxyError(ProxyError error, Object... obj);
    }

    public interface OnTimestampSetListener {
        void OnTimestampSet();
    }

    /**
     * Applies to both the connect and the read of each upstream fetch; running past it raises a
     * SocketTimeoutException, which serve reports as TIMEOUT_EXCEEDED.
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    public Date mLiveStart;
    public Date mLiveSeekableTo;
    public Date mSeekDate;
    /**
     * Milliseconds from mSeekDate to the start of the last dated segment the player fetched, never
     * negative; seekTo resets it to 0.
     */
    public long mSeekOffset;

    private String userAgent;
    private ServerSocket serverSocket;
    private Thread acceptThread;
    private boolean paused;
    private byte[] lastPlaylist;
    private String lastPlaylistUrl;
    /**
     * Start date of each dated segment by file name, so a segment request moves mSeekOffset on.
     */
    private final Map<String, Long> segmentDates = new ConcurrentHashMap<>();
    private OnProxyErrorListener onProxyErrorListener;
    private OnTimestampSetListener onTimestampSetListener;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void init() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    public void start() {
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * While paused, playlists are answered with the copy served last, so a live window does not
     * move on under a paused player.
     */
    public void pause(boolean pause) {
        paused = pause;
    }

    public void stop(boolean waitForStop) {
        try {
            serverSocket.close();
            if (waitForStop && acceptThread != null) {
                acceptThread.join();
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    public void seekTo(Date date) {
        // Takes effect from the next playlist fetch, where rewritePlaylist drops segments ending
        // at or before this date; passing null turns dropping off.
        mSeekDate = date;
        mSeekOffset = 0;
    }

    public void setOnProxyErrorListener(OnProxyErrorListener listener) {
        this.onProxyErrorListener = listener;
    }

    public void setOnTimestampSetListener(OnTimestampSetListener listener) {
        this.onTimestampSetListener = listener;
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            // Reads header lines up to the blank line that ends the request; readLine also returns
            // empty at end of stream, so a truncated request does not loop forever.
            while (readLine(in).length() > 0) {
                // request headers are not handed on; the proxy sends its own user agent
            }
            String[] parts = requestLine.split(" ");
            OutputStream out = socket.getOutputStream();
            // A request line such as GET /host/path HTTP/1.1 gives parts[1] = /host/path; a bare
            // slash or a missing target gets 400.
            if (parts.length < 2 || parts[1].length() < 2) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            String url = "http://" + parts[1].substring(1);
            // Any URL containing .m3u8, query included, counts as a playlist; everything else is
            // served as a segment.
            boolean playlist = url.contains(".m3u8");
            byte[] body = null;
            int code;
            synchronized (this) {
                // Only a repeat of the same playlist URL is answered from the cache, and the
                // cached copy is already rewritten, so the live window and segment dates stay as
                // they were.
                if (playlist && paused && url.equals(lastPlaylistUrl)) {
                    body = lastPlaylist;
                }
            }
            if (body != null) {
                code = 200;
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                code = connection.getResponseCode();
                // getErrorStream may return null; readAll then yields an empty body, so the reply
                // carries Content-Length 0.
                body = readAll(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                if (playlist && code == 200) {
                    body = rewritePlaylist(new String(body, "UTF-8")).getBytes("UTF-8");
                    synchronized (this) {
                        lastPlaylist = body;
                        lastPlaylistUrl = url;
                    }
                } else if (!playlist && mSeekDate != null && segmentDates.containsKey(fileName(url))) {
                    // Example: with seek date S, a segment dated S+5000 gives an offset of 5000,
                    // and a segment dated before S gives 0 through the max.
                    mSeekOffset = Math.max(0, segmentDates.get(fileName(url)) - mSeekDate.getTime());
                }
            }
            String contentType = playlist ? "application/vnd.apple.mpegurl" : "video/mp2t";
            out.write(("HTTP/1.1 " + code + " OK\r\nContent-Type: " + contentType + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(body);
            out.flush();
        } catch (SocketTimeoutException e) {
            if (onProxyErrorListener != null) {
                onProxyErrorListener.onProxyError(ProxyError.TIMEOUT_EXCEEDED, e);
            }
        } catch (IOException e) {
            L.e(HLSProxy.class, "proxy request failed: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Points absolute http URLs at the proxy, takes the live window from the segments, and after a
     * seek drops the segments that end before mSeekDate.
     */
    public final String rewritePlaylist(String playlist) {
        String proxy = "http://127.0.0.1:" + getPort() + "/";
        StringBuilder result = new StringBuilder();
        // Tags of the segment being read are held here until its URI line decides whether the
        // whole group is kept or dropped; tags after the last URI are appended at the end.
        StringBuilder pending = new StringBuilder();
        boolean inSegments = false;
        long fetchTime = System.currentTimeMillis();
        long firstDate = -1;
        long segmentDate = -1;
        long segmentDuration = 0;
        long totalDuration = 0;
        long mediaSequence = 0;
        int sequenceAt = -1;
        int sequenceEnd = -1;
        int dropped = 0;
        for (String line : playlist.split("\r?\n")) {
            line = line.replace("http://", proxy);
            if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME:")) {
                segmentDate = parseDate(line.substring("#EXT-X-PROGRAM-DATE-TIME:".length()));
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:") && !inSegments) {
                mediaSequence = Long.parseLong(line.substring("#EXT-X-MEDIA-SEQUENCE:".length()).trim());
                // Position in result where this header tag is about to be appended, so a later
                // drop can replace it in place.
                sequenceAt = result.length();
                sequenceEnd = sequenceAt + line.length();
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                segmentDuration = (long) (Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value) * 1000);
            }
            // The first date or EXTINF tag ends the header; from then on every line, that tag
            // included, goes through pending.
            inSegments |= line.startsWith("#EXT-X-PROGRAM-DATE-TIME:") || line.startsWith("#EXTINF:");
            if (!inSegments) {
                result.append(line).append('\n');
                continue;
            }
            pending.append(line).append('\n');
            if (line.length() > 0 && !line.startsWith("#")) {
                if (segmentDate != -1 && firstDate == -1) {
                    // Undated segments before the first dated one are counted back: two 4 s
                    // segments followed by date D give a firstDate of D-8000.
                    firstDate = segmentDate - totalDuration;
                }
                if (segmentDate != -1) {
                    segmentDates.put(fileName(line), segmentDate);
                }
                // Worked case: 6 s segments starting at date T, with mSeekDate T+7000; the first
                // ends at T+6000 and is dropped, the second ends at T+12000 and is kept. Undated
                // segments are never dropped.
                if (mSeekDate == null || segmentDate == -1 || segmentDate + segmentDuration > mSeekDate.getTime()) {
                    result.append(pending);
                } else {
                    dropped++;
                }
                pending.setLength(0);
                totalDuration += segmentDuration;
                // Each later segment gets its predecessor's date plus duration, so one date tag
                // dates all the following segments until a new tag appears.
                segmentDate = segmentDate != -1 ? segmentDate + segmentDuration : -1;
                segmentDuration = 0;
            }
        }
        if (dropped > 0) {
            // Keeps the sequence numbers of kept segments unchanged: MEDIA-SEQUENCE 10 with one
            // segment dropped becomes 11; without the tag, the count alone is inserted after the
            // first line.
            String sequence = "#EXT-X-MEDIA-SEQUENCE:" + (mediaSequence + dropped);
            if (sequenceAt >= 0) {
                result.replace(sequenceAt, sequenceEnd, sequence);
            } else {
                result.insert(result.indexOf("\n") + 1, sequence + "\n");
            }
        }
        if (!inSegments) {
            // A master playlist has no segments, so it leaves the live window and the listener
            // alone.
            return result.toString();
        }
        boolean firstTimestamp = mLiveStart == null;
        // An undated playlist is taken to end at fetch time: 18 s of segments gives a window from
        // fetchTime-18000 to fetchTime.
        long start = firstDate != -1 ? firstDate : fetchTime - totalDuration;
        mLiveStart = new Date(start);
        mLiveSeekableTo = new Date(start + totalDuration);
        // Fires once, on the first segment playlist parsed; seekTo does not clear mLiveStart.
        if (firstTimestamp && onTimestampSetListener != null) {
            onTimestampSetListener.OnTimestampSet();
        }
        return result.append(pending).toString();
    }

    private static String fileName(String url) {
        // Text after the last slash, or the whole string if there is none; a query string stays
        // part of the name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static long parseDate(String value) {
        // Tries fractional seconds first; XXX accepts Z or a numeric offset, and -1 means undated.
        String[] formats = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"};
        for (String format : formats) {
            try {
                // A new formatter for each attempt, since SimpleDateFormat instances are not
                // thread-safe and serve runs on many threads.
                SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                return dateFormat.parse(value.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
        }
        return out.toByteArray();
    }
}
