package com.vn.fa.adapter.multipleviewtype;

/**
 * Stand-in for com.vn.fa's FaDataBinder (not served by any registry): a DataBinder that holds the
 * data object it shows.
 */
public abstract class FaDataBinder<T> extends DataBinder {

    protected T data;

    public FaDataBinder(T data) {
        this.data = data;
    }
}
