package pl.ralvobex.constants;

/**
 * An entry of the share sheet: copy the link, or hand it to an app.
 */
public enum ShareType {
    DEFAULT,
    COPY_LINK
}
