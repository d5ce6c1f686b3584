package com.esafirm.imagepicker.features;

/**
 * Stand-in for image-picker's ReturnMode (com.esafirm, not served by any registry). NONE: the
 * picker returns when the user confirms, which is how Android's own picker returns too.
 */
public enum ReturnMode {
    NONE
}
