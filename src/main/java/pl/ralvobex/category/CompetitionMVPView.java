/*
 * View contract for the competition screen: opening the video player from page JSON.
 */
package pl.ralvobex.category;

import pl.ralvobex.base.mvp.MVPView;

public interface CompetitionMVPView extends MVPView {
    void showVideoPlayer(String prePlayJson);
}
