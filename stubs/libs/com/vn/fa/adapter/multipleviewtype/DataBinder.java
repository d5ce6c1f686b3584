package com.vn.fa.adapter.multipleviewtype;

import android.view.View;

/**
 * Stand-in for com.vn.fa's DataBinder (not served by any registry): one row of a FaBindAdapter,
 * with its layout, the holder for the inflated layout and the binding of that holder.
 */
public abstract class DataBinder {

    public abstract int getLayoutResource();

    public abstract BinderViewHolder newHolder(View root);

    public abstract void bindViewHolder(BinderViewHolder viewHolder, int position);
}
