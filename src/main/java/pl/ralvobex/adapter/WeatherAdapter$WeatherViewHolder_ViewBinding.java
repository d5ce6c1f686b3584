/*
 * Binds the four views of one weather row into the holder's public fields by id, and clears them
 * again on unbind so the holder no longer reaches those views.
 */
package pl.ralvobex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class WeatherAdapter$WeatherViewHolder_ViewBinding implements Unbinder {
  public WeatherAdapter.WeatherViewHolder target;

  @UiThread
  public WeatherAdapter$WeatherViewHolder_ViewBinding(WeatherAdapter.WeatherViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is of the wrong type, and names
    // the field in the message.
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'ivWeather'", ImageView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemp'", TextView.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    target.vSeparate = Utils.findRequiredView(source, R.id.v_separate, "field 'vSeparate'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherAdapter.WeatherViewHolder target = this.target;
    // A second unbind fails here instead of quietly clearing nothing, because target is nulled on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWeather = null;
    target.tvTemp = null;
    target.tvWeather = null;
    target.vSeparate = null;
  }
}
