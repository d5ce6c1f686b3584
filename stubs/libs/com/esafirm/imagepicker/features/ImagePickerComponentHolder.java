package com.esafirm.imagepicker.features;

import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;

/**
 * Stand-in for image-picker's ImagePickerComponentHolder (com.esafirm, not served by any
 * registry): keeps the image loader it is given.
 */
public class ImagePickerComponentHolder {
    private static final ImagePickerComponentHolder INSTANCE = new ImagePickerComponentHolder();

    private DefaultImageLoader imageLoader;

    public static ImagePickerComponentHolder getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(DefaultImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
