/*
 * Looks up the six views of a choice-question row and stores them on the holder; unbind nulls them
 * again. The six include one grid for the answer buttons and one for the result bars.
 * VideoAdapter's choice binding fills both grids, so every id must exist in the row layout or
 * construction fails.
 */
package pl.ralvobex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class VideoAdapter$QuestionChoiceViewHolder_ViewBinding implements Unbinder {
    public VideoAdapter.QuestionChoiceViewHolder target;

    @UiThread
    public VideoAdapter$QuestionChoiceViewHolder_ViewBinding(VideoAdapter.QuestionChoiceViewHolder target, View source) {
        this.target = target;

        target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txt_question, "field 'txtQuestion'", TextView.class);
        target.rgrQuestion = Utils.findRequiredViewAsType(source, R.id.rgr_question, "field 'rgrQuestion'", GridLayout.class);
        target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_results, "field 'llResult'", GridLayout.class);
        // The ads container is stored as a plain View, so no type check is made for it.
        target.llAds = Utils.findRequiredView(source, R.id.ll_ads, "field 'llAds'");
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
        target.imgQuestBg = Utils.findRequiredViewAsType(source, R.id.img_quest_bg, "field 'imgQuestBg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAdapter.QuestionChoiceViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind throw, so a holder is unbound at most
        // once.
        this.target = null;

        target.txtQuestion = null;
        target.rgrQuestion = null;
        target.llResult = null;
        target.llAds = null;
        target.tvCategory = null;
        target.imgQuestBg = null;
    }
}
