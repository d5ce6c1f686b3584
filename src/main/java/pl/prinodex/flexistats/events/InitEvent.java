package pl.prinodex.flexistats.events;

import pl.prinodex.flexistats.BaseReportEvent;

/*
* Klasa modelująca obiekt związany z raportowaniem zdarzenia inicjalizacji rozpoczęcia oglądania
*/

public class InitEvent extends BaseReportEvent {

    public int width;
    public int height;

    /**
     *
     * @param width szerokość okna oglądania
     * @param height wysokość okna oglądania
     */
    public InitEvent(int width, int height) {
        // Unlike the other events this calls the implicit no-argument super constructor, so no
        // position, quality or mode is passed.
        this.width = width;
        this.height = height;
    }


    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
