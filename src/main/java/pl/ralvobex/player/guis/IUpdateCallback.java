package pl.ralvobex.player.guis;

import pl.prinodex.flexidata.sources.Ad;

/**
 * Receives GUI updates. AbstractGui posts updatePosition and barHeightChanged to the main looper
 * from its own updatePosition.
 */
public interface IUpdateCallback {

    public void showSwirly(Ad ad);
    /**
     * Called whenever the visibility state of the gui changed (show bottom bar, or hide it)
     * @param isVisible Indicates that the gui just got visible.
     */
    public void barHeightChanged(boolean isVisible);

    /**
     * Called by the gui when it needs to update the progress of the video.
     * @param currentMs The current progress of the video in milliseconds.
     * @param liveTimestamp The live stream's timestamp at that position, or -80 when there is none.
     */
    public void updatePosition(long currentMs, long liveTimestamp);


    public void onBufferingStarted();
    public void onBufferingEnded();
}
