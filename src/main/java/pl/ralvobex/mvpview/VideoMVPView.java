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

    void renewPlayer(StaffRecommendItemResponse onSuccessActivity);

    void renewFlexiPlayer();

    void loadMoreVod();

    /**
     * Pre-rolls and mid-rolls come as lists and the post-roll as one advert; profile is passed
     * through with the playback item.
     */
    void showVideo(List<Advert> preRolls, List<Advert> midRolls, Advert postRoll, FlexiUtils flexiUtils, PlaybackItem playback, String profile);

    void showYoutubePlayer(StaffRecommendItemResponse item, Video cached);
}
