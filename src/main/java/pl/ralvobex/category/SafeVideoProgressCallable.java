/*
 * Writes the local Video's time played and short link onto the item held by its
 * SafeVideoProgressMapper, refreshes the thumbnail when thumbnails exist, and marks the item
 * FAVORITE. Any exception is printed instead of failing the stream, so the item is still returned,
 * possibly with only some of its fields updated.
 */
package pl.ralvobex.category;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.utils.Utility;

public class SafeVideoProgressCallable implements Callable<StaffRecommendItemResponse> {
    public final Video video;

    public SafeVideoProgressCallable(SafeVideoProgressMapper safeVideoProgressMapper, Video video) {
        this.mapper = safeVideoProgressMapper;
        this.video = video;
    }

    public final SafeVideoProgressMapper mapper;

    @Override
    public StaffRecommendItemResponse call() {
        try {
            mapper.response.setProgressPlayed(this.video.getTimePlayed());
            mapper.response.setShortLink(this.video.getShortLink());
            if (mapper.response.getThumbnails() != null) {
                mapper.response.setThumbnail(Utility.getAspectUrl(mapper.response.getThumbnails()));
            }
            mapper.response.setScreenType(StaffRecommendItemResponse.ScreenType.FAVORITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapper.response;
    }
}
