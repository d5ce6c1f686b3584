/*
 * Copies a stored Video's played time and short link onto the mapper's item. It also sets the
 * item's thumbnail from the aspect URL of its thumbnails, marks it for the HOME screen, and
 * returns that item.
 */
package pl.ralvobex.category;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.utils.Utility;

public class VideoItemUpdateCallable implements Callable<StaffRecommendItemResponse> {
    public final TodayVideoItemMapper mapper;
    public final Video video;

    public VideoItemUpdateCallable(TodayVideoItemMapper mapper, Video video) {
        this.mapper = mapper;
        this.video = video;
    }

    @Override
    public StaffRecommendItemResponse call() {
        // Any exception is printed and the item is still returned, keeping whatever fields were
        // set before the failure.
        try {
            mapper.response.setProgressPlayed(video.getTimePlayed());
            mapper.response.setShortLink(video.getShortLink());
            mapper.response.setThumbnail(Utility.getAspectUrl(mapper.response.getThumbnails()));
            mapper.response.setScreenType(StaffRecommendItemResponse.ScreenType.HOME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapper.response;
    }
}
