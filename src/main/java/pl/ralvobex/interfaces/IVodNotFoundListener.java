package pl.ralvobex.interfaces;

/**
 * Listener for the vod not found notification.
 */
public interface IVodNotFoundListener {
    /**
     * Responds for clicking on close button of vod not found notification .
     */
    void onClose();
}
