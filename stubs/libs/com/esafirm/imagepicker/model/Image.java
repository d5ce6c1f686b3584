package com.esafirm.imagepicker.model;

/**
 * Stand-in for image-picker's Image (com.esafirm, not served by any registry): one picked file.
 */
public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
