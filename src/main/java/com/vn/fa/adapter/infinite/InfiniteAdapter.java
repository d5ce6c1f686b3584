/*
 * Extends FaBindAdapter to add a loading row after the items and to ask a listener for more data
 * as the user nears the end of the list. The flags loadMoreEnabled, loadInProgress and
 * reversedScrolling are shared by the counting, binding and view-type methods. onBindViewHolder
 * sets loadInProgress and calls the listener once a row within the threshold is bound. Every add
 * or insert override, and moreDataLoaded, clears loadInProgress, so the next request can fire only
 * after data arrives. View type -1 marks the loading row, which onCreateViewHolder builds through
 * getLoadingViewHolder.
 */
package com.vn.fa.adapter.infinite;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vn.fa.adapter.multipleviewtype.DataBinder;
import com.vn.fa.adapter.multipleviewtype.FaBindAdapter;
import com.vn.fa.adapter.multipleviewtype.IViewBinder;
import com.vn.fa.superrecyclerview.R;

import java.util.List;

public class InfiniteAdapter extends FaBindAdapter {

    public OnLoadMoreListener loadMoreListener;
    public int loadingLayout;
    /**
     * Set by giving a non-null listener or by calling setShouldLoadMore; when it is false there is
     * no loading row and no callback.
     */
    public boolean loadMoreEnabled = false;
    /**
     * True from the moment a load is requested until data is added or reported, which stops
     * repeated callbacks while rows keep binding.
     */
    public boolean loadInProgress = false;
    public boolean reversedScrolling = false;

    // The loading row sits after the last item; reversed scrolling shows no loading row.
    public final boolean isLoadMorePosition(int position) {
        return !reversedScrolling && position == getCount() && loadMoreEnabled;
    }

    @Override
    public void add(DataBinder dataBinder) {
        loadInProgress = false;
        super.add(dataBinder);
    }

    @Override
    public void addAllDataObject(List<IViewBinder> dataObjects) {
        loadInProgress = false;
        super.addAllDataObject(dataObjects);
    }

    @Override
    public void addDataObject(IViewBinder dataObject) {
        loadInProgress = false;
        super.addDataObject(dataObject);
    }

    public int getCount() {
        return super.getItemCount();
    }

    @Override
    public final int getItemCount() {
        int count = getCount();
        // The extra loading row appears only when there are items, load-more is on and scrolling
        // is not reversed; for example 20 items give 21 rows, and 0 items give 0 rows.
        return count == 0 || !loadMoreEnabled || reversedScrolling ? count : count + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            // -1 is reserved for the loading row; a binder type of -1 is rejected below so the two
            // cannot collide.
            return -1;
        } else {
            int itemViewType = super.getItemViewType(position);
            if (itemViewType == -1)
                throw new IndexOutOfBoundsException("0 index is reserved for the loading view");
            return itemViewType;
        }
    }

    public RecyclerView.ViewHolder getLoadingViewHolder(ViewGroup parent) {
        // 0 means no custom layout was set, so the library's default loading layout is used.
        if (loadingLayout == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(loadingLayout, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void insert(DataBinder dataBinder, int position) {
        loadInProgress = false;
        super.insert(dataBinder, position);
    }

    @Override
    public void insertDataObject(IViewBinder iViewBinder, int position, boolean scroll) {
        loadInProgress = false;
        super.insertDataObject(iViewBinder, position, scroll);
    }

    public void moreDataLoaded(int insertedItemStart, int insertedItemCount) {
        loadInProgress = false;
        // Reports the new range as inserted from insertedItemStart; the loading row stays in place
        // after it.
        notifyItemRangeInserted(insertedItemStart, insertedItemCount);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (loadMoreEnabled && !loadInProgress) {
            final int N = getVisibleThreshold();
            final boolean shouldLoadMore;
            if (reversedScrolling) {
                // A reversed list loads from its top, so binding any position from 0 through N
                // triggers.
                shouldLoadMore = position <= N;
            } else {
                // With 20 items and N = 5, binding position 15 or later triggers, and so does the
                // loading row at 20.
                shouldLoadMore = position >= super.getItemCount() - N;
            }
            if (shouldLoadMore) {
                loadInProgress = true;
                if (loadMoreListener != null)
                    loadMoreListener.onLoadMore();
            }
        }
        // The loading row has no binder, so it is not passed to the superclass.
        if (getItemViewType(position) != -1)
            super.onBindViewHolder(holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return getLoadingViewHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setIsReversedScrolling(boolean reversedScrolling) {
        this.reversedScrolling = reversedScrolling;
    }

    public void setLoadingLayout(int id) {
        loadingLayout = id;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        if (loadMoreListener != null) {
            loadMoreEnabled = true;
        } else {
            loadMoreEnabled = false;
        }
        this.loadMoreListener = loadMoreListener;
    }

    public void setShouldLoadMore(boolean shouldLoadMore) {
        this.loadMoreEnabled = shouldLoadMore;
        // The refresh is posted to the Handler's looper, so it runs after this call returns, not
        // during it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int size() {
        return getCount();
    }

    @Override
    public void addAllDataObject(List<IViewBinder> iViewBinders, boolean scroll) {
        loadInProgress = false;
        super.addAllDataObject(iViewBinders, scroll);
    }

    @Override
    public void addDataObject(IViewBinder iViewBinder, boolean scroll) {
        loadInProgress = false;
        super.addDataObject(iViewBinder, scroll);
    }

    public int getVisibleThreshold() {
        // Distance in rows from the end, or from the start when reversed, at which a load is
        // requested.
        return 5;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
