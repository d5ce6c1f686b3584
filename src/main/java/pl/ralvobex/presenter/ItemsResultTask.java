/*
 * Writes the enriched list into the mapper's page response and returns that same object, so the
 * response is changed in place and not copied.
 */
package pl.ralvobex.presenter;

import java.util.List;
import java.util.concurrent.Callable;

import pl.ralvobex.data.video.StaffRecommendItemsResponse;

public class ItemsResultTask implements Callable<StaffRecommendItemsResponse> {
    public final List results;
    public final ItemsMapper itemsMapper;

    public ItemsResultTask(ItemsMapper itemsMapper, List results) {
        this.itemsMapper = itemsMapper;
        this.results = results;
    }

    @Override
    public StaffRecommendItemsResponse call() {
        itemsMapper.response.setResults(results);
        return itemsMapper.response;
    }

}
