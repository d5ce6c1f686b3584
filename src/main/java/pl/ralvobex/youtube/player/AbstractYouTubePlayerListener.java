/*
 * Implements every YouTubePlayerListener callback as an empty method, so a listener passed to
 * addListener can override only the events it uses and ignore the rest of what the player page
 * reports.
 */
package pl.ralvobex.youtube.player;

/**
 * A YouTubePlayerListener that ignores every event; subclasses override the ones they need.
 */
public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {
    }

    @Override
    public void onStateChange(int state) {
    }

    @Override
    public void onPlaybackQualityChange(String quality) {
    }

    @Override
    public void onPlaybackRateChange(String rate) {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onApiChange() {
    }

    @Override
    public void onCurrentSecond(float second) {
    }

    @Override
    public void onVideoDuration(float duration) {
    }

    @Override
    public void onVideoId(String videoId) {
    }

    @Override
    public void onMessage(String message) {
    }
}
