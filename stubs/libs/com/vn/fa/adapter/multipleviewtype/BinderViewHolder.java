package com.vn.fa.adapter.multipleviewtype;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for com.vn.fa's BinderViewHolder (not served by any registry): the holder a DataBinder
 * makes for its row.
 */
public class BinderViewHolder extends RecyclerView.ViewHolder {
    public BinderViewHolder(View itemView) {
        super(itemView);
    }
}
