/*
 * Writes a stored Video's playback progress and short link onto the item held by its
 * TvChannelVideoToItemMapper, picks a thumbnail, sets the sub-category screen type and returns the
 * same item.
 */
package pl.ralvobex.category;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.utils.Utility;

public class VideoItemUpdater implements Callable<StaffRecommendItemResponse> {
    
    public final Video video;
    public final TvChannelVideoToItemMapper mapper;
    
    public VideoItemUpdater(TvChannelVideoToItemMapper videoToItemMapper, Video video) {
        this.mapper = videoToItemMapper;
        this.video = video;
    }
    
    @Override
    public StaffRecommendItemResponse call() {
        // Any exception stops the remaining updates, but the item is still returned, so one bad
        // entry does not fail the whole refreshed list.
        try {
            mapper.response.setProgressPlayed(this.video.getTimePlayed());
            mapper.response.setShortLink(this.video.getShortLink());
            // An item without thumbnails keeps its current thumbnail instead of being passed to
            // getAspectUrl.
            if (mapper.response.getThumbnails() != null)
                mapper.response.setThumbnail(Utility.getAspectUrl(mapper.response.getThumbnails()));
            mapper.response.setScreenType(StaffRecommendItemResponse.ScreenType.SUB_CATEGORY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapper.response;
    }
}
