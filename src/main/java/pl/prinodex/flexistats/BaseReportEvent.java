/*
 * Holds the values of one report event: playing position, played duration, quality and source,
 * plus the block data (duration, position in block, block size and id) that only the longer
 * constructor sets.
 */
package pl.prinodex.flexistats;

import pl.prinodex.commonutils.L;
import pl.prinodex.flexistats.dto.SOURCE;

public class BaseReportEvent {
    /**
     * These are boxed and stay null after the no-arg constructor; the int getters below unbox them
     * and throw NullPointerException in that case.
     */
    public Integer playingPosition;
    public Integer playingDuration;
    public String quality;
    public SOURCE source;
    public int duration;
    public int inBlock;
    public int blockSize;
    public String id;

    /**
     * Leaves duration, inBlock and blockSize at 0 and id null.
     */
    public BaseReportEvent(int playingPosition, int playingDuration, String quality, SOURCE source) {
        this.playingPosition = playingPosition;
        this.playingDuration = playingDuration;
        this.quality = quality;
        this.source = source;
    }

    public BaseReportEvent(int playingPosition, int playingDuration, String quality, SOURCE source, int duration, int inBlock, int blockSize, String id) {
        this.playingPosition = playingPosition;
        this.playingDuration = playingDuration;
        this.quality = quality;
        this.source = source;
        this.duration = duration;
        this.inBlock = inBlock;
        this.blockSize = blockSize;
        this.id = id;
    }

    /**
     * Sets no fields; it only passes the concrete subclass's simple name to L.e.
     */
    public BaseReportEvent() {
        L.e("Reports", "executed event: " + getClass().getSimpleName());
    }

    public int getBlockSize() {
        return blockSize;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public int getInBlock() {
        return inBlock;
    }

    public int getPlayingDuration() {
        return playingDuration;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public String getQuality() {
        return quality;
    }

    public SOURCE getSource() {
        return source;
    }
}
