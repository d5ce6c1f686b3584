/*
 * Applies scaled fonts to the empty-state view of a TvChannelFragment as soon as this binding is
 * constructed for it.
 */
package pl.ralvobex.category;

import com.leo.font.lib.annotations.Keep;
import com.vn.fa.font.FontManager;

@Keep
public class TvChannelFragment$FontBinding {
    public TvChannelFragment$FontBinding(TvChannelFragment object) {
        bindFonts(object);
    }

    private void bindFonts(TvChannelFragment object) {
        FontManager.applyScaleFont(object.emptyContent);
    }
}
