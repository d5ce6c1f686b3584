/*
 * Holds the state of one license: the media identifier it belongs to, server status and error
 * text, and its validity window. The window can be set as ISO-8601 strings or as numeric
 * timestamps. The numeric setters normalise values to seconds through isInMilliseconds, and the
 * start and end getters fall back to parsing the strings when no timestamp was set. isValid checks
 * only the end of the window against the current time.
 */
package pl.prinodex.licensemanager;

import java.sql.Date;
import java.text.SimpleDateFormat;

public abstract class BaseLicense {

    /**
     * Null until setMediaIdentifier is called, and each call replaces it with a new object.
     */
    public MediaIdentifier mediaIdentifier;
    public String status;
    public long licenseTimestamp;
    public String validFromStr;
    public String validToStr;

    /**
     * Zero means unset. The getters then try to parse the matching string, so a stored zero is
     * treated the same as no value.
     */
    public long validFromTimestamp = 0;
    public long validToTimestamp = 0;

    public String id;

    public String buyUrl;
    public String sellModel;
    public int serverLicenseId;

    public String errorText;
    public String errorDescription;

    /**
     * Used by LicenseDatabaseManager as the key for license rows. Each field corresponds to a
     * column of the license table with the same name.
     */
    public static class MediaIdentifier {
        public String mediaId;
        public int cpid;
        public int licenseType;
        public int licenseMode;
        public String quality;
        public String login;
        public int requestType;
        public String url;

        public MediaIdentifier(String mediaId, int cpid, int licenseType, int licenseMode, String quality, String login, int requestType, String url) {
            this.mediaId = mediaId;
            this.cpid = cpid;
            this.licenseType = licenseType;
            this.licenseMode = licenseMode;
            this.quality = quality;
            this.login = login;
            this.requestType = requestType;
            this.url = url;
        }

        public String getId() {
            // Null becomes an empty string, so the not-null mediaId column and the query arguments
            // in LicenseDatabaseManager never receive null.
            return mediaId != null ? mediaId : "";
        }

        public int getCpid() {
            return cpid;
        }

        public int getLicenseType() {
            return licenseType;
        }
        public void setLicenseType(int licenseType) {
            this.licenseType = licenseType;
        }

        public int getLicenseMode() {
			return licenseMode;
		}

		public String getQuality() {
            // Same null-to-empty rule as getId; the quality column is also declared not null.
            return quality != null ? quality : "";
        }

        public String getLogin() {
            // Same null-to-empty rule; login is a not-null column as well.
            return login != null ? login : "";
        }

        public int getRequestType() {
            return requestType;
        }

        public String getUrl() {
            // A null url becomes empty here too, so getLicenseWithUrl can match a row stored with
            // an empty url.
            return url != null ? url : "";
        }
    }

    /**
     * Guesses the unit by reading the value both as milliseconds and as seconds, then keeping
     * whichever reading lands in a year closer to the current one. Example: 1,700,000,000 read as
     * milliseconds is about 20 days after the epoch, but read as seconds it is decades later, so
     * it is judged to be seconds. getYear's 1900 offset cancels in both differences. A tie returns
     * false, so the value is treated as seconds.
     */
    public final boolean isInMilliseconds(long timestamp) {
        boolean isInMilliseconds = false;

        Date dateMilliseconds = new Date(timestamp);
        Date dateSeconds = new Date(timestamp * 1000);
        Date now = new Date(System.currentTimeMillis());
        int nowYear = now.getYear();

        if (Math.abs(dateMilliseconds.getYear() - nowYear) < Math.abs(dateSeconds.getYear() - nowYear)) {
            isInMilliseconds = true;
        }

        return isInMilliseconds;
    }

    public BaseLicense() {

    }

    public void setMediaIdentifier(String mediaId, int cpid, int licenseType, int licenseMode, String quality, String login, int requestType, String url) {
        mediaIdentifier = new MediaIdentifier(mediaId, cpid, licenseType, licenseMode, quality, login, requestType, url);
    }

    public MediaIdentifier getMediaIdentifier() {
        return mediaIdentifier;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setLicenseTimestamp(long licenseTimestamp) {
        this.licenseTimestamp = licenseTimestamp;
    }

    public long getLicenseTimestamp() {
        return licenseTimestamp;
    }

    public void setValidFromStr(String validFromStr) {
        this.validFromStr = validFromStr;
    }

    public void setValidToStr(String validToStr) {
        this.validToStr = validToStr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setSellModel(String sellModel) {
        this.sellModel = sellModel;
    }

    public String getSellModel() {
        return sellModel;
    }

    public void setServerLicenseId(int serverLicenseId) {
        this.serverLicenseId = serverLicenseId;
    }

    public int getServerLicenseId() {
        return serverLicenseId;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public String getErrorText() {
        return this.errorText;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return this.errorDescription;
    }

    /**
     * Derives seconds from validFromStr on first use and caches them in validFromTimestamp. If the
     * string is null or does not match the pattern, the exception is swallowed and zero is
     * returned, so the parse is retried on the next call.
     */
    public long getLicenseStartTs() {
        if (validFromTimestamp == 0) {
            try {
                SimpleDateFormat iso8601DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                java.util.Date date = iso8601DateFormat.parse(validFromStr);
                // Milliseconds are divided by 1000 to match the seconds stored by the setters.
                validFromTimestamp = date.getTime() / 1000;
            } catch (Exception ex) {
            }
        }
        return validFromTimestamp;
    }

    /**
     * Example: 1,700,000,000,000 is judged to be milliseconds and stored as 1,700,000,000, while
     * 1,700,000,000 is stored unchanged.
     */
    public void setValidFromTimestamp(long timestamp) {
        if (isInMilliseconds(timestamp)) {
            this.validFromTimestamp = timestamp / 1000;
        } else {
            this.validFromTimestamp = timestamp;
        }
    }

    /**
     * Same lazy parse and caching as getLicenseStartTs, but reading validToStr.
     */
    public long getLicenseEndTs() {
        if (validToTimestamp == 0) {
            try {
                SimpleDateFormat iso8601DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                java.util.Date date = iso8601DateFormat.parse(validToStr);
                validToTimestamp = date.getTime() / 1000;
            } catch (Exception ex) {
            }
        }
        return validToTimestamp;
    }

    public void setValidToTimestamp(long timestamp) {
        if (isInMilliseconds(timestamp)) {
            this.validToTimestamp = timestamp / 1000;
        } else {
            this.validToTimestamp = timestamp;
        }
    }

    /**
     * True only when an end time is known (non-zero) and lies in the future. The start time is not
     * checked, so a license that has not started yet still counts as valid.
     */
    public boolean isValid() {
        long timestampSeconds = System.currentTimeMillis() / 1000; // We need timestamp in seconds
        return (getLicenseEndTs() != 0) && (getLicenseEndTs() > timestampSeconds);
    }

    /**
     * The labels use an m prefix that the fields lack. mediaIdentifier prints with Object's
     * default toString, because MediaIdentifier does not override it.
     */
    @Override
    public String toString() {
        return "BaseLicense{" +
                "mMediaIdentifier=" + mediaIdentifier +
                ", mStatus='" + status + '\'' +
                ", mLicenseTimestamp=" + licenseTimestamp +
                ", mValidFromStr='" + validFromStr + '\'' +
                ", mValidToStr='" + validToStr + '\'' +
                ", mId='" + id + '\'' +
                ", mBuyUrl='" + buyUrl + '\'' +
                ", mSellModel='" + sellModel + '\'' +
                ", mServerLicenseId=" + serverLicenseId +
                ", mErrorText='" + errorText + '\'' +
                ", mErrorDescription='" + errorDescription + '\'' +
                ", mValidFromTimestamp=" + validFromTimestamp +
                ", mValidToTimestamp=" + validToTimestamp +
                '}';
    }
}
