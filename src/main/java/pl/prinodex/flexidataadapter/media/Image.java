/*
 * Image of a media asset: its source string and an optional nested pixel size, both filled through
 * setters.
 */
package pl.prinodex.flexidataadapter.media;

public class Image {

    public String src;
    public Size size;

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public static class Size {
        /**
         * Both stay 0 until set.
         */
        public int width;
        public int height;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
