/*
 * Receives player end-of-video and buffering-state notifications.
 */
package pl.ralvobex.youtube.ui;

public interface IPlayerStateListener {
    void onVideoEnded();
    void onBuffering(boolean visible);
}
