package com.vn.fa.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for com.vn.fa's FaRecyclerView (not served by any registry): a RecyclerView that lays
 * its rows out as a vertical list until another layout manager is set. It reads no attributes.
 */
public class FaRecyclerView extends RecyclerView {

    public FaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
