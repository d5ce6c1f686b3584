/*
 * Declares a callback with no arguments and no result.
 */
package pl.ralvobex.youtube.utils;

public interface Callable {
    void call();
}
