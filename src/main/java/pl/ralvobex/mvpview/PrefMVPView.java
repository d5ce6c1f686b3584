/*
 * View contract that receives the category list for building a menu.
 */
package pl.ralvobex.mvpview;

import java.util.List;

import pl.ralvobex.base.mvp.MVPNetworkView;
import pl.ralvobex.data.video.Category;

public interface PrefMVPView extends MVPNetworkView {

    void loadMenuToView(final List<Category> list);
}
