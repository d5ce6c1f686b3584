/*
 * Player callbacks for a copy action and for moving between videos.
 */
package pl.ralvobex.interfaces;

public interface IPlayerCallback {
    void onCopied();

    void onNextVideo();

    void onPrevVideo();
}
