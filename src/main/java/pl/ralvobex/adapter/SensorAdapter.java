/*
 * Keeps its own copy of the sensors. Each updateSensors call replaces the copy, sorts it by
 * getOrder and redraws every row. Each bind sets the level bar's background only when a resource
 * id is given, fills the name, subscript and rounded percentage, then passes the row to
 * ViewGroupUtil.scaleUp with the default FontManager scale.
 */
package pl.ralvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pl.ralvobex.data.local.Sensor;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Air sensor tiles in the Sensor's order: the level colour bar, the name with its subscript (SO2,
 * NO2, O3) and the share of the norm in percent.
 */
public class SensorAdapter extends RecyclerView.Adapter<SensorAdapter.SensorViewHolder> {

    /**
     * Needed in onBindViewHolder to format the percentage string.
     */
    public Context context;
    /**
     * Starts empty, so the adapter shows no rows until the first updateSensors call.
     */
    public ArrayList<Sensor> sensors = new ArrayList<>();

    public SensorAdapter(Context context) {
        this.context = context;
    }

    public void updateSensors(ArrayList<Sensor> sensors) {
        // Copies rather than keeps the caller's list, so later changes to that list have no effect
        // until the next update. A null argument throws at addAll.
        this.sensors.clear();
        this.sensors.addAll(sensors);
        // Integer.compare avoids subtraction overflow. Collections.sort is stable, so sensors with
        // the same order keep their input order.
        Collections.sort(this.sensors, new Comparator<Sensor>() {
            @Override
            public int compare(Sensor o1, Sensor o2) {
                return Integer.compare(o1.getOrder(), o2.getOrder());
            }
        });
        // The whole list may have changed, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sensors.size();
    }

    @NonNull
    @Override
    public SensorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SensorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sensor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SensorViewHolder holder, int position) {
        Sensor sensor = sensors.get(position);
        // A background id of 0 leaves the bar's current background as it is.
        if (sensor.getResIdBackground() != 0) {
            holder.vLevel.setBackgroundResource(sensor.getResIdBackground());
        }
        holder.tvName.setText(sensor.getName());
        holder.tvSubName.setText(sensor.getSubName());
        // The percentage is rounded half up before formatting, so 72.5 is shown through
        // sensor_percent as 73.
        holder.tvPercent.setText(context.getString(R.string.sensor_percent, Math.round(sensor.getPercent())));
        ViewGroupUtil.scaleUp(holder.itemView, FontManager.getDefault().getScale());
    }

    /**
     * Finds its views directly rather than through BaseViewHolder.
     */
    public static class SensorViewHolder extends RecyclerView.ViewHolder {
        public View vLevel;
        public TextView tvName;
        public TextView tvSubName;
        public TextView tvPercent;

        public SensorViewHolder(View itemView) {
            super(itemView);
            vLevel = itemView.findViewById(R.id.v_level);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSubName = itemView.findViewById(R.id.tv_subName);
            tvPercent = itemView.findViewById(R.id.tv_percent);
        }
    }
}
