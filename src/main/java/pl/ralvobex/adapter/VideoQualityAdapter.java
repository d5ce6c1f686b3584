/*
 * Lists the stream's qualities as rows of a RecyclerView. setQualities copies the given list into
 * the adapter's own list, and setSelectedQuality records the current choice; both then redraw
 * every row. Binding marks a row as selected when its Quality equals the selected one, and a tap
 * on any other row is passed to the QualitySelected listener. A tap does not change
 * selectedQuality here, so the mark moves only after setSelectedQuality is called.
 */
package pl.ralvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pl.prinodex.flexidata.quality.Quality;
import pl.ralvobex.utils.ColorUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * The list of the stream's qualities in the player's options; the selected one is marked, and a
 * tap on another hands it to the player GUI.
 */
public class VideoQualityAdapter extends RecyclerView.Adapter<VideoQualityAdapter.QualityViewHolder> {

    public interface QualitySelected {
        void onQualitySelected(Quality quality);
    }

    public Context context;
    public QualitySelected listener;
    public List<Quality> qualities = new ArrayList<>();
    public Quality selectedQuality;

    public VideoQualityAdapter(Context context, QualitySelected listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies into the adapter's own list rather than keeping the caller's, so later changes to
     * that list don't reach the rows. A null argument just empties the list.
     */
    public void setQualities(List<Quality> qualities) {
        this.qualities.clear();
        if (qualities != null) {
            this.qualities.addAll(qualities);
        }
        notifyDataSetChanged();
    }

    public void setSelectedQuality(Quality quality) {
        selectedQuality = quality;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QualityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QualityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_quality, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QualityViewHolder holder, int position) {
        final Quality quality = qualities.get(position);
        holder.tvQuality.setText(quality.getQualityString());
        holder.tvQuality.setTextColor(ColorUtils.getColorStateListQuality(context));
        // equals is called on the row's item, so a null selectedQuality leaves every row
        // unselected.
        holder.tvQuality.setSelected(quality.equals(selectedQuality));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row that is already selected does nothing.
                if (!quality.equals(selectedQuality)) {
                    listener.onQualitySelected(quality);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return qualities.size();
    }

    public static class QualityViewHolder extends RecyclerView.ViewHolder {
        public TextView tvQuality;

        public QualityViewHolder(View itemView) {
            super(itemView);
            tvQuality = itemView.findViewById(R.id.tv_qualityItem);
        }
    }
}
