package pl.ralvobex.mvpview;

import com.google.api.services.youtube.model.Video;

import java.util.List;

import pl.prinodex.flexidataadapter.media.Advert;
import pl.prinodex.flexidataadapter.media.FlexiUtils;
import pl.prinodex.flexidataadapter.media.PlaybackItem;
import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.video.StaffRecommendItemResponse;

/**
 * Interface for MVP view (MVP architecture pattern).
 */
public interface VideoMVPView extends MVPNetworkView {

    void showVodNotAvailable();

    void renewPlayer(StaffRecommendItemResponse item);

    void renewFlexiPlayer();

    void loadMoreVod();

    /**
     * Video adverts and overlays come as lists and the swirly as one advert; the thumbnail is passed
     * through with the playback item.
     */
    void showVideo(List<Advert> videoAdverts, List<Advert> overlays, Advert swirly, FlexiUtils flexiUtils, PlaybackItem playbackItem, String thumbnail);

    void showYoutubePlayer(StaffRecommendItemResponse item, Video video);
}
