package pl.prinodex.flexistats.events;

import pl.prinodex.flexistats.BaseReportEvent;
import pl.prinodex.flexistats.dto.SOURCE;

/*
* Klasa modelująca obiekt związany z raportowaniem zdarzenia wystąpienia przesunięcia czasu metką TimeOffset
*/

public class SeekTimeOffsetEvent extends BaseReportEvent {

    public int timeshiftOffset;

    /**
     *
     * @param playingPosition aktualna pozycja treści
     * @param playingDuration totalna wartość czasu treści
     * @param timeshiftOffset metka określająca czas przesunięcia
     * @param quality jakość
     * @param mode dostępne media (VIDEO lub ADVERT)
     */
    public SeekTimeOffsetEvent(int playingPosition, int playingDuration, int timeshiftOffset, String quality, SOURCE mode) {
        super(playingPosition, playingDuration, quality, mode);
        // The TimeOffset tag is stored alongside playingPosition rather than applied to it; the
        // constructor does no arithmetic between them.
        this.timeshiftOffset = timeshiftOffset;
    }

    public int getTimeshiftOffset() {
        return timeshiftOffset;
    }
}
