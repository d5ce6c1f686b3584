package pl.ralvobex.data.video;

import java.io.Serializable;

/**
 * The "product" block of an item; the app reads none of its fields.
 */
public class Product implements Serializable {
}
