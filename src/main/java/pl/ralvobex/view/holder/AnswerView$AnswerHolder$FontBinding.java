/*
 * Applies FontManager's scaled font to the answer holder's itemQuestResultView as soon as an
 * instance is built for that holder.
 */
package pl.ralvobex.view.holder;

import com.leo.font.lib.annotations.Keep;
import com.vn.fa.font.FontManager;

@Keep public class AnswerView$AnswerHolder$FontBinding {
  public AnswerView$AnswerHolder$FontBinding(AnswerView.AnswerHolder target) {
    bindFonts(target);
  }

  private void bindFonts(AnswerView.AnswerHolder target) {
    FontManager.applyScaleFont(target.itemQuestResultView);
  }
}
