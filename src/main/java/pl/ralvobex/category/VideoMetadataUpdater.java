/*
 * Copies play progress and short link from the stored Video onto the item, picks its thumbnail
 * from the item's thumbnails list, and tags it for the sub-category screen.
 */
package pl.ralvobex.category;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.utils.Utility;

public class VideoMetadataUpdater implements Callable<StaffRecommendItemResponse> {

    public final Video video;
    public final VideoMetadataMapper mapper;

    public VideoMetadataUpdater(VideoMetadataMapper mapper, Video video) {
        this.mapper = mapper;
        this.video = video;
    }

    @Override
    public StaffRecommendItemResponse call() {
        mapper.response.setProgressPlayed(video.getTimePlayed());
        mapper.response.setShortLink(video.getShortLink());
        // The thumbnail comes from the item's own thumbnails through Utility.getAspectUrl, not
        // from the stored Video.
        mapper.response.setThumbnail(Utility.getAspectUrl(mapper.response.getThumbnails()));
        mapper.response.setScreenType(StaffRecommendItemResponse.ScreenType.SUB_CATEGORY);
        // Returns the same object it mutated, so the results list sees the changes.
        return mapper.response;
    }
}
