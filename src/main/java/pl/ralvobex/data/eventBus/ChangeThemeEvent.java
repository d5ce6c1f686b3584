/*
 * Event carrying a contrast flag; the false initializer is always overwritten by the constructor
 * argument.
 */
package pl.ralvobex.data.eventBus;

public class ChangeThemeEvent {
    public ChangeThemeEvent(boolean isContrast) {
        this.isContrast = isContrast;
    }

    public boolean isContrast() {
        return isContrast;
    }

    public void setContrast(boolean contrast) {
        isContrast = contrast;
    }

    public boolean isContrast = false;

}
