package pl.prinodex.flexigui;

import androidx.fragment.app.Fragment;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexigui.utils.GuiConfig;

/**
 * The view side of the player: FlexiPlayer and PlayerController drive it, and it hands its surface
 * and its FlexiPlayerToGuiEvents back through the FlexiGuiSurfaceListener.
 */
public interface FlexiGui {
    public void setSurfaceListener(FlexiGuiSurfaceListener listener);
    public void switchGui(boolean isLive, boolean isAd);
    public void lockGuiForSwirly();
    public void startsConfig(GuiConfig config);
    public void setExternalEventListener(CustomModule.ExternalEventListener listener);
    public Fragment getFragment();
    public void playingCompleted();
    public void release();
}
