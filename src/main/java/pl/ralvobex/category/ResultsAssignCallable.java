/*
 * Replaces the response's results with the enriched, playable items built in collectPlayableItems,
 * logs the response as JSON, and returns the same response object.
 */
package pl.ralvobex.category;

import android.util.Log;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ResultsAssignCallable implements Callable<StaffRecommendItemsResponse> {
    public final ResultsAssignFunction function;
    public final List list;

    public ResultsAssignCallable(ResultsAssignFunction function, List list) {
        this.function = function;
        this.list = list;
    }

    @Override
    public StaffRecommendItemsResponse call() {
        // Items dropped for having no media type are therefore gone from the results.
        function.response.setResults(list);
        Log.e("xyz", new Gson().toJson(function.response));
        return function.response;
    }
}
