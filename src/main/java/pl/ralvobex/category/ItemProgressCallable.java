/*
 * Copies time played and short link from the local Video onto the item held by its
 * ItemProgressMapper, marks the item FAVORITE and returns that same item. The work runs lazily
 * through fromCallable.
 */
package pl.ralvobex.category;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.utils.Utility;

public class ItemProgressCallable implements Callable<StaffRecommendItemResponse> {
    public final Video video;

    public ItemProgressCallable(ItemProgressMapper itemProgressMapper, Video video) {
      this.mapper=itemProgressMapper;
        this.video = video;
    }
    public final ItemProgressMapper mapper;
    @Override public StaffRecommendItemResponse call(){
        mapper.response.setProgressPlayed(this.video.getTimePlayed());
        mapper.response.setShortLink(this.video.getShortLink());
        // With no thumbnails, the item keeps whatever thumbnail it already had.
        if (mapper.response.getThumbnails() != null) {
            mapper.response.setThumbnail(Utility.getAspectUrl(mapper.response.getThumbnails()));
        }

        mapper.response.setScreenType(StaffRecommendItemResponse.ScreenType.FAVORITE);

        return mapper.response;
    }
}
