/*
 * Presents the binder list as an endless loop: it reports Integer.MAX_VALUE rows and maps each
 * position back onto the list with a modulo, so position 7 over 3 binders uses binder 1.
 */
package com.vn.fa.adapter.multipleviewtype;

import androidx.recyclerview.widget.RecyclerView;

public class CircularAdapter extends FaBindAdapter {

    @Override
    public int getItemViewType(int position) {
        return position % mBinderList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position % mBinderList.size());
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
}
