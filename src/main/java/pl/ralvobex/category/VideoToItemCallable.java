/*
 * Copies playback progress and short link from a Video onto the item held by
 * LiveVideoToItemMapper, sets its thumbnail and sub-category screen type, and returns that item.
 */
package pl.ralvobex.category;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.utils.Utility;

public class VideoToItemCallable implements Callable<StaffRecommendItemResponse> {
    public final LiveVideoToItemMapper mapper;
    public final Video video;

    public VideoToItemCallable(LiveVideoToItemMapper mapper, Video video) {
        this.mapper = mapper;
        this.video = video;
    }

    @Override
    public StaffRecommendItemResponse call() {
        try {
            mapper.response.setProgressPlayed(video.getTimePlayed());
            mapper.response.setShortLink(video.getShortLink());

            // Without a thumbnails list, the existing thumbnail is left as it is.
            if (mapper.response.getThumbnails() != null) {
                mapper.response.setThumbnail(Utility.getAspectUrl(mapper.response.getThumbnails()));
            }
            mapper.response.setScreenType(StaffRecommendItemResponse.ScreenType.SUB_CATEGORY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapper.response;
    }
}
