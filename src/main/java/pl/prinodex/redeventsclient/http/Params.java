/*
 * Carries the already-formatted values of one event exactly as they will be sent: a plain field
 * bag with getters and setters, filled by ParamsBuilder.build. toJsonObject serializes it through
 * ParamsUtils.toJson, and validateInfo lists required fields that are missing.
 * RedEventsHandler.dispatch calls both, logs the list and sends the JSON regardless.
 */
package pl.prinodex.redeventsclient.http;

import org.json.JSONException;

import pl.prinodex.redeventsclient.RedEventsHit;


public class Params {
    public Integer algoId;
    public String clientVersion;
    public String contentId;
    /**
     * Numeric type set by ParamsBuilder: 1 for VOD, 0 for LIVE. 0 is also the default when it is
     * never set.
     */
    public int contentType;
    public String devClass;
    public String devType;
    public String devVendor;
    public String devModel;
    public Integer duration;
    /**
     * Holds the short EVENT code, such as "b", not the enum name.
     */
    public String eventType;
    public String licenseId;
    public String portal;
    public String quality;
    public Float score;
    public String osVersion;
    public String userAgent;
    public String sellMode;
    /**
     * Already-formatted text from ParamsBuilder.setTime, not a Date.
     */
    public String time;
    public String platform;
    public int selectionSource;
    public String userId;
    public int videoLength;
    /**
     * dispatch always sets this to 0.
     */
    public int sharing;
    /**
     * Either taken from the hit or derived in ParamsBuilder.createSessionId.
     */
    public String sessionId;

    public Integer getAlgoId() {
        return this.algoId;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getContentId() {
        return this.contentId;
    }

    public int getContentType() {
        return this.contentType;
    }

    public String getDevClass() {
        return this.devClass;
    }

    public String getDevModel() {
        return this.devModel;
    }

    public String getDevType() {
        return this.devType;
    }

    public String getDevVendor() {
        return this.devVendor;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public String getEventType() {
        return this.eventType;
    }

    public String getLicenseId() {
        return this.licenseId;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getPortal() {
        return this.portal;
    }

    public String getQuality() {
        return this.quality;
    }

    public Float getScore() {
        return this.score;
    }

    public int getSelectionSource() {
        return this.selectionSource;
    }

    public String getSellMode() {
        return this.sellMode;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getSharing() {
        return this.sharing;
    }

    public String getTime() {
        return this.time;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getVideoLength() {
        return this.videoLength;
    }

    public void setAlgoId(Integer algoId) {
        this.algoId = algoId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setDevClass(String devClass) {
        this.devClass = devClass;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDevVendor(String devVendor) {
        this.devVendor = devVendor;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public void setSelectionSource(int selectionSource) {
        this.selectionSource = selectionSource;
    }

    public void setSellMode(String sellMode) {
        this.sellMode = sellMode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSharing(int sharing) {
        this.sharing = sharing;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    /**
     * Each call serializes afresh; dispatch calls it twice, once for the body and once for
     * logging. A JSONException is printed and turned into null rather than thrown.
     */
    public String toJsonObject() {
        try {
            return ParamsUtils.toJson(this);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a report of missing required fields in which each entry ends in ", ", so a valid
     * object gives an empty string and callers test isEmpty. For example, userId and portal both
     * null give "user_id null, portal null, ". algoId, contentType, duration, licenseId, score,
     * time, devVendor, devModel, selectionSource and sharing are not checked.
     */
    public String validateInfo() {
        StringBuilder errorLog = new StringBuilder();
        if (this.userId == null) {
            errorLog.append("user_id null, ");
        }

        if (this.contentId == null) {
            errorLog.append("content_id null, ");
        }

        if (this.eventType == null) {
            errorLog.append("ev_type null, ");
        }

        if (this.sellMode == null) {
            errorLog.append("sell_model null, ");
        }

        // Quality is required for every event except TRY. eventType "t" (in any case) with null
        // quality adds nothing, while "b" with null quality, or a null eventType with null
        // quality, adds "quality null, ".
        if ((this.eventType == null || !this.eventType.equalsIgnoreCase(RedEventsHit.EVENT.TRY.getTypeInString())) && this.quality == null) {
            errorLog.append("quality null, ");
        }

        if (this.devClass == null) {
            errorLog.append("dev_class null, ");
        }

        if (this.platform == null) {
            errorLog.append("platform null, ");
        }

        if (this.clientVersion == null) {
            errorLog.append("cli_version null, ");
        }

        // Only exactly 0 is reported; negative lengths pass.
        if (this.videoLength == 0) {
            errorLog.append("video length is 0, ");
        }

        // An empty session id counts as missing, just as null does.
        if (this.sessionId == null || this.sessionId.isEmpty()) {
            errorLog.append("session_id incorrect, ");
        }

        if (this.osVersion == null) {
            errorLog.append("os version null, ");
        }

        if (this.devType == null) {
            errorLog.append("dev_type null, ");
        }

        if (this.userAgent == null) {
            errorLog.append("user_agent null, ");
        }

        if (this.portal == null) {
            errorLog.append("portal null, ");
        }

        return errorLog.toString();
    }
}
