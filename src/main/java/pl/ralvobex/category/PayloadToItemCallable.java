/*
 * Rebuilds a display item from a stored favorite. It parses the saved JSON payload into a new
 * object on each call, overlays progress and short link from the local Video, recomputes the
 * thumbnail and marks the item FAVORITE.
 */
package pl.ralvobex.category;

import com.google.gson.Gson;

import java.util.concurrent.Callable;

import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.utils.Utility;

public class PayloadToItemCallable implements Callable<StaffRecommendItemResponse> {
    public final Video video;

    public PayloadToItemCallable(VideoToItemMapper videoToItemMapper, Video video) {
        this.mapper=videoToItemMapper;
        this.video = video;
    }
    public final VideoToItemMapper mapper;
    @Override public StaffRecommendItemResponse call(){
        String payload = mapper.favorite.getPayload();
        StaffRecommendItemResponse response = new Gson().fromJson(payload, StaffRecommendItemResponse.class);
        response.setProgressPlayed(this.video.getTimePlayed());
        response.setShortLink(this.video.getShortLink());
        response.setThumbnail(Utility.getAspectUrl(response.getThumbnails()));
        response.setScreenType(StaffRecommendItemResponse.ScreenType.FAVORITE);
        // The stored category id is carried in tmp_cat_id so that updateVideoFavorite can put it
        // back into the VideoFavorite it deletes.
        response.setTmp_cat_id(mapper.favorite.getCategory_id());
        return response;
    }
}
