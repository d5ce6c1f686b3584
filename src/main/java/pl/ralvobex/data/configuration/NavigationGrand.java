/*
 * Groups the navigation endpoints for staff recommendations, their lists and the items in those
 * lists. Each field is a NavigationParent whose "1.0" entry holds the url and schemas. The JSON
 * keys keep a "get" prefix that the field names drop, so the annotation values must stay as they
 * are if fields are renamed.
 */
package pl.ralvobex.data.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NavigationGrand {

    @SerializedName("getStaffRecommendations")
    @Expose
    public NavigationParent staffRecommendations;

    /**
     * Maps the key for list items; the lists themselves come from the separate
     * "getStaffRecommendationsLists" field below.
     */
    @SerializedName("getStaffRecommendationsListItems")
    @Expose
    public NavigationParent staffRecommendationsListItems;

    @SerializedName("getStaffRecommendationsLists")
    @Expose
    public NavigationParent staffRecommendationsLists;

    public NavigationParent getStaffRecommendations() {
        return staffRecommendations;
    }

    public NavigationParent getStaffRecommendationsListItems() {
        return staffRecommendationsListItems;
    }

    public NavigationParent getStaffRecommendationsLists() {
        return staffRecommendationsLists;
    }

    public void setStaffRecommendations(NavigationParent staffRecommendations) {
        this.staffRecommendations = staffRecommendations;
    }

    public void setStaffRecommendationsListItems(NavigationParent staffRecommendationsListItems) {
        this.staffRecommendationsListItems = staffRecommendationsListItems;
    }

    public void setStaffRecommendationsLists(NavigationParent staffRecommendationsLists) {
        this.staffRecommendationsLists = staffRecommendationsLists;
    }
}
