/*
 * Carries a player's video quality list with its selected and playing entries, plus an optional
 * audio quality list and its selected entry.
 */
package pl.prinodex.flexidata.events;

import java.util.List;

import pl.prinodex.flexidata.quality.Quality;

/**
 * Qualities (and audio languages) a player offers, with the selected ones.
 */
public class QualityData {

    public List<Quality> qualities;
    public Quality selectedQuality;
    public Quality playingQuality;
    public List<Quality> audioQualities;
    public Quality selectedAudioQuality;

    public QualityData(List<Quality> qualities, Quality selectedQuality, Quality playingQuality) {
        // Video-only form: leaves audioQualities and selectedAudioQuality null, so readers must
        // check them before use.
        this(qualities, selectedQuality, playingQuality, null, null);
    }

    public QualityData(List<Quality> qualities, Quality selectedQuality, Quality playingQuality,
                       List<Quality> audioQualities, Quality selectedAudioQuality) {
        // Stores the lists passed in, not copies.
        this.qualities = qualities;
        this.selectedQuality = selectedQuality;
        this.playingQuality = playingQuality;
        this.audioQualities = audioQualities;
        this.selectedAudioQuality = selectedAudioQuality;
    }
}
