/*
 * Receives the chosen share target together with the URL to share.
 */
package pl.ralvobex.interfaces;

import pl.ralvobex.data.local.ShareUrlItem;

public interface IShareListener {
    void onSharing(ShareUrlItem shareUrlItem, String url);
}
