/*
 * Callbacks a FlexiGui uses to report surface creation, destruction and restore, GUI swaps and
 * video resolution changes back to the player.
 */
package pl.prinodex.flexigui;

import android.view.SurfaceView;

public interface FlexiGuiSurfaceListener {
    public void onSurfaceCreated(SurfaceView surfaceView);
    public void onSurfaceDestroyed(SurfaceView surfaceView);
    public void onGuiChanged(FlexiPlayerToGuiEvents events);
    public void onResolutionChanged(int width, int height);
    public void onSurfaceRestored();
}
