/*
 * Small advert overlay that shares the advert layout. isFullGui returns false, so base-class hides
 * keep the system bars, and the constructor shows them after super construction.
 */
package pl.ralvobex.player.guis;

import android.content.Context;

import androidx.fragment.app.Fragment;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * AdvertGui that is used when the user sees an video advertisement.
 */

public class AdvertGuiMini extends MainAdvertGui {

    @Override
    public boolean isFullGui() {
        return false;
    }

    public AdvertGuiMini(Context context) {
        this(context, null, null, null);
    }

    public AdvertGuiMini(Context context, GuiState gs, IUpdateCallback updateCallback, Fragment fragment) {
        super(context, gs, updateCallback, fragment);
        showSystemUI();
    }

    @Override
    public void showHud() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_gui_advert;
    }


}
