package pl.ralvobex.constants;

/**
 * Layout of a video list: device kind, orientation and item size (small grid or normal list).
 */
public enum EDisplay {
    PHONE_SMALL,
    PHONE_NORMAL,
    TABLET_PORTRAIT_SMALL,
    TABLET_PORTRAIT_NORMAL,
    TABLET_LANDSCAPE_SMALL,
    TABLET_LANDSCAPE_NORMAL
}
