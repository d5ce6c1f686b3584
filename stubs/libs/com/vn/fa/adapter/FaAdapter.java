package com.vn.fa.adapter;

import com.vn.fa.adapter.multipleviewtype.FaBindAdapter;

/**
 * Stand-in for com.vn.fa's FaAdapter (not served by any registry): the FaBindAdapter that a list
 * of data objects is shown with, and emptied again.
 */
public class FaAdapter extends FaBindAdapter {

    public void clear() {
        mBinderList.clear();
        notifyDataSetChanged();
    }
}
