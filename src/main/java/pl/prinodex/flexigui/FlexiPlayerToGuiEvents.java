/*
 * Defines the updates the player pushes to the GUI: playback position and length, buffering,
 * available qualities and audio languages, play or pause state, ad positions and video info.
 * Together with FlexiGuiToPlayerEvents, it forms a two-way channel between the two sides.
 */
package pl.prinodex.flexigui;

import java.util.List;

import pl.prinodex.flexidata.VideoInfo;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.sources.Ad;

public interface FlexiPlayerToGuiEvents {
    //methods called by player (-> gui listens it)
    public void setGuiEventListener(FlexiGuiToPlayerEvents l);
    public void updatePosition(long position, long liveTimestamp);
    public void updateBufferPosition(long buffered);
    public void setAvailableQualities(List<Quality> qlevels, Quality current);
    /**
     * Audio languages are passed as Quality entries, the same type that changeLang receives back
     * from the GUI.
     */
    public void setAvailableAudioLangs(List<Quality> levels, Quality current);
    public void setVideoLength(long duration, long liveTimestamp);
    public void onBufferingStarted();
    public void onBufferingEnded();
    public void showSwirly(Ad item);
    public void paused();
    public void playing();
    public void showHud();
    public boolean isVisible();
    public void setAdPositions(List<Integer> positions);
    public void setVideoInfo(VideoInfo vInfo);
}
