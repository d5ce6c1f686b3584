/*
 * Callbacks a GUI receives about buffering, ad swirly display, aspect changes and bar height.
 */
package pl.prinodex.flexigui.utils;

import pl.prinodex.flexidata.sources.Ad;

public interface GuiUpdateCallback {
    void onBufferingStarted();
    void onBufferingEnded();
    void showSwirly(Ad ad);
    void screenSizeChanged(ASPECT aspect);
    void barHeightChanged(boolean fixedInitialHeight);
}
