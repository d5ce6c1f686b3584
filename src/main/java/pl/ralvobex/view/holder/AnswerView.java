/*
 * Adapter row binder for one Answer: it supplies the item_answer layout, wraps the inflated root
 * in an AnswerHolder, and applies scaled fonts to that holder when a row is bound.
 */
package pl.ralvobex.view.holder;

import android.view.View;

import butterknife.BindView;

import com.leo.font.lib.binder.FontBinding;
import com.vn.fa.adapter.multipleviewtype.BinderViewHolder;
import com.vn.fa.adapter.multipleviewtype.FaDataBinder;

import pl.ralvobex.data.questionnaire.Answer;
import pl.ralvobex.view.widget.ItemQuestResultView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class AnswerView extends FaDataBinder<Answer> {

    public AnswerView(Answer data) {
        super(data);
    }

    @Override
    public BinderViewHolder newHolder(View root) {
        // The holder's constructor binds its fields through BaseHolderView, so itemQuestResultView
        // is set before bindViewHolder runs.
        return new AnswerHolder(root);
    }

    @Override
    public void bindViewHolder(BinderViewHolder viewHolder, int position) {
        AnswerHolder holder = (AnswerHolder) viewHolder;
        FontBinding.bind(viewHolder);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_answer;
    }

    /**
     * Holder with a single view field, filled from R.id.item_result by ButterKnife in the
     * BaseHolderView constructor.
     */
    public static class AnswerHolder extends BaseHolderView {

        @BindView(R.id.item_result) public ItemQuestResultView itemQuestResultView;

        public AnswerHolder(View view) {
            super(view);
        }
    }
}
