package pl.prinodex.flexistats.events;

import pl.prinodex.flexistats.BaseReportEvent;
import pl.prinodex.flexistats.dto.SOURCE;

/*
* Klasa modelująca obiekt związany z raportowaniem zdarzenia zakończenia przesunięcia do innej pozycji czasowej treści
*/

public class SeekEndEvent extends BaseReportEvent {

    /**
     *
     * @param playingPosition aktualna pozycja treści
     * @param playingDuration totalna wartość czasu treści
     * @param quality jakość
     * @param mode dostępne media (VIDEO lub ADVERT)
     */
    public SeekEndEvent(int playingPosition, int playingDuration, String quality, SOURCE mode) {
        // Adds no fields of its own; the event type alone marks the end of a seek.
        super(playingPosition, playingDuration, quality, mode);
    }
}
