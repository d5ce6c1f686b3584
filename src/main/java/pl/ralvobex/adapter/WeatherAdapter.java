/*
 * Shows a list of forecasts as rows in a RecyclerView. The first row is labelled with the tomorrow
 * string and hides its separator, and every later row is labelled with the weekday name taken from
 * the forecast's date. Each row also shows the upper-cased temperature text, gets its icon loaded
 * into the image view through the presenter, and is scaled by the current font scale. The list
 * passed to the constructor is kept as the same object, and setForecasts refills that object in
 * place.
 */
package pl.ralvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import java.util.ArrayList;
import java.util.Date;

import pl.ralvobex.data.weather.Forecast;
import pl.ralvobex.presenter.AdditionalInformationPresenter;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.WeatherViewHolder> {

    public ArrayList<Forecast> forecasts = new ArrayList<>();
    public Context context;
    public AdditionalInformationPresenter presenter;

    public WeatherAdapter(Context context, ArrayList<Forecast> forecasts, AdditionalInformationPresenter presenter) {
        this.context = context;
        this.forecasts = forecasts;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return forecasts.size();
    }

    /**
     * Replaces the contents of the held list rather than its reference, so the list object given
     * to the constructor changes too. notifyDataSetChanged then redraws every row.
     */
    public void setForecasts(ArrayList<Forecast> forecasts) {
        this.forecasts.clear();
        this.forecasts.addAll(forecasts);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull WeatherViewHolder holder, int position) {
        Forecast forecast = forecasts.get(position);
        // Position 0 is always labelled with the tomorrow string, whatever its date holds, and has
        // no separator above it.
        if (position == 0) {
            holder.tvWeather.setText(context.getString(R.string.tomorrow));
            holder.vSeparate.setVisibility(View.INVISIBLE);
        } else {
            holder.vSeparate.setVisibility(View.VISIBLE);
            // The stored date is parsed with the full date-time pattern, and only the weekday name
            // ("EEEE") is formatted back out for the label.
            Date date = Utility.convertDateFromString(forecast.getDate(), "yyyy-MM-dd HH:mm:ss");
            String dateString = Utility.convertDateToString(date, "EEEE");
            holder.tvWeather.setText(dateString);
        }
        // The temperature is put into the temper format string and the whole result is
        // upper-cased.
        holder.tvTemp.setText(context.getString(R.string.temper, forecast.getTemp()).toUpperCase());
        // insert image
        presenter.getWeatherIcon(forecast.getSign(), holder.ivWeather);
        // The scaling is applied on every bind of the row, not once when the holder is created.
        ViewGroupUtil.scaleUp(holder.itemView, FontManager.getDefault().getScale());
    }

    @NonNull
    @Override
    public WeatherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WeatherViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather, parent, false)
        );
    }

    public class WeatherViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_weather) public ImageView ivWeather;
        @BindView(R.id.tv_temperature) public TextView tvTemp;
        @BindView(R.id.tv_weather) public TextView tvWeather;
        @BindView(R.id.v_separate) public View vSeparate;

        public WeatherViewHolder(View itemView) {
            super(itemView);
        }
    }
}
