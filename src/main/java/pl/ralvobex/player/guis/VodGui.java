/*
 * Full-screen variant of the video GUI. It inflates layout_vod_gui, calls hideSystemUI while being
 * built, reports isFullGui as true and leaves showHud empty.
 */
package pl.ralvobex.player.guis;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.fragment.app.Fragment;

import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.VideoInfo;

import ralvobex.cyfrowy.pl.ralvobex.R;

@SuppressLint("ViewConstructor")
public class VodGui extends MainVideoGui {

    public VodGui(Context context, GuiState state, VideoInfo videoInfo, StaffRecommendItemResponse staffRecommendItemResponse, IUpdateCallback callback, Fragment fragment) {
        super(context, state, videoInfo, staffRecommendItemResponse, callback, fragment);


        // Setup runs after the base constructor, in this order: system UI, views, listeners, then
        // touch handling.
        hideSystemUI();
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
        return true;
    }

}
