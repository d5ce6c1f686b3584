/*
 * Connects AdditionalInfoDialogFragment to its layout. The constructor looks up each view by id in
 * the source view and stores it in the fragment's fields. It also attaches debounced click
 * listeners that forward taps on four views to showSource, showListCity, hideListCity and
 * applyCity. The clickable views are also kept in this object so unbind can detach their
 * listeners. unbind must run at most once: it clears the fragment's view fields and these
 * listeners before letting the base binding clear its own.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import pl.ralvobex.base.BaseFragmentDialogFullScreen_ViewBinding;
import pl.ralvobex.view.widget.CustomImageView;
import pl.ralvobex.view.widget.LocationImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class AdditionalInfoDialogFragment_ViewBinding extends BaseFragmentDialogFullScreen_ViewBinding {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public AdditionalInfoDialogFragment target;

  /**
   * This and the three view fields below are kept only so unbind can remove their click listeners,
   * after it has nulled the fragment's own field for the same view.
   */
  public View viewSource;

  public View viewLocation;

  public View viewMainAdditional;

  public View viewApply;

  @UiThread
  public AdditionalInfoDialogFragment_ViewBinding(final AdditionalInfoDialogFragment target,
      View source) {
    // The base binding runs first and binds whatever views it handles, before this class fills the
    // fragment's own fields.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the quoted
    // description appears in the message. A layout edit that drops or retypes one of these views
    // therefore fails at bind time rather than later with a null field.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_menuRight, "field 'ivClose'", CustomImageView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.tvNameDay = Utils.findRequiredViewAsType(source, R.id.tv_nameDay, "field 'tvNameDay'", TextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemp'", TextView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'ivWeather'", ImageView.class);
    target.rvWeather = Utils.findRequiredViewAsType(source, R.id.rv_weather, "field 'rvWeather'", RecyclerView.class);
    target.tvAirLevel = Utils.findRequiredViewAsType(source, R.id.tv_airLevel, "field 'tvAirLevel'", TextView.class);
    target.rvAir = Utils.findRequiredViewAsType(source, R.id.rv_air, "field 'rvAir'", RecyclerView.class);
    // A view that is both a field and a click target is found once untyped, cast for the field,
    // then reused for the listener and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_source, "field 'tvSource' and method 'showSource'");
    target.tvSource = Utils.castView(view, R.id.tv_source, "field 'tvSource'", TextView.class);
    viewSource = view;
    // The debouncing listener drops taps that arrive in quick succession after one is handled, so
    // a fast double tap does not call showSource twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSource();
      }
    });
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", LocationImageView.class);
    view = Utils.findRequiredView(source, R.id.et_location, "field 'etLocation' and method 'showListCity'");
    target.etLocation = Utils.castView(view, R.id.et_location, "field 'etLocation'", EditText.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showListCity();
      }
    });
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    // Tapping the outer layout hides the city list, so this listener receives taps that no
    // clickable child inside the layout consumes.
    view = Utils.findRequiredView(source, R.id.rl_mainAdditional, "field 'rlMainAdditional' and method 'hideListCity'");
    target.rlMainAdditional = Utils.castView(view, R.id.rl_mainAdditional, "field 'rlMainAdditional'", RelativeLayout.class);
    viewMainAdditional = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideListCity();
      }
    });
    target.llMainAdditional = Utils.findRequiredViewAsType(source, R.id.ll_mainAdditional, "field 'llMainAdditional'", LinearLayout.class);
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rl_toolBar, "field 'rlToolBar'", RelativeLayout.class);
    // vSeparate is typed as a plain View, so no cast is needed.
    target.vSeparate = Utils.findRequiredView(source, R.id.v_separate, "field 'vSeparate'");
    target.tvNoPopulation = Utils.findRequiredViewAsType(source, R.id.tv_noPopulation, "field 'tvNoPopulation'", TextView.class);
    target.skvLoading = Utils.findRequiredViewAsType(source, R.id.skv_loading, "field 'skvLoading'", SpinKitView.class);
    view = Utils.findRequiredView(source, R.id.ll_apply, "field 'llApplyCity' and method 'applyCity'");
    target.llApplyCity = Utils.castView(view, R.id.ll_apply, "field 'llApplyCity'", LinearLayout.class);
    viewApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyCity();
      }
    });
  }

  @Override
  public void unbind() {
    AdditionalInfoDialogFragment target = this.target;
    // A second unbind is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvToday = null;
    target.tvNameDay = null;
    target.tvTemp = null;
    target.tvWeather = null;
    target.ivWeather = null;
    target.rvWeather = null;
    target.tvAirLevel = null;
    target.rvAir = null;
    target.tvSource = null;
    target.llLocation = null;
    target.ivLocation = null;
    target.etLocation = null;
    target.rvCity = null;
    target.rlMainAdditional = null;
    target.llMainAdditional = null;
    target.rlToolBar = null;
    target.vSeparate = null;
    target.tvNoPopulation = null;
    target.skvLoading = null;
    target.llApplyCity = null;

    // Listeners are removed so the views stop referencing these anonymous listeners, which capture
    // the fragment.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewMainAdditional.setOnClickListener(null);
    viewMainAdditional = null;
    viewApply.setOnClickListener(null);
    viewApply = null;

    // The base binding is cleared last, after this subclass's fields and listeners.
    super.unbind();
  }
}
