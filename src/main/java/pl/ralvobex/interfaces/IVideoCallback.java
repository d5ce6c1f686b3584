/*
 * Lets a player ask its host to load more videos.
 */
package pl.ralvobex.interfaces;

public interface IVideoCallback {
    void onLoadMoreFromPlayer();
}
