/*
 * Describes one playback event to report: which content, which event, quality, timing, user and
 * session. Instances are normally made through the nested Builder, whose build copies each builder
 * field into a new hit. Selection source, session id and portal go through the static apply
 * helpers, which call the final assign methods, because the hit has no public setter for them.
 * RedEventsHandler.dispatch then reads the hit through its getters. EVENT carries the short code
 * that is sent, and ParamsBuilder maps CONTENT to a number.
 */
package pl.prinodex.redeventsclient;

public class RedEventsHit {
    /**
     * Must be set before dispatch, because a null value makes ParamsBuilder.setContentType throw.
     */
    public CONTENT contentType;
    public EVENT eventType;
    public String licenseId;
    public String mediaId;
    public String quality;
    public String sellModel;
    public String sessionId;
    public Float score;
    public String portal;
    public String userId;
    /**
     * Boxed so they can be null; Params.validateInfo checks neither of them, nor score.
     */
    public Integer algoId;
    public Integer playingDuration;
    public int selectionSource;
    /**
     * Stays 0 unless set. Params.validateInfo reports a length of 0, though the hit is still sent.
     */
    public int videoLength;

    /**
     * Static route into assignSelectionSource, used by Builder.build; portal and session id have
     * matching helpers.
     */
    public static void applySelectionSource(RedEventsHit redEventsHit, int selectionSource) {
        redEventsHit.assignSelectionSource(selectionSource);
    }


    public static void applyPortal(RedEventsHit redEventsHit, String portal) {
        redEventsHit.assignPortal(portal);
    }


    public Integer getAlgoId() {
        return this.algoId;
    }

    public CONTENT getContentType() {
        return this.contentType;
    }

    public EVENT getEventType() {
        return this.eventType;
    }

    public String getLicenseId() {
        return this.licenseId;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public Integer getPlayingDuration() {
        return this.playingDuration;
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

    public String getSellModel() {
        return this.sellModel;
    }

    public String getSessionId() {
        return this.sessionId;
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

    public void setContentType(CONTENT contentType) {
        this.contentType = contentType;
    }

    public void setEventType(EVENT eventType) {
        this.eventType = eventType;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setPlayingDuration(Integer playingDuration) {
        this.playingDuration = playingDuration;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public void setSellModel(String sellModel) {
        this.sellModel = sellModel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public static void applySessionId(RedEventsHit redEventsHit, String sessionId) {
        redEventsHit.assignSessionId(sessionId);
    }

    /**
     * Final, so subclasses cannot change how the id is stored. Leaving it null lets ParamsBuilder
     * derive an id at dispatch.
     */
    public final void assignSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void assignSelectionSource(int selectionSource) {
        this.selectionSource = selectionSource;
    }

    public final void assignPortal(String portal) {
        this.portal = portal;
    }

    /**
     * ParamsBuilder.setContentType maps VOD to 1 and LIVE to 0.
     */
    public enum CONTENT {
        VOD,
        LIVE
    }

    /**
     * Each constant carries the short code that is sent as the event type; for example, BEGIN
     * sends "b". Params.validateInfo compares against TRY's "t", ignoring case, to waive the
     * quality check.
     */
    public enum EVENT {
        TRY("t"),
        BEGIN("b"),
        BEGIN_PREROLL("bp"),
        BEGIN_DRM("bd"),
        CYCLE("c"),
        CHANGE_QUALITY("cq"),
        BEGIN_MIDROLL("bm"),
        END_MIDROLL("em"),
        STOP("s"),
        END("e"),
        BEGIN_POSTROLL("br"),
        END_POSTROLL("er"),
        ERROR_ADV("ea"),
        ERROR_VOD("ev"),
        ERROR_DRM("ed"),
        ERROR_NOT_LOGGED_IN("el"),
        RESTART_APP("rs"),
        SEEK("sk"),
        PAUSE("p");


        public String typeCode;

        EVENT(String code) {
            this.typeCode = code;
        }

        public String getTypeInString() {
            return typeCode;
        }
    }

    /**
     * Mutable builder mirroring the hit's fields. Unset object fields stay null and unset ints
     * stay 0. Setters return this for chaining, and each call to build gives a fresh hit with the
     * builder's current values.
     */
    public static class Builder {

        public CONTENT contentType;
        public EVENT eventType;
        public String licenseId;
        public String mediaId;
        public String quality;
        public String sellModel;
        public String sessionId;
        public Float score;
        public String portal;
        public String userId;
        public Integer algoId;
        public Integer playingDuration;
        public int selectionSource;
        public int videoLength;

        /**
         * Copies fields one by one, so a field added to the hit must also be copied here or it
         * keeps its default.
         */
        public RedEventsHit build() {
            RedEventsHit redEventsHit = new RedEventsHit();
            redEventsHit.setEventType(this.eventType);
            redEventsHit.setLicenseId(this.licenseId);
            redEventsHit.setMediaId(this.mediaId);
            redEventsHit.setPlayingDuration(this.playingDuration);
            redEventsHit.setQuality(this.quality);
            redEventsHit.setVideoLength(this.videoLength);
            redEventsHit.setSellModel(this.sellModel);
            redEventsHit.setScore(this.score);
            redEventsHit.setContentType(this.contentType);
            applySelectionSource(redEventsHit, this.selectionSource);
            redEventsHit.setAlgoId(this.algoId);
            redEventsHit.setUserId(this.userId);
            // A null session id is passed on as null, which later makes ParamsBuilder derive one.
            applySessionId(redEventsHit, this.sessionId);
            applyPortal(redEventsHit, this.portal);
            return redEventsHit;
        }

        public Builder setAlgoId(Integer algoId) {
            this.algoId = algoId;
            return this;
        }

        public Builder setContentType(CONTENT contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setEventType(EVENT eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setLicenseId(String licenseId) {
            this.licenseId = licenseId;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setPlayingDuration(Integer playingDuration) {
            this.playingDuration = playingDuration;
            return this;
        }

        public Builder setPortal(String portal) {
            this.portal = portal;
            return this;
        }

        public Builder setQuality(String quality) {
            this.quality = quality;
            return this;
        }

        public Builder setScore(Float score) {
            this.score = score;
            return this;
        }

        public Builder setSelectionSource(int selectionSource) {
            this.selectionSource = selectionSource;
            return this;
        }

        public Builder setSellModel(String sellModel) {
            this.sellModel = sellModel;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setVideoLength(int videoLength) {
            this.videoLength = videoLength;
            return this;
        }
    }
}
