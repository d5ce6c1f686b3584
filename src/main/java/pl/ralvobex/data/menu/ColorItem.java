/*
 * Pairs an int color value with a selection flag. Both are set at construction and can be changed
 * separately later through the setters.
 */
package pl.ralvobex.data.menu;

@SuppressWarnings("unused")
public class ColorItem {

    public int resColor;

    public boolean isSelected;

    public ColorItem(int resColor, boolean isSelected) {
        this.resColor = resColor;
        this.isSelected = isSelected;
    }

    public int getResColor() {
        return resColor;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setResColor(int resColor) {
        this.resColor = resColor;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
