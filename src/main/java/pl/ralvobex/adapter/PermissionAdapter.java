/*
 * Lists PermissionItem rows from the list given at construction; the adapter has no method to
 * update that list. Each bind sets the icon and both texts from the item, and rows have no click
 * handling.
 */
package pl.ralvobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pl.ralvobex.data.permission.PermissionItem;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * The permissions the app asks for, one row each: icon, title and description.
 */
public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {

    public ArrayList<PermissionItem> items;

    /**
     * The list is kept by reference; if it changes later, the adapter must be notified.
     */
    public PermissionAdapter(ArrayList<PermissionItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public PermissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PermissionViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull PermissionViewHolder holder, int position) {
        PermissionItem item = items.get(position);
        // Icon, title and description all come from resource ids held by the item.
        holder.ivIcon.setImageResource(item.getResIcon());
        holder.tvTitle.setText(item.getResTitle());
        holder.tvDesc.setText(item.getResDesc());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The super call runs ButterKnife.bind from BaseViewHolder first. These fields have no binding
     * annotations, so the findViewById calls below are what set them.
     */
    public class PermissionViewHolder extends BaseViewHolder {

        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvDesc;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_permission_icon);
            tvTitle = itemView.findViewById(R.id.tv_permission_title);
            tvDesc = itemView.findViewById(R.id.tv_permission_desc);
        }
    }
}
