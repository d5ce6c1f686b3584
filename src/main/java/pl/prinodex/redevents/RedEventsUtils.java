package pl.prinodex.redevents;

import pl.prinodex.commonutils.Device;

public class RedEventsUtils {

    /**
     * "tv" for a TV, "mobile" for phones and tablets.
     */
    public static String getDevClass(Device.TYPE type) {
        return type == Device.TYPE.TV ? "tv" : "mobile";
    }

    public static String getDevType(Device.TYPE type) {
        if (type == null) {
            return "phone";
        }
        return type.name().toLowerCase();
    }

    /**
     * Watched share of the material, 0..1: 30 s of 120 s gives 0.25; 0 when the length is unknown.
     */
    public static float calculateScore(int playingPositionSeconds, int videoLengthSeconds) {
        if (videoLengthSeconds <= 0) {
            return 0;
        }
        return Math.min(1f, (float) playingPositionSeconds / videoLengthSeconds);
    }

    /**
     * A new material starts a new session: null lets ParamsBuilder derive a fresh id. The same
     * material keeps its session.
     */
    public static String resolveSessionId(String newMaterialId, String oldMaterialId, String sessionId) {
        if (newMaterialId == null ? oldMaterialId != null : !newMaterialId.equals(oldMaterialId)) {
            return null;
        }
        return sessionId;
    }
}
