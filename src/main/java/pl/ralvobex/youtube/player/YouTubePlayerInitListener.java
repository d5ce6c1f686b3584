package pl.ralvobex.youtube.player;

import androidx.annotation.NonNull;

/**
 * Receives the player once its page is loaded.
 */
public interface YouTubePlayerInitListener {
    void onInitSuccess(@NonNull YouTubePlayer youTubePlayer);
}
