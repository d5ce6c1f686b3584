/*
 * Copies the played time and short link from the stored Video onto the item, and sets its
 * thumbnail to what Utility.getAspectUrl picks from the item's own thumbnails. The same item
 * object is changed and returned. The Video comes from loadVideo, which replaces an absent record
 * with a new one.
 */
package pl.ralvobex.presenter;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.utils.Utility;

public class VideoDetailTask implements Callable<StaffRecommendItemResponse> {
    public final Video video;
    public final VideoDetailMapper videoDetailMapper;

    public VideoDetailTask(VideoDetailMapper mapper, Video video) {
        videoDetailMapper = mapper;
        this.video = video;
    }

    @Override
    public StaffRecommendItemResponse call() {
        videoDetailMapper.response.setProgressPlayed(video.getTimePlayed());
        videoDetailMapper.response.setShortLink(video.getShortLink());
        videoDetailMapper.response.setThumbnail(Utility.getAspectUrl(videoDetailMapper.response.getThumbnails()));

        return videoDetailMapper.response;
    }
}
