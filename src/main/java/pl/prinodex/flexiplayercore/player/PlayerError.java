/*
 * Error payload passed to ErrorListener: it pairs one Error constant with the player that failed.
 * Each constant carries a numeric code, and codes in one family share a leading digit: 1 for DASH,
 * 2 for Android, 3 for MP4, 7 for creation, source and pseudo-DRM failures, and 9 for Irdeto.
 * Within a family the DASH and MP4 lists use matching lower digits for matching failure kinds.
 */
package pl.prinodex.flexiplayercore.player;

public class PlayerError extends PlayerData {

    public enum Error {
        DASH_SOURCE_ERROR(100010),
        DASH_RENDERER_ERROR(100020),
        DASH_UNEXPECTED_ERROR(100030),
        DASH_LICENSE_KEY_EXPIRED_ERROR(100040),
        DASH_MEDIACODEC_CRYPTO_ERROR(100041),
        DASH_DECODER_INIT_ERROR(100050),
        DASH_BEHIND_LIVE_WINDOW_ERROR(100060),

        ANDROID_INTERNAL_ERROR(200000),

        MP4_SOURCE_ERROR(300010),
        MP4_RENDERER_ERROR(300020),
        MP4_UNEXPECTED_ERROR(300030),
        MP4_LICENSE_KEY_EXPIRED_ERROR(300040),
        MP4_MEDIACODEC_CRYPTO_ERROR(300041),
        MP4_DECODER_INIT_ERROR(300050),
        MP4_BEHIND_LIVE_WINDOW_ERROR(300060),

        PSEUDO_DRM_ERROR(710000),
        PLAYER_CREATION_FAILED(720000),
        NO_SUPPORTED_SOURCES(730000),

        IRDETO_CONNECTIVITY_ERROR(900010),
        IRDETO_DRM_ERROR(900020),
        IRDETO_INTERNAL_ERROR(900030),
        IRDETO_LICENSE_UPDATE_ERROR(900040),
        IRDETO_PLAYBACK_ERROR(900050);

        public int code;

        Error(int code) {
            this.code = code;
        }

        /**
         * Returns the numeric value given in the constant's declaration, for example 720000 for
         * PLAYER_CREATION_FAILED.
         */
        public int getCode() {
            return code;
        }
    }

    public Error error;

    public PlayerError(Error error, GenericPlayer player) {
        this.error = error;
        this.player = player;
    }

    public Error getError() {
        return error;
    }

    /**
     * Shows only the enum name, for example "PlayerError{mError=IRDETO_DRM_ERROR}". The source,
     * player and statistics are left out.
     */
    @Override
    public String toString() {
        return "PlayerError{" +
                "mError=" + error +
                '}';
    }


}
