/*
 * Defines the commands the GUI sends to the player: play, pause, seek, replay, quality and
 * audio-language changes, visibility notices, and a lookup of the current video ad. The GUI
 * receives an implementation through FlexiPlayerToGuiEvents.setGuiEventListener.
 */
package pl.prinodex.flexigui;

import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.sources.VideoAd;

public interface FlexiGuiToPlayerEvents {

    public void onPlay();
    public void onPause();
    public void onPause(boolean userAction);
    public void onPlayPause();
    public void onSeek(int posMs);
    public void onSeek(long posMs);
    public void changeQuality(Quality quality);
    public void changeLang(Quality quality);
    public VideoAd getCurrentVideoAd();
    public void replay();
    public void interfaceVisibilityChanged(boolean isVisible);
}
