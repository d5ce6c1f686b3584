package pl.prinodex.commonutils.DevicePerformance;

/**
 * Download settings DeviceRating records: one parallel download per two cores (1 to 4), and
 * throttling on devices that can run only one.
 */
public class DownloadConfig {

    public static int getMaxAsyncDownloads() {
        return Math.max(1, Math.min(4, Runtime.getRuntime().availableProcessors() / 2));
    }

    public static boolean shouldThrottleNetwork() {
        return getMaxAsyncDownloads() == 1;
    }
}
