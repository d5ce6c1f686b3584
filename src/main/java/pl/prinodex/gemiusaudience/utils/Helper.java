package pl.prinodex.gemiusaudience.utils;

import android.content.Context;
import android.media.AudioManager;

import pl.prinodex.flexistats.dto.MediaId;

public class Helper {

    /**
     * Program id sent to Gemius: cpid and media id, e.g. "1_abc".
     */
    public static String crateId(MediaId mediaId) {
        return mediaId.getCpid() + "_" + mediaId.getId();
    }

    public static int millisToSeconds(int millis) {
        return millis / 1000;
    }

    public static String getResolutionString(int width, int height) {
        return width + "x" + height;
    }

    /**
     * Music stream volume in percent of its maximum; -1 when it cannot be read.
     */
    public static int getCurrentVolumeForAudience(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null || audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) == 0) {
            return -1;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
