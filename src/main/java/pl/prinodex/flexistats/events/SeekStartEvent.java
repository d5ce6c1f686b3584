/*
 * Adds nothing to BaseReportEvent: its four constructor arguments pass through unchanged, and only
 * its class marks the event's kind.
 */
package pl.prinodex.flexistats.events;

import pl.prinodex.flexistats.BaseReportEvent;
import pl.prinodex.flexistats.dto.SOURCE;

public class SeekStartEvent extends BaseReportEvent {

    public SeekStartEvent(int playingPosition, int playingDuration, String quality, SOURCE source) {
        super(playingPosition, playingDuration, quality, source);
    }
}
