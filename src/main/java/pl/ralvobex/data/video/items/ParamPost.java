/*
 * Holds the "params" object of a request body, which Gson writes using the @SerializedName keys.
 * Each constructor fills one subset of fields (type with paging; category with optional paging;
 * staff list with place; device id; or client id with user-agent string and optional auth data).
 * All other fields stay null or 0. Every constructor except the (type, limit, offset) one also
 * sets userAgentData to new UserAgentData(33). Setters can fill more fields later. With a default
 * Gson, null fields are left out of the JSON, but int fields are always written, as 0 when unset.
 */
package pl.ralvobex.data.video.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.ralvobex.data.authorization.AuthData;
import pl.ralvobex.data.common.DeviceIdData;
import pl.ralvobex.data.common.UserAgentData;

public class ParamPost {

    @Expose
    @SerializedName("type")
    public String type;
    public int catid;
    @Expose
    @SerializedName("limit")
    public int limit;
    @Expose
    @SerializedName("offset")
    public int offset;
    @Expose
    @SerializedName("staffRecommendationsListId")
    public String staffRecommendationsListId;
    @Expose
    @SerializedName("place")
    public PlacePost place;
    @Expose
    @SerializedName("userAgentData")
    public UserAgentData userAgentData;
    /**
     * Plain user-agent text sent as "ua", separate from the structured userAgentData object above.
     */
    @Expose
    @SerializedName("ua")
    public String userAgentString;
    @Expose
    @SerializedName("clientId")
    public String clientId;
    @Expose
    @SerializedName("authData")
    public AuthData authData;
    @Expose
    @SerializedName("deviceId")
    public DeviceIdData mDeviceIdData;

    /**
     * Unlike every other constructor, this one leaves userAgentData null, so no userAgentData key
     * is written by a default Gson.
     */
    public ParamPost(String type, int limit, int offset) {
        this.type = type;
        this.limit = limit;
        this.offset = offset;
    }

    public AuthData getAuthData() {
        return authData;
    }

    public int getCatid() {
        return catid;
    }

    public String getClientId() {
        return clientId;
    }

    public DeviceIdData getDeviceIdData() {
        return mDeviceIdData;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public PlacePost getPlace() {
        return place;
    }

    public String getStaffRecommendationsListId() {
        return staffRecommendationsListId;
    }

    public String getType() {
        return type;
    }

    public UserAgentData getUserAgentData() {
        return userAgentData;
    }

    public String getUserAgentString() {
        return userAgentString;
    }

    public void setAuthData(AuthData authData) {
        this.authData = authData;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceIdData(DeviceIdData mDeviceIdData) {
        this.mDeviceIdData = mDeviceIdData;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPlace(PlacePost place) {
        this.place = place;
    }

    public void setStaffRecommendationsListId(String staffRecommendationsListId) {
        this.staffRecommendationsListId = staffRecommendationsListId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserAgentData(UserAgentData userAgentData) {
        this.userAgentData = userAgentData;
    }

    public void setUserAgentString(String userAgentString) {
        this.userAgentString = userAgentString;
    }

    /**
     * For example, ParamPost(5, 20, 40) gives catid 5, limit 20 and offset 40, leaves type null
     * and fills userAgentData.
     */
    public ParamPost(int catid, int limit, int offset) {
        this.catid = catid;
        this.limit = limit;
        this.offset = offset;
        userAgentData = new UserAgentData(33);
    }

    /**
     * Limit and offset stay 0 here and are still written, because they are ints.
     */
    public ParamPost(int catid) {
        this.catid = catid;
        userAgentData = new UserAgentData(33);
    }

    /**
     * Leaves type and catid unset, so only paging, the list id, the place and userAgentData carry
     * values.
     */
    public ParamPost(int limit, int offset, String staffRecommendationsListId, PlacePost place) {
        this.limit = limit;
        this.offset = offset;
        this.staffRecommendationsListId = staffRecommendationsListId;
        this.place = place;
        userAgentData = new UserAgentData(33);
    }

    /**
     * Only the device id and userAgentData are filled; paging fields are sent as 0.
     */
    public ParamPost(DeviceIdData mDeviceIdData) {
        this.mDeviceIdData = mDeviceIdData;
        userAgentData = new UserAgentData(33);
    }

    /**
     * The argument order is clientId, authData, userAgentString, which differs from the two-string
     * constructor below. Swapping the strings puts each value under the wrong key.
     */
    public ParamPost(String clientId, AuthData authData, String userAgentString) {
        this.userAgentData = new UserAgentData(33);
        this.userAgentString = userAgentString;
        this.clientId = clientId;
        this.authData = authData;
    }

    /**
     * Takes the user-agent string first and the client id second, the reverse of the constructor
     * above.
     */
    public ParamPost(String ua, String cid) {
        this.userAgentString = ua;
        this.clientId = cid;
        userAgentData = new UserAgentData(33);
    }
}
