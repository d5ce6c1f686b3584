/*
 * Applies FontManager's scaled font to the tab layout of the given MainFragment as soon as it is
 * constructed.
 */
package pl.ralvobex.home;

import com.leo.font.lib.annotations.Keep;
import com.vn.fa.font.FontManager;

@Keep
@SuppressWarnings("unchecked")
public class MainFragment$FontBinding {

    public MainFragment$FontBinding(MainFragment target) {
        bindFonts(target);
    }

    private void bindFonts(MainFragment target) {
        FontManager.applyScaleFont(target.tabs);
    }
}
