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
     * @param posDuration totalna wartość czasu treści
     * @param posCurrent aktualna pozycja treści
     * @param timeshiftOffset metka określająca czas przesunięcia
     * @param quality jakość
     * @param mode dostępne media (VIDEO lub ADVERT)
     */
    public SeekTimeOffsetEvent(int posDuration, int posCurrent, int timeshiftOffset, String quality, SOURCE mode) {
        super(posDuration, posCurrent, quality, mode);
        // The TimeOffset tag is stored alongside posCurrent rather than applied to it; the
        // constructor does no arithmetic between them.
        this.timeshiftOffset = timeshiftOffset;
    }

    public int getTimeshiftOffset() {
        return timeshiftOffset;
    }
}
