/*
 * Inserts a list of items into a response's results just after the last item whose custom data has
 * "hot" set to true, then returns that same response.
 */
package pl.ralvobex.category;

import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class HotItemInsertCallable implements Callable<StaffRecommendItemsResponse> {
    public final HotItemInsertFunction function;
    public final List list;

    public HotItemInsertCallable(HotItemInsertFunction function, List list) {
        this.function = function;
        this.list = list;
    }

    @Override
    public StaffRecommendItemsResponse call() {
        // Insert the given items right after the last hot item
        int lastHotItemIndex = -1;
        // Scans all results and keeps the highest hot index. With no hot item the index stays -1,
        // so the list goes in at index 0. For [hot, hot, plain] the index is 1 and the items go in
        // at 2.
        for (int i = 0; i < function.response.getResults().size(); i++) {
            StaffRecommendItemResponse item = function.response.getResults().get(i);
            boolean isHot = item.getCustomData().containsKey("hot") && (Boolean) item.getCustomData().get("hot");
            if (isHot) {
                lastHotItemIndex = i;
            }
        }
        // The response's own results list is changed, and an empty list leaves it as it was.
        function.response.getResults().addAll(lastHotItemIndex + 1, list);
        return function.response;
    }
}
