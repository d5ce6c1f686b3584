/*
 * Callable that stores an enriched item list into the StaffRecommendItemsResponse held by a
 * TvChannelResultsAttacher and returns that same response object.
 */
package pl.ralvobex.category;

import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ResultsSetter implements Callable<StaffRecommendItemsResponse> {
    
    public final List<StaffRecommendItemResponse> staffRecommendItemResponses;
    public final TvChannelResultsAttacher attacher;
    
    public ResultsSetter(TvChannelResultsAttacher resultsAttacher, List<StaffRecommendItemResponse> staffRecommendItemResponses) {
        this.attacher = resultsAttacher;
        this.staffRecommendItemResponses = staffRecommendItemResponses;
    }
    
    @Override
    public StaffRecommendItemsResponse call() {
        // The response is changed in place and then returned, so the caller gets the server's
        // original response object with its results replaced.
        this.attacher.response.setResults(this.staffRecommendItemResponses);
        return this.attacher.response;
    }
}
