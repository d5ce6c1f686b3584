/*
 * Applies FontManager.applyScaleFont to the emptyContent view of a TodayCategoryFragment as soon
 * as this binding is constructed.
 */
package pl.ralvobex.category;

import com.leo.font.lib.annotations.Keep;
import com.vn.fa.font.FontManager;

@Keep
public class TodayCategoryFragment$FontBinding {

    public TodayCategoryFragment$FontBinding(TodayCategoryFragment context){
        bindFonts(context);
    }

    private void bindFonts(TodayCategoryFragment context) {
        FontManager.applyScaleFont(context.emptyContent);
    }
}
