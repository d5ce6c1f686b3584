package com.vn.fa.adapter.multipleviewtype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.vn.fa's FaBindAdapter (not served by any registry): a RecyclerView adapter over
 * a list of DataBinders. A row's view type is its index in the list, and the binder at that index
 * inflates its layout, makes the holder and binds it. The "scroll" variants also scroll the
 * attached RecyclerView to the new row.
 */
public class FaBindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<DataBinder> mBinderList = new ArrayList<>();
    private RecyclerView recyclerView;

    public void add(DataBinder dataBinder) {
        mBinderList.add(dataBinder);
        notifyItemInserted(mBinderList.size() - 1);
    }

    public void insert(DataBinder dataBinder, int position) {
        mBinderList.add(position, dataBinder);
        notifyItemInserted(position);
    }

    public void addDataObject(IViewBinder dataObject) {
        add(dataObject.getViewBinder());
    }

    public void addDataObject(IViewBinder dataObject, boolean scroll) {
        addDataObject(dataObject);
        scrollTo(mBinderList.size() - 1, scroll);
    }

    public void addAllDataObject(List<IViewBinder> dataObjects) {
        int start = mBinderList.size();
        for (IViewBinder dataObject : dataObjects) {
            mBinderList.add(dataObject.getViewBinder());
        }
        notifyItemRangeInserted(start, dataObjects.size());
    }

    public void addAllDataObject(List<IViewBinder> dataObjects, boolean scroll) {
        addAllDataObject(dataObjects);
        scrollTo(mBinderList.size() - 1, scroll);
    }

    public void insertDataObject(IViewBinder dataObject, int position, boolean scroll) {
        insert(dataObject.getViewBinder(), position);
        scrollTo(position, scroll);
    }

    public int size() {
        return mBinderList.size();
    }

    private void scrollTo(int position, boolean scroll) {
        if (scroll && recyclerView != null && position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return mBinderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DataBinder binder = mBinderList.get(viewType);
        return binder.newHolder(LayoutInflater.from(parent.getContext())
                .inflate(binder.getLayoutResource(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mBinderList.get(position).bindViewHolder((BinderViewHolder) holder, position);
    }
}
