/*
 * Holds a device-info reply decoded by Gson: each @SerializedName maps a JSON key onto a public
 * field, and the getters and setters only read or replace those fields, with no checks or
 * conversions. Keys missing from the JSON leave Java defaults, so strings, lists and objects stay
 * null and ints stay 0, except smsPortal, which keeps its initializer because the implicit no-arg
 * constructor runs. Being Serializable, every non-null field value, Geolocation and BaseResponse
 * included, must itself be serializable or Java serialization throws NotSerializableException.
 */
package pl.ralvobex.data.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.video.Category;

public class DeviceInfoResponse implements Serializable {

    @SerializedName("cur_app_version")
    @Expose
    public String curAppVersion;
    @SerializedName("rec_app_version")
    @Expose
    public String recAppVersion;
    @SerializedName("min_app_version")
    @Expose
    public String minAppVersion;

    /**
     * Read as a plain int with no unit conversion; a fractional or non-numeric JSON value makes
     * Gson fail the whole parse, and an absent key leaves 0.
     */
    @SerializedName("refresh_period")
    @Expose
    public int refreshPeriod;

    /**
     * The Java name differs from the wire key, so renaming the field keeps the JSON mapping, while
     * editing the annotation changes which key is read.
     */
    @SerializedName("refresh_list_video_period")
    @Expose
    public int timeRefreshVideo;

    @SerializedName("reg_url")
    @Expose
    public String regUrl;
    @SerializedName("reg_current_version")
    @Expose
    public String regCurrentVersion;
    @SerializedName("reporting_gstream_service")
    @Expose
    public String reportingGstreamService;
    /**
     * Starts as null rather than an empty list, so callers must null-check it whenever the
     * reporting_gstream_accounts key is missing.
     */
    @SerializedName("reporting_gstream_accounts")
    @Expose
    public List<String> reportingGstreamAccounts = null;
    @SerializedName("reporting_audience_service")
    @Expose
    public String reportingAudienceService;
    /**
     * Same null rule as the gstream list: absent key means null, not empty.
     */
    @SerializedName("reporting_audience_accounts")
    @Expose
    public List<String> reportingAudienceAccounts = null;
    @SerializedName("msisdn")
    @Expose
    public String msisdn;
    /**
     * Filled from the what_new key, not from a key matching the field name.
     */
    @SerializedName("what_new")
    @Expose
    public String messageUpdate;
    /**
     * Filled from push_service_token; the getter and setter use the shorter pwToken name.
     */
    @SerializedName("push_service_token")
    @Expose
    public String pwToken;

    public String getRecAppVersion() {
        return recAppVersion;
    }

    public void setRecAppVersion(String recAppVersion) {
        this.recAppVersion = recAppVersion;
    }

    public String getMinAppVersion() {
        return minAppVersion;
    }

    public void setMinAppVersion(String minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public String getMessageUpdate() {
        return messageUpdate;
    }

    public void setMessageUpdate(String messageUpdate) {
        this.messageUpdate = messageUpdate;
    }

    public String getPwToken() {
        return pwToken;
    }

    public void setPwToken(String pwToken) {
        this.pwToken = pwToken;
    }


    public int getRefreshPeriod() {
        return refreshPeriod;
    }

    public int getTimeRefreshVideo() {
        return timeRefreshVideo;
    }

    public void setTimeRefreshVideo(int timeRefreshVideo) {
        this.timeRefreshVideo = timeRefreshVideo;
    }

    public void setRefreshPeriod(int refreshPeriod) {
        this.refreshPeriod = refreshPeriod;
    }

    public BaseResponse<List<Category>> getCategory_lists() {
        return category_lists;
    }

    public void setCategory_lists(BaseResponse<List<Category>> category_lists) {
        this.category_lists = category_lists;
    }

    public BaseResponse<List<Category>> category_lists;
    @SerializedName("geolocation")
    @Expose
    public Geolocation geolocation;
    @SerializedName("platform_name")
    @Expose
    public String platformName;
    @SerializedName("status_msg")
    @Expose
    public String statusMsg;
    /**
     * An absent status_code and an explicit 0 both give 0, so the two cases cannot be told apart
     * here.
     */
    @SerializedName("status_code")
    @Expose
    public int statusCode;
    /**
     * Kept when sms_portal is absent from the JSON, since Gson builds the object through the
     * no-arg constructor before setting fields.
     */
    @SerializedName("sms_portal")
    @Expose
    public String smsPortal = "80090";


    public String getCurAppVersion() {
        return curAppVersion;
    }

    public void setCurAppVersion(String curAppVersion) {
        this.curAppVersion = curAppVersion;
    }


    public String getRegUrl() {
        return regUrl;
    }

    public void setRegUrl(String regUrl) {
        this.regUrl = regUrl;
    }

    public String getRegCurrentVersion() {
        return regCurrentVersion;
    }

    public void setRegCurrentVersion(String regCurrentVersion) {
        this.regCurrentVersion = regCurrentVersion;
    }

    public String getReportingGstreamService() {
        return reportingGstreamService;
    }

    public void setReportingGstreamService(String reportingGstreamService) {
        this.reportingGstreamService = reportingGstreamService;
    }

    public List<String> getReportingGstreamAccounts() {
        return reportingGstreamAccounts;
    }

    public void setReportingGstreamAccounts(List<String> reportingGstreamAccounts) {
        this.reportingGstreamAccounts = reportingGstreamAccounts;
    }

    public String getReportingAudienceService() {
        return reportingAudienceService;
    }

    public void setReportingAudienceService(String reportingAudienceService) {
        this.reportingAudienceService = reportingAudienceService;
    }

    public List<String> getReportingAudienceAccounts() {
        return reportingAudienceAccounts;
    }

    public void setReportingAudienceAccounts(List<String> reportingAudienceAccounts) {
        this.reportingAudienceAccounts = reportingAudienceAccounts;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }


    public Geolocation getGeolocation() {
        return geolocation;
    }

    public void setGeolocation(Geolocation geolocation) {
        this.geolocation = geolocation;
    }


    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getSmsPortal() {
        return smsPortal;
    }

    public void setSmsPortal(String smsPortal) {
        this.smsPortal = smsPortal;
    }

}
