/*
 * Records the video id, current second and playing flag reported to this player listener, and
 * after an error with code 1 lets resume reload that video at the same second. A playing player
 * gets loadVideo and a stopped one gets cueVideo. With any other error code, or none, resume only
 * resets the recorded code to Integer.MIN_VALUE. State 1 sets playing, states 0 and 2 clear it,
 * and other states leave it unchanged.
 */
package pl.ralvobex.youtube.utils;

import android.annotation.SuppressLint;

import pl.ralvobex.youtube.player.AbstractYouTubePlayerListener;
import pl.ralvobex.youtube.player.YouTubePlayer;

public class PlaybackResume extends AbstractYouTubePlayerListener {

    public String videoId;
    public boolean playing = false;
    public int errorCode = Integer.MIN_VALUE;
    public float currentSecond;

    @Override
    public void onCurrentSecond(float second) {
        currentSecond = second;
    }

    @Override
    public void onVideoId(String videoId) {
        this.videoId = videoId;
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onStateChange(int state) {
        switch (state) {
            case 0:
                playing = false;
                break;
            case 1:
                playing = true;
                break;
            case 2:
                playing = false;
                break;
        }
    }

    @Override
    public void onError(int errorCode) {
        if (errorCode == 1) {
            this.errorCode = errorCode;
        }
    }

    public void resume(YouTubePlayer player) {
        if (playing && errorCode == 1) {
            player.loadVideo(videoId, currentSecond);
        } else if (!playing && errorCode == 1) {
            player.cueVideo(videoId, currentSecond);
        }
        this.errorCode = Integer.MIN_VALUE;
    }
}
