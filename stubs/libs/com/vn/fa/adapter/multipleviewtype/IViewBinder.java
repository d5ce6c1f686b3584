package com.vn.fa.adapter.multipleviewtype;

/**
 * Stand-in for com.vn.fa's IViewBinder (not served by any registry): a data object that gives the
 * binder which shows it in a FaBindAdapter.
 */
public interface IViewBinder {
    DataBinder getViewBinder();
}
