/*
 * Puts the enriched list back as the results of the server response held by its ResultsWrapper and
 * returns that same response.
 */
package pl.ralvobex.category;

import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ResultsSetterCallable implements Callable<StaffRecommendItemsResponse> {
    public final List results;

    public ResultsSetterCallable(ResultsWrapper resultsWrapper, List results) {
      this.wrapper=resultsWrapper;
        this.results = results;
    }
    public final ResultsWrapper wrapper;
    @Override public StaffRecommendItemsResponse call(){
        wrapper.response.setResults(results);
        return wrapper.response;
    }
}
