/*
 * Deferred write that stores the enriched list into the response held by ResultsListMapper and
 * emits that same response object.
 */
package pl.ralvobex.category;

import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ResultsAttacher implements Callable<StaffRecommendItemsResponse> {

    public final List list;
    public final ResultsListMapper mapper;

    public ResultsAttacher(ResultsListMapper mapper, List staffRecommendationItemResponses) {
        this.mapper = mapper;
        this.list = staffRecommendationItemResponses;
    }

    @Override
    public StaffRecommendItemsResponse call() {
        // Replaces the response's results with the list collected by toList in resolveResults,
        // which holds the same, now enriched, items.
        mapper.response.setResults(list);
        return mapper.response;
    }
}
