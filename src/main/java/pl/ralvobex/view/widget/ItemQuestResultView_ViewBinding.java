/*
 * Wires an ItemQuestResultView's percent text, title text and progress bar to views found by id
 * under a source view, and clears them again on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws when the id is missing or the view has another class.
 */
package pl.ralvobex.view.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class ItemQuestResultView_ViewBinding implements Unbinder {
  public ItemQuestResultView target;

  @UiThread
  public ItemQuestResultView_ViewBinding(ItemQuestResultView target) {
    // Passing the target as the source looks the ids up inside the target's own view tree.
    this(target, target);
  }

  @UiThread
  public ItemQuestResultView_ViewBinding(ItemQuestResultView target, View source) {
    this.target = target;

    target.txtPercent = Utils.findRequiredViewAsType(source, R.id.txt_percent, "field 'txtPercent'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // The progress bar id is resolved through com.pushwoosh.R, while the two text views use the
    // app's R.
    target.progressBar = Utils.findRequiredViewAsType(source, com.pushwoosh.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemQuestResultView target = this.target;
    // The first unbind nulls target, so a second unbind always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPercent = null;
    target.txtTitle = null;
    target.progressBar = null;
  }
}
