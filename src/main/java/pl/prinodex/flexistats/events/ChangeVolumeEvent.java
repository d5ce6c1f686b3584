package pl.prinodex.flexistats.events;

import pl.prinodex.flexistats.BaseReportEvent;
import pl.prinodex.flexistats.dto.SOURCE;

/*
* Klasa modelująca obiekt związany z raportowaniem zdarzenia zmiany głośności
*/

public class ChangeVolumeEvent extends BaseReportEvent {

    public int volume;
    public int max;

    /**
     *
     * @param volume wartość natężenia głośności
     * @param max wartość maksymalna głośności
     * @param playingPosition aktualna pozycja treści
     * @param playingDuration totalna wartość czasu treści
     * @param quality jakość
     * @param mode dostępne media (VIDEO lub ADVERT)
     */
    public ChangeVolumeEvent(int volume, int max, int playingPosition, int playingDuration, String quality, SOURCE mode) {
        // Volume and its maximum are stored as separate integers; the level as a fraction is
        // volume/max, e.g. 5 of 10 is half.
        super(playingPosition, playingDuration, quality, mode);
        this.volume = volume;
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public int getVolume() {
        return volume;
    }
}
