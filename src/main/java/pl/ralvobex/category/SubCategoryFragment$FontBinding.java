/*
 * Applies FontManager's scaled font to the given fragment's emptyContent view, doing all its work
 * from the constructor.
 */
package pl.ralvobex.category;

import com.leo.font.lib.annotations.Keep;
import com.vn.fa.font.FontManager;

@Keep
public class SubCategoryFragment$FontBinding {
    public SubCategoryFragment$FontBinding(SubCategoryFragment target) {
        bindFonts(target);
    }

    private void bindFonts(SubCategoryFragment target) {
        FontManager.applyScaleFont(target.emptyContent);
    }
}
