/*
 * Adds nothing of its own: the eight constructor arguments, block size, position and id included,
 * pass unchanged to BaseReportEvent's constructor.
 */
package pl.prinodex.flexistats.events;

import pl.prinodex.flexistats.BaseReportEvent;
import pl.prinodex.flexistats.dto.SOURCE;

public class EndPostRollEvent extends BaseReportEvent {

    public EndPostRollEvent(int playingPosition, int playingDuration, String quality, SOURCE source, int duration, int inBlock, int blockSize, String id) {
        super(playingPosition, playingDuration, quality, source, duration, inBlock, blockSize, id);
    }
}
