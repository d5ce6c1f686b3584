/*
 * Pairs a url with the ShareUrlItem targets offered for it.
 */
package pl.ralvobex.data.local;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ShareItem {

    public String url;

    public ArrayList<ShareUrlItem> shareItems;

    /**
     * Keeps the given list object itself, so later changes the caller makes to that list show
     * through getShareItems.
     */
    public ShareItem(String url, ArrayList<ShareUrlItem> shareItems) {
        this.url = url;
        this.shareItems = shareItems;
    }

    public ArrayList<ShareUrlItem> getShareItems() {
        return shareItems;
    }

    public String getUrl() {
        return url;
    }

    public void setShareItems(ArrayList<ShareUrlItem> shareItems) {
        this.shareItems = shareItems;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
