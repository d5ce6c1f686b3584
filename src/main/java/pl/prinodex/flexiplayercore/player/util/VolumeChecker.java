/*
 * Polls the music stream volume and passes the new volume and the stream maximum to a
 * VolumeListener whenever the volume differs from the last value seen, so callers must invoke
 * check repeatedly.
 */
package pl.prinodex.flexiplayercore.player.util;

import android.content.Context;
import android.media.AudioManager;

public class VolumeChecker {

    public Context context;
    public VolumeListener listener;
    /**
     * Starts at 0, so a first check at volume 0 reports nothing, while any other starting volume
     * is reported.
     */
    public int lastVolume;

    public VolumeChecker(Context context, VolumeListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void check() {
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int newVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (lastVolume != newVolume) {
                this.listener.onChanged(newVolume, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                lastVolume = newVolume;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface VolumeListener {
        public void onChanged(int volume, int max);
    }
}
