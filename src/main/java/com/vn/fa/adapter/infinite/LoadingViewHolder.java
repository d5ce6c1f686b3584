/*
 * A plain holder for the loading row that InfiniteAdapter inflates; it has no binding logic.
 */
package com.vn.fa.adapter.infinite;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
