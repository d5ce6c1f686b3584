/*
 * Fixed set of aspect ratios, each holding a label and its width and height parts; A16X9 gives
 * getX 16 and getY 9.
 */
package pl.prinodex.flexigui.utils;

public enum ASPECT {
    A18X9("18x9", 18, 9),
    A16X9("16x9", 16, 9),
    A4X3("4x3", 4, 3);
    public String name;
    public int width;
    public int height;

    ASPECT(String name, int width, int height){
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getX() {
        return width;
    }

    public int getY() {
        return height;
    }
}
