package com.esafirm.imagepicker.features.imageloader;

/**
 * Stand-in for image-picker's DefaultImageLoader (com.esafirm, not served by any registry).
 * Android's own picker, which ImagePicker starts, loads its own thumbnails, so this loads none.
 */
public class DefaultImageLoader {
}
