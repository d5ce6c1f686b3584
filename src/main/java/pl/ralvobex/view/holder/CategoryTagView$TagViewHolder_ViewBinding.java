/*
 * Looks up a TagViewHolder's txtTag and checkBox by id in the row root at construction, and nulls
 * both fields on unbind.
 */
package pl.ralvobex.view.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class CategoryTagView$TagViewHolder_ViewBinding implements Unbinder {
  public CategoryTagView.TagViewHolder target;

  @UiThread
  public CategoryTagView$TagViewHolder_ViewBinding(CategoryTagView.TagViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has the wrong type, naming the field in
    // the message.
    target.txtTag = Utils.findRequiredViewAsType(source, R.id.txt_tag_name, "field 'txtTag'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryTagView.TagViewHolder target = this.target;
    // Unbinding twice fails, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTag = null;
    target.checkBox = null;
  }
}
