package pl.ralvobex.youtube.player;

/**
 * The in-app YouTube player as its UI, resume and fragment code drive it. States are the IFrame
 * API's: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued.
 */
public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void cueVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void seekTo(int seconds);

    int getCurrentState();

    boolean addListener(YouTubePlayerListener listener);
}
