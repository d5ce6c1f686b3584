package pl.ralvobex.youtube.ui;

import androidx.annotation.NonNull;

import com.google.api.services.youtube.model.Video;

/**
 * UI that displays metadata for the current video, using the YouTube Data API model.
 */
public interface PlayerUIController {

    /**
     * Set Current YouTube video to player UI.
     *
     * @param video {@link Video}
     */
    void setVideoInfo(@NonNull Video video);
}
