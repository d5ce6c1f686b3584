/*
 * Applies FontManager's scaled font to a tag holder's name label and then its checkbox when an
 * instance is constructed for that holder.
 */
package pl.ralvobex.view.holder;

import com.leo.font.lib.annotations.Keep;
import com.vn.fa.font.FontManager;

@Keep public class CategoryTagView$TagViewHolder$FontBinding {
  public CategoryTagView$TagViewHolder$FontBinding(CategoryTagView.TagViewHolder target) {
    bindFonts(target);
  }

  private void bindFonts(CategoryTagView.TagViewHolder target) {
    FontManager.applyScaleFont(target.txtTag);
    FontManager.applyScaleFont(target.checkBox);
  }
}
