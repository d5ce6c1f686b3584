/*
 * Copies playback progress and short link from a stored Video onto the item held by its
 * ThumbnailMapper, picks a thumbnail URL, tags the item for the sub-category screen and returns
 * the same item.
 */
package pl.ralvobex.category;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.utils.Utility;

public class ThumbnailUpdater implements Callable<StaffRecommendItemResponse> {
    
    public final Video video;
    public final ThumbnailMapper mapper;
    
    public ThumbnailUpdater(ThumbnailMapper mapper, Video video) {
        this.mapper = mapper;
        this.video = video;
    }
    
    @Override
    public StaffRecommendItemResponse call() {
        // loadVideo emits a fresh Video when no row exists, so video is not null here.
        mapper.response.setProgressPlayed(this.video.getTimePlayed());
        mapper.response.setShortLink(this.video.getShortLink());
        mapper.response.setThumbnail(Utility.getAspectUrl(mapper.response.getThumbnails()));
        mapper.response.setScreenType(StaffRecommendItemResponse.ScreenType.SUB_CATEGORY);
        return mapper.response;
    }
}
