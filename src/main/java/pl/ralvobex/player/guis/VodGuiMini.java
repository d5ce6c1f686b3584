/*
 * Non-full-screen variant of the video GUI. It uses the same layout_vod_gui as VodGui, but calls
 * showSystemUI instead of hideSystemUI while being built.
 */
package pl.ralvobex.player.guis;

import android.content.Context;

import androidx.fragment.app.Fragment;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.VideoInfo;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class VodGuiMini extends MainVideoGui {

    public VodGuiMini(Context context, GuiState state, VideoInfo videoInfo, StaffRecommendItemResponse staffRecommendItemResponse, IUpdateCallback callback, Fragment fragment) {
        super(context, state, videoInfo, staffRecommendItemResponse, callback, fragment);

        showSystemUI();
        setViews();
        setListeners();
        initTouch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_vod_gui;
    }

    @Override
    public void showHud() {
    }

    @Override
    public boolean isFullGui() {
        // Together with showSystemUI, returning false is the only behavioural difference from
        // VodGui.
        return false;
    }

}
