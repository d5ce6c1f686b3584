/*
 * Wires a CategoryAdapter.QuestionChoiceViewHolder to its multiple-choice poll row. The
 * constructor looks up the question text, the grid that receives radio buttons, the grid that
 * receives result rows, the ad container, the category label and the background image. unbind
 * nulls them all. The adapter clears and refills both grids on every bind, so these references
 * must stay set while the holder is in use.
 */
package pl.ralvobex.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class CategoryAdapter$QuestionChoiceViewHolder_ViewBinding implements Unbinder {
  public CategoryAdapter.QuestionChoiceViewHolder target;

  @UiThread
  public CategoryAdapter$QuestionChoiceViewHolder_ViewBinding(
      CategoryAdapter.QuestionChoiceViewHolder target, View source) {
    this.target = target;

    target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txt_question, "field 'txtQuestion'", TextView.class);
    // Both rgrQuestion and llResult must be androidx GridLayout views, because the adapter sets
    // their column and row counts and adds children with GridLayout.LayoutParams.
    target.rgrQuestion = Utils.findRequiredViewAsType(source, R.id.rgr_question, "field 'rgrQuestion'", GridLayout.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_results, "field 'llResult'", GridLayout.class);
    // llAds is fetched without a type cast; the adapter only sets its background colour.
    target.llAds = Utils.findRequiredView(source, R.id.ll_ads, "field 'llAds'");
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.imgQuestBg = Utils.findRequiredViewAsType(source, R.id.img_quest_bg, "field 'imgQuestBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.QuestionChoiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtQuestion = null;
    target.rgrQuestion = null;
    target.llResult = null;
    target.llAds = null;
    target.tvCategory = null;
    target.imgQuestBg = null;
  }
}
