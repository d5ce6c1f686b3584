/*
 * Holds per-item report settings: media id, video length, user agent and extra user-agent info,
 * service, media type, title, distributor, partner and accounts. The fields are public and are
 * also mirrored by plain getters and setters that do no checks or conversion.
 */
package pl.prinodex.flexistats;

import java.util.List;

import pl.prinodex.flexistats.dto.MediaId;

public class BaseReportSystemInfo {
    /**
     * Stays 0 until set; the builders copy it from the reporting section's duration.
     */
    public int videoLength;
    public String userAgent;
    public String uaAdditionalInfo;
    public List<String> accounts;
    public MediaId mediaId;
    public String service;
    public String mediaType;
    public String title;
    public String distributor;
    public String partner;

    public List<String> getAccounts() {
        return accounts;
    }

    public String getDistributor() {
        return distributor;
    }

    public MediaId getMediaId() {
        return mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPartner() {
        return partner;
    }

    public String getService() {
        return service;
    }

    public String getTitle() {
        return title;
    }

    public String getUaAdditionalInfo() {
        return uaAdditionalInfo;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getVideoLength() {
        return videoLength;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * here.
     */
    public void setAccounts(List<String> accounts) {
        this.accounts = accounts;
    }

    public void setDistributor(String distributor) {
        this.distributor = distributor;
    }

    public void setMediaId(MediaId mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUaAdditionalInfo(String uaAdditionalInfo) {
        this.uaAdditionalInfo = uaAdditionalInfo;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

}
