/*
 * Plain state carried between gui instances: playback flag, timings, qualities, audio languages,
 * ad positions and subtitles. getState refreshes isGuiVisible before handing it on.
 */
package pl.ralvobex.player.guis;

import java.util.List;

import pl.prinodex.flexidata.quality.Quality;
import pl.ralvobex.constants.VodOptions;
import pl.ralvobex.player.modules.RalvobexSubtitleModule;

public class GuiState {

    public int isPlaying = -1;

    public long duration = 0;

    public long timePlayed = 0;

    /**
     * -80 is the value reported when a stream has no live timestamp.
     */
    public long liveTimestamp = -80;

    public int[] playerWidthAndHeight;

    public List<Quality> availableAudioLangs;

    public List<Quality> availableQualities;

    public Quality selectedAudioLang;

    public Quality selectedQuality;

    public boolean isGuiVisible;

    public List<Integer> adPositions;

    public boolean isResumedPlayer;

    public VodOptions vodOptions;
    public RalvobexSubtitleModule ralvobexSubtitleModule;


}
