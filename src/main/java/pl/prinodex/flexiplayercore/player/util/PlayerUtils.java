/*
 * Holds quality labels and chooses a source for playback. getSourceForQuality picks one
 * MediaSource from a playback item's list, preferring DASH sources and falling back to non-FLV
 * files of the requested quality. isDashSource is the DASH test that search uses.
 */
package pl.prinodex.flexiplayercore.player.util;

import java.util.List;

import pl.prinodex.flexidataadapter.media.MediaSource;
import pl.prinodex.flexidataadapter.media.PlaybackItem;

public class PlayerUtils {

    public static final String QUALITY_AUTO = "Auto";
    public static final String QUALITY_240 = "240p";
    public static final String QUALITY_576 = "576p";
    public static final String QUALITY_720 = "720p";
    public static final String QUALITY_1080 = "1080p";
    public final static String QUALITY_UNDEFINED = "";


    public static final String QUALITY_384 = "384p";
    public static final String QUALITY_320 = "320p";

    public final static String DRM_WIDEVINE = "widevine";
    public final static String ACCESS_METHOD_WIDEVINE_DASH = "dash";

    public final static int TIMER_TASK_STEP = 500;


    /**
     * A source counts as DASH only when its accessMethod equals "dash"; a null source is not DASH.
     */
    public static boolean isDashSource(MediaSource source) {
        return (source != null && source.accessMethod.equals(ACCESS_METHOD_WIDEVINE_DASH));
    }

    /**
     * Returns null when the item, its media item or its playback section is missing.
     */
    public static MediaSource getSourceForQuality(PlaybackItem playbackItem, String quality) {
        if (playbackItem != null && playbackItem.mediaItem != null && playbackItem.mediaItem.playback != null) {
            return getSourceForQuality(playbackItem.mediaItem.playback.mediaSources, quality);
        } else {
            return null;
        }
    }

    /**
     * Order of preference: the first DASH source with matching quality, else the first DASH source
     * of any quality, else the first matching source that is not flv or rflv, else null. A request
     * for 320p also accepts a 384p source. Example: for [mp4 720p, dash 576p, dash 720p], a
     * request for 720p gives dash 720p and a request for 1080p gives dash 576p.
     */
    public static MediaSource getSourceForQuality(List<MediaSource> sources, String quality) {
        MediaSource bestSource = null;
        if (sources != null) {
            MediaSource bestDash = null;
            for (MediaSource source : sources) {
                if (isDashSource(source)) {
                    if (bestDash == null) {
                        bestDash = source;
                    }
                    if (source.quality.equals(quality) || (source.quality.equals(QUALITY_384) && quality.equals(QUALITY_320))) {
                        bestSource = source;
                        break;
                    }
                }
            }

            if (bestSource == null) {
                bestSource = bestDash;
            }

            // Without any DASH source, fall back to the first non-FLV source of the requested quality
            if (bestSource == null) {
                for (MediaSource source : sources) {
                    if (
                            (source.quality.equals(quality) || (source.quality.equals(QUALITY_384) && quality.equals(QUALITY_320))) &&
                                    (!source.fileFormat.equals("flv") && !source.fileFormat.equals("rflv"))) {
                        bestSource = source;
                        break;
                    }
                }
            }
        }
        return bestSource;
    }
}
