/*
 * Puts the updated item list back into the original response object and returns that object, so
 * the total and other response fields stay as received.
 */
package pl.ralvobex.category;

import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ResultsAttachCallable implements Callable<StaffRecommendItemsResponse> {
    public final ResultsAttachMapper mapper;
    public final List results;

    public ResultsAttachCallable(ResultsAttachMapper mapper, List results) {
        this.mapper = mapper;
        this.results = results;
    }

    @Override
    public StaffRecommendItemsResponse call() {
        mapper.response.setResults(results);

        return mapper.response;
    }
}
