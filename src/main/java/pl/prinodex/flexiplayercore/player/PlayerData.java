/*
 * Base payload handed to player listeners. It holds the Source, the player that raised the
 * payload, and optional playback statistics. PlayerError and PlayerEvent extend it and set player
 * in their constructors, while source and statistics are attached later through setters and stay
 * null until then. StatisticsData bundles a position, a duration, a timeshift offset and a quality
 * label.
 */
package pl.prinodex.flexiplayercore.player;

import pl.prinodex.flexidata.sources.Source;

public abstract class PlayerData {

    /**
     * Fields not given to a constructor stay 0. The quality label is the only value with a setter
     * after construction.
     */
    public static class StatisticsData {

        public int playingPosition = 0;
        public int playingDuration = 0;
        public int timeshiftOffset = 0;
        public String quality;

        public StatisticsData(String quality) {
            this.quality = quality;
        }

        public StatisticsData(int playingDuration, String quality) {
            this.playingDuration = playingDuration;
            this.quality = quality;
        }

        public StatisticsData(int playingPosition, int playingDuration, int timeshiftOffset, String quality) {
            this.playingPosition = playingPosition;
            this.playingDuration = playingDuration;
            this.timeshiftOffset = timeshiftOffset;
            this.quality = quality;
        }

        public int getPlayingPosition() {
            return playingPosition;
        }

        public int getPlayingDuration() {
            return playingDuration;
        }

        public int getTimeshiftOffset() {
            return timeshiftOffset;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }
    }

    public Source source;
    /**
     * This field has no setter, so only subclass constructors or direct field access assign it.
     */
    public GenericPlayer player;
    public StatisticsData statisticsData;

    public GenericPlayer getPlayer() {
        return player;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Source getSource() {
        return source;
    }

    public StatisticsData getStatisticsData() {
        return statisticsData;
    }

    public void setStatisticsData(StatisticsData statisticsData) {
        this.statisticsData = statisticsData;
    }
}
