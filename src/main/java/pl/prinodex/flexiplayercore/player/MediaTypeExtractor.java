package pl.prinodex.flexiplayercore.player;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class MediaTypeExtractor {

    public enum ExtensionType {
        UNTESTED,
        UNSUPPORTED,
        MP4,
        HLS,
        DASH
    }

    public enum MediaType {
        UNTESTED,
        UNSUPPORTED,
        ANDROID,
        IRDETO,
        DASH
    }

    public final String url;
    public final String userAgent;

    /**
     * Set only by getMediaType, so it reads false until that has run.
     */
    public boolean live = false;

    public ExtensionType extensionType = ExtensionType.UNTESTED;
    public MediaType mediaType = MediaType.UNTESTED;

    /**
     * Starts at 200 and is updated only by isReachable, because fetchBytes does not store its
     * response code.
     */
    public int responseCode = 200;
    public String errorMessage = null;

    public MediaTypeExtractor(String url, String userAgent) {
        this.url = url;
        this.userAgent = userAgent;
    }

    /**
     * An exception message wins; otherwise the stored status is formatted, for example "HTTP 404".
     */
    public String getErrorMessage() {
        if (null != errorMessage) return errorMessage;
        return "HTTP " + Integer.valueOf(responseCode).toString();
    }

    public boolean isLocalFile() {
        return url.startsWith("file://");
    }

    /**
     * The body is capped at 10240 bytes by fetchBytes and decoded with the platform default
     * charset. A failed fetch gives "", so callers' contains and indexOf simply find nothing.
     */
    public final String fetchContentAsString() {
        byte[] data = fetchBytes(-1);
        if (data != null) {
            return new String(data);
        } else {
            return "";
        }
    }

    /**
     * Only status 200 counts as reachable. Any other status returns false with responseCode
     * updated, and exceptions store their message instead.
     */
    public boolean isReachable() {
        HttpURLConnection connection = null;
        try {
            // Local files are reported reachable without checking whether they exist.
            if (isLocalFile()) return true;
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty("Connection", "close");
            connection.setConnectTimeout(15 * 1000);
            connection.connect();
            responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) return true;
        } catch (MalformedURLException ex) {
            errorMessage = ex.getMessage();
        } catch (IOException ex) {
            errorMessage = ex.getMessage();
        } catch (Exception ex) {
            errorMessage = ex.getMessage();
        } finally {
            if (connection != null) connection.disconnect();
        }

        return false;
    }

    /**
     * For remote URLs the ".mp4" ending is tested first, and HLS is matched anywhere in the URL.
     * So "a.m3u8?t=1" is HLS, while "a.mpd?t=1" stays UNSUPPORTED. Local files are MP4 unless they
     * end in .mpd or .livx.
     */
    public ExtensionType getExtensionType() {
        if (extensionType == ExtensionType.UNTESTED) {
            // Setting UNSUPPORTED before matching means an unmatched URL is cached as tested and
            // is not evaluated again.
            extensionType = ExtensionType.UNSUPPORTED;
            if (isLocalFile()) {
                if (url.endsWith(".mpd") || url.endsWith(".livx")) {
                    extensionType = ExtensionType.DASH;
                } else {
                    extensionType = ExtensionType.MP4;
                }
            } else {
                if (url.endsWith(".mp4")) {
                    extensionType = ExtensionType.MP4;
                } else if (url.endsWith(".mpd") || url.endsWith(".livx")) {
                    extensionType = ExtensionType.DASH;
                } else if (url.contains(".m3u8")) {
                    extensionType = ExtensionType.HLS;
                }
            }
        }
        return extensionType;
    }

    public MediaType getMediaType() {
        if (mediaType == MediaType.UNTESTED) {
            mediaType = MediaType.UNSUPPORTED;
            switch (extensionType) {
                case MP4:
                    mediaType = MediaType.ANDROID;
                    live = false;
                    break;
                case HLS:
                    mediaType = MediaType.ANDROID;
                    live = true;
                    // HLS defaults to an ANDROID live stream, and the extra playlist download only
                    // decides whether the Irdeto header turns it into IRDETO.
                    if (fetchContentAsString().contains("#X-IRDETO-PROTECT-HEADER")) {
                        mediaType = MediaType.IRDETO;
                    }
                    break;
                case DASH:
                    mediaType = MediaType.DASH;
                    if(!isLocalFile()) {
                        String playListStr = fetchContentAsString();
                        // For a manifest containing type="dynamic", indexOf finds the 't', adding
                        // 4 lands on '=', and the substring from +2 to +9 is "dynamic", so live
                        // becomes true. The value "static" reads as `static"` and gives false.
                        // Local DASH files are never fetched, so live stays false.
                        int typeStart = playListStr.indexOf("type");
                        if (typeStart != -1) {
                            typeStart+=4;
                            // skips the `="` after the attribute name
                            String type = playListStr.substring(typeStart+2, typeStart+9);
                            live = type.equals("dynamic");
                        }
                    }
                    break;
            }
        }
        return mediaType;
    }

    public boolean isLive() {
        return live;
    }

    /**
     * A maxLength of -1 sends no Range header. The method returns the bytes of a 200 or 206
     * answer, or null on any other status or exception.
     */
    public final byte[] fetchBytes(int maxLength) {

        int length = -1;
        HttpURLConnection connection = null;
        InputStream is = null;

        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            if (maxLength != -1) {
                // The range end is inclusive, so a maxLength of 1023 requests "bytes=0-1023",
                // which is 1024 bytes.
                connection.setRequestProperty("Range", "bytes=0-" + Integer.valueOf(maxLength).toString());
            }
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK || connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                length = connection.getContentLength();
                is = connection.getInputStream();
                // An unknown length (-1, a chunked or compressed answer) reads up to the cap, and
                // the result is cut to what came.
                boolean unknownLength = length < 0;
                if (unknownLength) length = 1024 * 10;
                // Both arrays are capped at 10240 bytes. A 50000-byte body is read to the end, but
                // only its first 10240 bytes are kept.
                byte[] buffer = new byte[length > 1024 * 10 ? 1024 * 10 : length];
                // The result has the reported length when that is at most 10240 bytes; otherwise
                // it is capped to the buffer size.
                byte[] result = new byte[length > buffer.length ? buffer.length : length];
                int total = 0;
                int count;
                while (total < length) {
                    count = is.read(buffer);
                    // A zero-byte read is retried rather than treated as the end of the stream.
                    if (count == 0) continue;
                    if (count < 0) {
                        break;
                    } else {
                        // copyChunk drops any bytes that would land past the end of result, which
                        // is how oversized bodies are truncated.
                        copyChunk(buffer, result, total, count);
                        total += count;
                    }
                }
                // With an unknown length, the array is trimmed to what arrived: 3000 bytes
                // received gives a 3000-byte array.
                return unknownLength ? Arrays.copyOf(result, Math.min(total, result.length)) : result;
            }
        } catch (MalformedURLException ex) {
            errorMessage = ex.getMessage();
        } catch (IOException ex) {
            errorMessage = ex.getMessage();
        } catch (Exception ex) {
            errorMessage = ex.getMessage();
        } finally {
            // Runs on every exit path, closing the stream before disconnecting, and a failed close
            // is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) connection.disconnect();
        }

        return null;
    }

    /**
     * Copies src[0..length) into dst starting at offset and stops silently at the end of dst. For
     * example, with dst of length 10240, offset 10000 and length 500, only 240 bytes are copied.
     */
    public final void copyChunk(byte[] src, byte[] dst, int offset, int length) {
        for (int n = 0; n < length; ++n) {
            if (offset + n >= dst.length) break;
            dst[offset + n] = src[n];
        }
    }
}
