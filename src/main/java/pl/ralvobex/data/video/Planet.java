package pl.ralvobex.data.video;

import java.io.Serializable;

/**
 * The "planet" block of an item; the app reads none of its fields.
 */
public class Planet implements Serializable {
}
