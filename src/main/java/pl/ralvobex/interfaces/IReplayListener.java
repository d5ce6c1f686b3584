/*
 * Replay, next, previous and autoplay-cancel actions raised from a player view.
 */
package pl.ralvobex.interfaces;

import android.view.View;

public interface IReplayListener {
    void onReplay(View view);
    void onNextVod();
    void onPrevVod();
    void onCancelAutoPlay();
}
