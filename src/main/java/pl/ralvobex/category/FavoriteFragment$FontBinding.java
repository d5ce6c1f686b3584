/*
 * Passes the favourites fragment's empty-content view to FontManager.applyScaleFont as soon as
 * this binding object is constructed.
 */
package pl.ralvobex.category;

import com.leo.font.lib.annotations.Keep;
import com.vn.fa.font.FontManager;

@Keep
public class FavoriteFragment$FontBinding {
    public FavoriteFragment$FontBinding(FavoriteFragment target) {
        bindFonts(target);
    }

    private void bindFonts(FavoriteFragment target) {
        FontManager.applyScaleFont(target.emptyContent);
    }

}
