/*
 * Binds RegulationFragment's four views and two click handlers. ll_accept, cb_regulation,
 * rl_accept and wv_regulation fill the fragment's fields; rl_accept also calls accept(), and
 * rl_regulation calls toggleAccept(). Each lookup fails if the id is missing or the view has the
 * wrong type. unbind nulls the fields and listeners, and a second unbind throws.
 */
package pl.ralvobex.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cachapa.expandablelayout.ExpandableLayout;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class RegulationFragment_ViewBinding implements Unbinder {
  public RegulationFragment target;

  public View viewAccept;

  public View viewRegulation;

  @UiThread
  public RegulationFragment_ViewBinding(final RegulationFragment target, View source) {
    this.target = target;

    View view;
    target.llAccept = Utils.findRequiredViewAsType(source, R.id.ll_accept, "field 'llAccept'", LinearLayout.class);
    target.cbRegulation = Utils.findRequiredViewAsType(source, R.id.cb_regulation, "field 'cbRegulation'", CheckBox.class);
    // rl_accept is looked up once and used twice: cast to ExpandableLayout for the field, and kept
    // as viewAccept to hold its click listener.
    view = Utils.findRequiredView(source, R.id.rl_accept, "field 'rlAccept' and method 'accept'");
    target.rlAccept = Utils.castView(view, R.id.rl_accept, "field 'rlAccept'", ExpandableLayout.class);
    viewAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept();
      }
    });
    target.wvRegulation = Utils.findRequiredViewAsType(source, R.id.wv_regulation, "field 'wvRegulation'", WebView.class);
    // rl_regulation has no field in the fragment, so viewRegulation is the only reference to it
    // and is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.rl_regulation, "method 'toggleAccept'");
    viewRegulation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleAccept();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fragment fields be nulled after this.target is cleared; a null
    // target means unbind already ran.
    RegulationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAccept = null;
    target.cbRegulation = null;
    target.rlAccept = null;
    target.wvRegulation = null;

    // Listeners are removed through the views held here, because the fragment's own fields were
    // nulled just above.
    viewAccept.setOnClickListener(null);
    viewAccept = null;
    viewRegulation.setOnClickListener(null);
    viewRegulation = null;
  }
}
