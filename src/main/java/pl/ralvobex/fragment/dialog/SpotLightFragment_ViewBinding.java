/*
 * Binds seventeen views of the spot-light overlay to fields on its fragment and routes taps on
 * rl_spotLight to dismissSpot. Each lookup throws if the id is missing or the view has another
 * type, so the layout must hold every id listed here. Only the tap target is kept in a field here,
 * because its listener is the one that unbind must remove. unbind nulls all seventeen fragment
 * fields, detaches that listener and then defers to the base class, and calling it twice throws
 * IllegalStateException.
 */
package pl.ralvobex.fragment.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ralvobex.base.BaseFragmentDialogFullScreen_ViewBinding;
import pl.ralvobex.view.widget.EllipsisTextView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SpotLightFragment_ViewBinding extends BaseFragmentDialogFullScreen_ViewBinding {
  public SpotLightFragment target;

  public View viewSpotLight;

  @UiThread
  public SpotLightFragment_ViewBinding(final SpotLightFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType finds and casts the view in one step, and the string only names the
    // field in the exception message.
    target.rlFab = Utils.findRequiredViewAsType(source, R.id.rl_fab, "field 'rlFab'", RelativeLayout.class);
    target.ivLineFab = Utils.findRequiredViewAsType(source, R.id.iv_lineFab, "field 'ivLineFab'", ImageView.class);
    target.tvSpotFab = Utils.findRequiredViewAsType(source, R.id.tv_spotFab, "field 'tvSpotFab'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.ivChangeLayout = Utils.findRequiredViewAsType(source, R.id.iv_changeLayout, "field 'ivChangeLayout'", ImageView.class);
    target.ivLineLayout = Utils.findRequiredViewAsType(source, R.id.iv_lineLayout, "field 'ivLineLayout'", ImageView.class);
    target.tvSpotLayout = Utils.findRequiredViewAsType(source, R.id.tv_spotLayout, "field 'tvSpotLayout'", TextView.class);
    target.ivLineSetting = Utils.findRequiredViewAsType(source, R.id.iv_lineSetting, "field 'ivLineSetting'", ImageView.class);
    target.tvSpotSetting = Utils.findRequiredViewAsType(source, R.id.tv_spotSetting, "field 'tvSpotSetting'", TextView.class);
    target.rlAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.rl_additionalInfo, "field 'rlAdditionalInfo'", RelativeLayout.class);
    target.ivLineWeather = Utils.findRequiredViewAsType(source, R.id.iv_lineWeather, "field 'ivLineWeather'", ImageView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    // tvLocation is bound as an EllipsisTextView, so the view at this id must be that class or a
    // subclass.
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", EllipsisTextView.class);
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'ivWeather'", ImageView.class);
    target.tvSpotWeather = Utils.findRequiredViewAsType(source, R.id.tv_spotWeather, "field 'tvSpotWeather'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlFabButton = Utils.findRequiredViewAsType(source, R.id.rl_fabButton, "field 'rlFabButton'", RelativeLayout.class);
    // The tap target has no fragment field, so this binding keeps it itself.
    viewSpotLight = Utils.findRequiredView(source, R.id.rl_spotLight, "method 'dismissSpot'");
    // The debouncing listener drops a tap that comes too soon after another, so a quick double tap
    // does not run dismissSpot twice.
    viewSpotLight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissSpot();
      }
    });
  }

  @Override
  public void unbind() {
    SpotLightFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment lives on, and fragment
    // code must not use them after this.
    target.rlFab = null;
    target.ivLineFab = null;
    target.tvSpotFab = null;
    target.ivSetting = null;
    target.ivChangeLayout = null;
    target.ivLineLayout = null;
    target.tvSpotLayout = null;
    target.ivLineSetting = null;
    target.tvSpotSetting = null;
    target.rlAdditionalInfo = null;
    target.ivLineWeather = null;
    target.tvTemperature = null;
    target.tvLocation = null;
    target.ivWeather = null;
    target.tvSpotWeather = null;
    target.tvTitle = null;
    target.rlFabButton = null;

    // Detaching drops the anonymous listener, which holds the fragment.
    viewSpotLight.setOnClickListener(null);
    viewSpotLight = null;

    // The base class clears its own bindings only after this class has cleared its fields.
    super.unbind();
  }
}
