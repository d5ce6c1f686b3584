/*
 * Carries a float font value, defaulting to 1, posted on the event bus by FontHelper.
 */
package pl.ralvobex.font;

public class FontChangeEvent {
    public float font = 1f;

    public FontChangeEvent(float font) {
        this.font = font;
    }

    public float getFont() {
        return font;
    }

    public void setFont(float font) {
        this.font = font;
    }
}
