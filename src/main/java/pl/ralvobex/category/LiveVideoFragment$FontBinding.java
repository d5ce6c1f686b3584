/*
 * Applies FontManager's scaled font to the target fragment's empty-state view as soon as the
 * binding is constructed.
 */
package pl.ralvobex.category;

import com.leo.font.lib.annotations.Keep;
import com.vn.fa.font.FontManager;

@Keep
public class LiveVideoFragment$FontBinding {
    public LiveVideoFragment$FontBinding(LiveVideoFragment target) {
        bindFonts(target);
    }

    private void bindFonts(LiveVideoFragment target) {

        FontManager.applyScaleFont(target.emptyContent);
    }
}
