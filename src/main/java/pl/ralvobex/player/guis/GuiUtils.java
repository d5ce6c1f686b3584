package pl.ralvobex.player.guis;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;

import pl.prinodex.flexigui.utils.HumanReadable;
import pl.prinodex.flexigui.utils.Measures;
import pl.prinodex.flexigui.utils.Screen;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.view.widget.PlayerImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Contains easy to use functions to share between GUIs.
 */

public class GuiUtils {

    /**
     * Computes a str to display as how many seconds were added by the last seek step.
     * @param newProgress
     * @param startProgress
     * @return A String in the Format: +MM:ss (1m2s)
     */
    public static String formatSeekDelta(int newProgress, int startProgress, long duration) {
        // The delta is in percent of duration. For example, 5 on 600000 ms gives 30000 ms, shown
        // as 30 s. Only positive deltas get a "+" prefix.
        int delta = newProgress - startProgress;
        int progress = (int ) (duration * delta / 100);
        float powBy = 16.0F;
        String cube = " x"+String.valueOf((int) powBy);


        return  (delta>0?"+":"") +HumanReadable.secondsToMinutesSeconds(progress / 1000);
    }

    /**
     * Sets the image of the volume button based on which volume level is currently set by the user.
     * @param volumeIV The ImageView to set the new image to.
     * @param context The application context.
     */
    public static void setVolumeButtonState(PlayerImageView volumeIV, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int deviceVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // A null view is skipped after the audio service has been queried.
        if(volumeIV != null) {
            // Thresholds are relative to the stream maximum. With a maximum of 15, levels 1–5 show
            // lv1, 6–11 show lv2 and 12–15 show the full icon.
            if(deviceVolume <= 0) {
                volumeIV.setImageResource(R.drawable.ic_volume_muted);
            }
            else if(deviceVolume < 0.4d * maxVolume) {
                volumeIV.setImageResource(R.drawable.ic_volume_lv1);
            }
            else if(deviceVolume < 0.8d * maxVolume) {
                volumeIV.setImageResource(R.drawable.ic_volume_lv2);
            } else {
                volumeIV.setImageResource(R.drawable.ic_volume);
            }
        }
    }

    /**
     * Updates the margin based on the progress.
     * If the user slides to the right the margin will adjust accordingly.
     * By doing this we can show a small preview thumb over the point where the user is at the
     * moment ;)
     * @param progress The progress (returned by the seekBar) as a value between [0,100].
     * @param viewWidth  The width in pixels of the textView to be displayed.
     */
    public static int computeSeekMargin(int progress, int viewWidth) {
        int screenWidth = Screen.getScreenWidth();
        // The share of screen width is taken before adjusting by half the view width. For example,
        // width 1080 at progress 50 gives 540.
        int desiredMargin = (int) (screenWidth * progress / 100f);
        desiredMargin = Measures.intelligentMargin(desiredMargin, viewWidth / 2,
                screenWidth);
        return desiredMargin;
    }

    /**
     * Formats the progress of the video into a nice string representation.
     * @param progress The progress value of the returned by the seekBar.
     * @param duration The duration of the video.
     * @return A string representation of the progress.
     */
    public static String formatProgressTime(int progress, long duration) {
        // Percent of duration in ms. For example, 600000 ms at 25 gives 150000. The result is cast
        // to int for formatting.
        long pTime = duration * progress / 100L;
        return HumanReadable.millisToHoursMinutesSeconds((int) pTime);
    }
    public static void showAdvertDialog(Context context, DialogInterface.OnClickListener listener) {
        Utility.createAlertWithHandler(context, context.getString(R.string.player_advert_dialog_text), listener, null, false).show();
    }

}
