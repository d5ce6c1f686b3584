/*
 * Adds to MVPNetworkView the callback that receives the finished category list for display.
 */
package pl.ralvobex.home;

import java.util.List;

import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.video.Category;

public interface MenuMVPView extends MVPNetworkView {
    void loadMenuToView(List<Category> categoryList);
}
