/*
 * Static helpers for the DASH player: probing Widevine support, listing H.264 decoders, turning
 * ExoPlayer Formats into labels, and choosing a Quality from a list. TYPE_AUDIO and TYPE_VIDEO
 * select the branch taken in isRequiredType and getQuality.
 */
package pl.prinodex.dashplayer.Utils;

import android.media.MediaDrm;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.List;

import pl.prinodex.flexidata.quality.Quality;

public class DashUtils {


    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_VIDEO = 1;


    /**
     * Support means only that a Widevine MediaDrm can be constructed; the instance is released at
     * once rather than kept.
     */
    public static boolean isWidevineSupported() {
        try {
            MediaDrm drm = new MediaDrm(C.WIDEVINE_UUID);
            drm.release();
        } catch (Exception e) {
            // drm instancing failed
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Only "pl" and "en" are mapped; any other code, or null, gives an empty string.
     */
    public static String getLanguageName(String languageCode) {
        if (languageCode != null) {
            if (languageCode.equals("pl")) {
                return "Polski";
            }

            if (languageCode.equals("en")) {
                return "Angielski";
            }
        }

        return "";
    }


    public static boolean isRequiredType(Format format, int type) {
        switch (type) {
            case TYPE_AUDIO:
                return hasLanguage(format);

            case TYPE_VIDEO:
                return hasVideoHeight(format);

            default:
                return false;
        }
    }

    public static boolean hasLanguage(Format format) {
        return format != null && format.language != null;
    }


    public static boolean hasVideoHeight(Format format) {
        return format != null && format.height > 0;
    }

    /**
     * Returns the entry whose quality string matches q, or else the first entry, which also
     * happens when q is null; it returns null only for a null or empty list. Example: q "1080p"
     * against [480p, 720p] gives 480p.
     */
    public static Quality findQuality(Quality q, List<Quality> qualities)
    {

        if (qualities == null || qualities.isEmpty())
            return null;

        for (Quality qq : qualities) {
            if (q != null && q.getQualityString().equals(qq.getQualityString()))
                return qq;
        }

        return qualities.get(0);
    }

    public static String getAvailableCodecs() {
        StringBuilder str = new StringBuilder();
        str.append("avc codecs: ");

        try {
            // Asks only for decoders usable for secure playback, without tunneling, and writes one
            // name and secure flag per line; if the query fails, just the prefix is returned.
            List<MediaCodecInfo> lst = MediaCodecUtil.getDecoderInfos(MimeTypes.VIDEO_H264, true, false);

            for (MediaCodecInfo ci : lst) {
                str.append(ci.name).append(", secure: ").append(ci.secure).append("\n");
            }

        } catch (MediaCodecUtil.DecoderQueryException e) {
            e.printStackTrace();
        }

        return str.toString();
    }

    /**
     * Video gives the standardized height plus "p", audio gives the language name, and other types
     * give null; a null format throws and is caught, giving "320p". Example: height 1088 becomes
     * "1080p".
     */
    public static String getQuality(Format format, int type) {
        try {
            if (type == TYPE_VIDEO)
                return Integer.valueOf(DashUtils.getStandarizedHeightForWidevine(format.height)).toString() + "p";
            else if (type == TYPE_AUDIO)
                return getLanguageName(format.language);
        } catch (Exception e) {
            e.printStackTrace();
            return "320p";
        }

        return null;
    }

    /**
     * Buckets by hundreds: 1088/100 = 10 gives 1080, and 360/100 = 3 gives 320; a hundreds value
     * with no case, such as 4 for 480, returns the height unchanged.
     */
    public static int getStandarizedHeightForWidevine(int height) {
        int a = height / 100;

        switch (a) {
            case 1: return 144;
            case 2: return 240;
            case 3: return 320;
            case 5: return 576;
            case 7: return 720;
            case 10: return 1080;
            default: return height;
        }
    }
}
