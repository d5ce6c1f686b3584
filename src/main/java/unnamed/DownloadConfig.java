package unnamed;

/**
 * Download settings DeviceRating records with the device's data: how many downloads may run at
 * once (one per processor) and whether network use should be throttled (not by default).
 */
public class DownloadConfig {

    public static int getMaxAsyncDownloads() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static boolean shouldThrottleNetwork() {
        return false;
    }
}
