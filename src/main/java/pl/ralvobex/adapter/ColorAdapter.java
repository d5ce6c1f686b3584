/*
 * Binds ColorItem swatches from the caller's list to rows. Selection is read only from each item's
 * isSelected, so to move the check mark the caller must update the items and notify the adapter.
 * Taps go to an optional listener that may be set at any time.
 */
package pl.ralvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pl.ralvobex.data.menu.ColorItem;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Theme swatches: each row shows its colour drawable, and a check mark when it is selected. A tap
 * hands the item to the ColorSelected listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    public Context context;
    /**
     * Held by reference, not copied, so changes made by the caller show only after a notify call.
     */
    public ArrayList<ColorItem> colorItems;
    public ColorSelected colorSelected;

    public ColorAdapter(Context context, ArrayList<ColorItem> colorItems) {
        this.context = context;
        this.colorItems = colorItems;
    }

    public void setColorSelected(ColorSelected colorSelected) {
        this.colorSelected = colorSelected;
    }

    @Override
    public int getItemCount() {
        return colorItems.size();
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        final ColorItem colorItem = colorItems.get(position);
        holder.ivColor.setImageResource(colorItem.getResColor());
        // INVISIBLE rather than GONE keeps the check mark's space, so the row's layout does not
        // change with selection.
        holder.ivCheck.setVisibility(colorItem.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // A recycled row gets a new listener on each bind, tied to the item now shown there.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after binding still works. With
                // none set, taps do nothing.
                if (colorSelected != null) {
                    colorSelected.onColorSelected(colorItem);
                }
            }
        });
    }

    public interface ColorSelected {
        void onColorSelected(ColorItem colorItem);
    }

    /**
     * Finds its views directly rather than through BaseViewHolder.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivColor;
        public ImageView ivCheck;

        public ColorViewHolder(View itemView) {
            super(itemView);
            ivColor = itemView.findViewById(R.id.iv_color);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
