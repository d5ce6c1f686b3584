/*
 * Connects an AnswerHolder's itemQuestResultView field to the view with id item_result inside the
 * holder's root view, and clears that field again on unbind.
 */
package pl.ralvobex.view.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.ralvobex.view.widget.ItemQuestResultView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class AnswerView$AnswerHolder_ViewBinding implements Unbinder {
  public AnswerView.AnswerHolder target;

  @UiThread
  public AnswerView$AnswerHolder_ViewBinding(AnswerView.AnswerHolder target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not an ItemQuestResultView, naming the field in
    // the message.
    target.itemQuestResultView = Utils.findRequiredViewAsType(source, R.id.item_result, "field 'itemQuestResultView'", ItemQuestResultView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerView.AnswerHolder target = this.target;
    // A second unbind fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemQuestResultView = null;
  }
}
