package pl.ralvobex.mvpview;

import pl.ralvobex.base.mvp.MVPView;

/**
 * Interface for MVP view (MVP architecture pattern).
 */
public interface UpdateMVPView extends MVPView {

    /**
     * User choices on the update screen: update or skip.
     */
    void onUpdate();

    void onSkip();
}
