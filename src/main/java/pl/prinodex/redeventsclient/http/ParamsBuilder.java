/*
 * Collects one event's values, normalising many of them on the way in, and produces a Params whose
 * fields match one for one. Several string setters, and setScore, pass their input through a
 * ParamsUtils formatter before storing it. setContentType and setEventType turn enums into the
 * number and code that are sent, and setTime stores formatted time text. createSessionId reads
 * other fields, so it must be called after them; RedEventsHandler.dispatch follows that order.
 */
package pl.prinodex.redeventsclient.http;

import java.util.Date;

import pl.prinodex.redeventsclient.RedEventsHit;


public class ParamsBuilder {
    public Integer algoId;
    public String clientVersion;
    public String contentId;
    public int contentType;
    public String devClass;
    public String devType;
    public String devVendor;
    public String devModel;
    public Integer duration;
    public String eventType;
    public String licenseId;
    public String portal;
    public String quality;
    public Float score;
    public String osVersion;
    public String userAgent;
    public String sellMode;
    public String time;
    public String platform;
    public int selectionSource;
    public String userId;
    public int videoLength;
    public int sharing;
    public String sessionId;

    /**
     * Copies every field, sessionId included, into a fresh Params. Nothing is validated here, so
     * missing values surface only through Params.validateInfo.
     */
    public Params build() {
        Params params = new Params();
        params.setQuality(this.quality);
        params.setScore(this.score);
        params.setAlgoId(this.algoId);
        params.setClientVersion(this.clientVersion);
        params.setContentId(this.contentId);
        params.setContentType(this.contentType);
        params.setDevClass(this.devClass);
        params.setDevType(this.devType);
        params.setDevVendor(this.devVendor);
        params.setDuration(this.duration);
        params.setLicenseId(this.licenseId);
        params.setTime(this.time);
        params.setUserAgent(this.userAgent);
        params.setOsVersion(this.osVersion);
        params.setSelectionSource(this.selectionSource);
        params.setUserId(this.userId);
        params.setPlatform(this.platform);
        params.setSellMode(this.sellMode);
        params.setEventType(this.eventType);
        params.setDevModel(this.devModel);
        params.setVideoLength(this.videoLength);
        params.setSharing(this.sharing);
        params.setSessionId(this.sessionId);
        params.setPortal(this.portal);
        return params;
    }

    /**
     * A given id, even an empty one, is kept as is; only null triggers derivation. The source
     * string joins userId, platform, time, contentId and contentType with no separators: "u1", P,
     * T, "c9" and VOD give "u1"+P+T+"c9"+"1". A null field contributes the text "null", and fields
     * set after this call are not included.
     */
    public ParamsBuilder createSessionId(String sessionId) {
        // without a given id, one is derived from the user, platform, time and content
        this.sessionId = sessionId == null ? ParamsUtils.sessionIdFrom(this.userId + this.platform + this.time + this.contentId + this.contentType) : sessionId;
        return this;
    }

    public ParamsBuilder setAlgoId(Integer algoId) {
        this.algoId = algoId;
        return this;
    }

    public ParamsBuilder setClientVersion(String clientVersion) {
        // Stores the formatted value, so the value in Params may differ from the caller's input;
        // the other formatting setters work the same way.
        this.clientVersion = ParamsUtils.formatClientVersion(clientVersion);
        return this;
    }

    public ParamsBuilder setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public ParamsBuilder setContentType(RedEventsHit.CONTENT contentType) {
        // Switching on a null enum throws NullPointerException, so a content type is required.
        // With no call at all the field stays 0, the same value as LIVE.
        switch (contentType) {
            case VOD:
                this.contentType = 1;
                break;
            case LIVE:
                this.contentType = 0;
                break;
        }
        return this;
    }

    public ParamsBuilder setDevClass(String devClass) {
        this.devClass = devClass;
        return this;
    }

    public ParamsBuilder setDevModel(String devModel) {
        this.devModel = ParamsUtils.formatDevModel(devModel);
        return this;
    }

    public ParamsBuilder setDevType(String devType) {
        this.devType = devType;
        return this;
    }

    public ParamsBuilder setDevVendor(String devVendor) {
        this.devVendor = ParamsUtils.formatDevVendor(devVendor);
        return this;
    }

    public ParamsBuilder setDuration(Integer duration) {
        this.duration = duration;
        return this;
    }

    public ParamsBuilder setEventType(RedEventsHit.EVENT eventType) {
        // A null event leaves the field unchanged, which is null by default; validateInfo later
        // reports that as "ev_type null, ".
        if (eventType != null) {
            this.eventType = eventType.getTypeInString();
        }
        return this;
    }

    public ParamsBuilder setLicenseId(String licenseId) {
        this.licenseId = licenseId;
        return this;
    }

    public ParamsBuilder setOsVersion(String osVersion) {
        this.osVersion = ParamsUtils.formatOsVersion(osVersion);
        return this;
    }

    public ParamsBuilder setPlatform(String platform) {
        this.platform = ParamsUtils.formatPlatform(platform);
        return this;
    }

    public ParamsBuilder setPortal(String portal) {
        this.portal = portal;
        return this;
    }

    public ParamsBuilder setQuality(String quality) {
        this.quality = quality;
        return this;
    }

    public ParamsBuilder setScore(Float score) {
        this.score = ParamsUtils.formatScore(score);
        return this;
    }

    public ParamsBuilder setSelectionSource(int selectionSource) {
        this.selectionSource = selectionSource;
        return this;
    }

    public ParamsBuilder setSellMode(String sellMode) {
        this.sellMode = ParamsUtils.formatSellMode(sellMode);
        return this;
    }

    public ParamsBuilder setSharing(int sharing) {
        this.sharing = sharing;
        return this;
    }

    public ParamsBuilder setTime(Date time) {
        // The Date becomes text here, so Params carries only the formatted string.
        this.time = ParamsUtils.formatTime(time);
        return this;
    }

    public ParamsBuilder setUserAgent(String userAgent) {
        this.userAgent = ParamsUtils.formatUserAgent(userAgent);
        return this;
    }

    public ParamsBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ParamsBuilder setVideoLength(int videoLength) {
        this.videoLength = videoLength;
        return this;
    }
}
