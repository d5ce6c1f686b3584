/*
 * Copies progress and short link from the stored Video onto the item, sets the thumbnail only when
 * the item has thumbnails, and tags the screen type.
 */
package pl.ralvobex.category;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.utils.Utility;

public class VideoProgressUpdater implements Callable<StaffRecommendItemResponse> {

    public final Video video;
    public final VideoProgressMapper mapper;

    public VideoProgressUpdater(VideoProgressMapper mapper, Video video) {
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
            // Skipping a null thumbnails list means getAspectUrl is never called without input,
            // and the screen type is still set afterwards.
            if (mapper.response.getThumbnails() != null)
                mapper.response.setThumbnail(Utility.getAspectUrl(mapper.response.getThumbnails()));
            mapper.response.setScreenType(StaffRecommendItemResponse.ScreenType.SUB_CATEGORY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return mapper.response;
    }
}
