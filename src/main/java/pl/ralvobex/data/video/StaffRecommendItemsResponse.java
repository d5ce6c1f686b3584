package pl.ralvobex.data.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list of items and the total number of items in the list.
 */
public class StaffRecommendItemsResponse {
    @Expose
    @SerializedName("results")
    public List<StaffRecommendItemResponse> results;
    @Expose
    @SerializedName("total")
    public int total;

    public List<StaffRecommendItemResponse> getResults() {
        return results;
    }

    public void setResults(List<StaffRecommendItemResponse> results) {
        this.results = results;
    }

    public int getTotal() {
        return total;
    }
}
