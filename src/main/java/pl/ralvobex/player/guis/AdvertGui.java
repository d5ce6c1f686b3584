/*
 * Full-screen advert overlay. isFullGui returns true, so the base class's system-UI hiding takes
 * effect, and the constructor hides the bars right after super construction.
 */
package pl.ralvobex.player.guis;

import android.content.Context;

import androidx.fragment.app.Fragment;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * AdvertGui that is used when the user sees an video advertisement.
 */

public class AdvertGui extends MainAdvertGui {
    @Override
    public boolean isFullGui() {
        return true;
    }

    public AdvertGui(Context context) {
        this(context, null, null, null);
    }

    public AdvertGui(Context context, GuiState gs, IUpdateCallback updateCallback, Fragment fragment) {
        super(context, gs, updateCallback, fragment);
        hideSystemUI();
    }

    @Override
    public void showHud() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_gui_advert;
    }


}
