package pl.ralvobex.youtube.player;

/**
 * Events of the IFrame player, as the page reports them.
 */
public interface YouTubePlayerListener {
    void onReady();

    void onStateChange(int state);

    void onPlaybackQualityChange(String quality);

    void onPlaybackRateChange(String rate);

    void onError(int error);

    void onApiChange();

    void onCurrentSecond(float second);

    void onVideoDuration(float duration);

    void onVideoId(String videoId);

    void onMessage(String message);
}
