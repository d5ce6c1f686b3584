/*
 * Copies local playback data from a Video onto the item held by VideoItemMapper, picks a thumbnail
 * from the item's thumbnails with Utility.getAspectUrl, tags the item for the sub-category screen,
 * and returns that same item.
 */
package pl.ralvobex.category;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.utils.Utility;

public class VideoItemCallable implements Callable<StaffRecommendItemResponse> {
    public final VideoItemMapper mapper;
    public final Video video;

    public VideoItemCallable(VideoItemMapper mapper, Video video) {
        this.mapper = mapper;
        this.video = video;
    }

    @Override
    public StaffRecommendItemResponse call() {
        mapper.response.setProgressPlayed(video.getTimePlayed());
        mapper.response.setShortLink(video.getShortLink());
        mapper.response.setThumbnail(Utility.getAspectUrl(mapper.response.getThumbnails()));
        mapper.response.setScreenType(StaffRecommendItemResponse.ScreenType.SUB_CATEGORY);

        return mapper.response;
    }
}
