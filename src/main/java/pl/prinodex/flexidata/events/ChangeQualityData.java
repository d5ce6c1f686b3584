/*
 * Event payload carrying the chosen quality and the quality for statistics, which falls back to
 * the chosen one when null.
 */
package pl.prinodex.flexidata.events;

import pl.prinodex.flexidata.quality.Quality;

public class ChangeQualityData {
    public Quality quality;
    public Quality qualityForStats;

    public ChangeQualityData(Quality quality, Quality qualityForStats) {
        this.quality = quality;
        this.qualityForStats = qualityForStats != null ? qualityForStats : quality;
    }
}
