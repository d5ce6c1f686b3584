/*
 * Copies a saved Video's played time and short link onto the mapper's item, marks it for the HOME
 * screen, and returns it.
 */
package pl.ralvobex.category;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.utils.Utility;

public class VideoThumbUpdateCallable implements Callable<StaffRecommendItemResponse> {
    public final VideoThumbMapper mapper;
    public final Video video;

    public VideoThumbUpdateCallable(VideoThumbMapper mapper, Video video) {
        this.mapper = mapper;
        this.video = video;
    }

    @Override
    public StaffRecommendItemResponse call() {
        // An exception is printed, and the item is returned with the fields set so far.
        try {
            mapper.response.setProgressPlayed(video.getTimePlayed());
            mapper.response.setShortLink(video.getShortLink());
            // Without thumbnails, the current thumbnail is kept instead of being recomputed.
            if (mapper.response.getThumbnails() != null) {
                mapper.response.setThumbnail(Utility.getAspectUrl(mapper.response.getThumbnails()));
            }
            mapper.response.setScreenType(StaffRecommendItemResponse.ScreenType.HOME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapper.response;
    }
}
