/*
 * Marker view contract that adds no methods to MVPView.
 */
package pl.ralvobex.mvpview;

import pl.ralvobex.base.mvp.MVPView;

public interface AdsMVPView extends MVPView {

}
