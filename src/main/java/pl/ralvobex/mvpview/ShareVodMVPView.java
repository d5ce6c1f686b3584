/*
 * View contract for sharing a video: it opens a share intent for a chosen target and link, shows a
 * short link and confirms a copy.
 */
package pl.ralvobex.mvpview;

import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.local.ShareItem;
import pl.ralvobex.data.local.ShareUrlItem;

/**
 * Interface for MVP view (MVP architecture pattern).
 */
public interface ShareVodMVPView extends MVPNetworkView {

    void showShareIntent(ShareUrlItem shareUrlItem, String link);

    void showShortLink(ShareItem data);

    void copiedLink();

}
