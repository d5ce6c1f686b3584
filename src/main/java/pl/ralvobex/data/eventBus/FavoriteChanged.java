/*
 * Event wrapping one StaffRecommendItemResponse; the reference is stored as given, not copied, so
 * receivers see the same object the poster holds, and the public field or setter can replace it
 * afterwards.
 */
package pl.ralvobex.data.eventBus;

import pl.ralvobex.data.video.StaffRecommendItemResponse;

public class FavoriteChanged {

    public FavoriteChanged(StaffRecommendItemResponse staffRecommendItemResponse) {
        this.staffRecommendItemResponse = staffRecommendItemResponse;
    }

    public StaffRecommendItemResponse getStaffRecommendItemResponse() {
        return staffRecommendItemResponse;
    }

    public void setStaffRecommendItemResponse(StaffRecommendItemResponse staffRecommendItemResponse) {
        this.staffRecommendItemResponse = staffRecommendItemResponse;
    }

    public StaffRecommendItemResponse staffRecommendItemResponse;
}
