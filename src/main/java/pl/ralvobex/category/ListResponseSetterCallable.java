/*
 * Sets the collected item list as the results of the response held by its ListResponseWrapper and
 * returns that same response object, replacing any results set before.
 */
package pl.ralvobex.category;

import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ListResponseSetterCallable implements Callable<StaffRecommendItemsResponse> {
    public final List results;

    public ListResponseSetterCallable(ListResponseWrapper listResponseWrapper, List results) {
       this.wrapper=listResponseWrapper;
        this.results = results;
    }
    public final ListResponseWrapper wrapper;
    @Override public StaffRecommendItemsResponse call(){

        wrapper.response.setResults(results);

        return wrapper.response;
    }
}
