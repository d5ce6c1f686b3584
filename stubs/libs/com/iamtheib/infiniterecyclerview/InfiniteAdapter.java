package com.iamtheib.infiniterecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for InfiniteRecyclerView's InfiniteAdapter (com.iamtheib), which no registry serves.
 * Subclasses give the item rows (getCount, getViewType, onCreateView) and the loading row
 * (getLoadingViewHolder); while loading more is on, a non-empty list gets the loading row after its
 * last item, with view type 0, and binding a row near the end asks the listener for the next page
 * once until moreDataLoaded reports it.
 */
public abstract class InfiniteAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VISIBLE_THRESHOLD = 5;

    private OnLoadMoreListener loadMoreListener;
    private boolean shouldLoadMore = true;
    private boolean loading = false;

    public abstract int getCount();

    public abstract int getViewType(int position);

    public abstract VH onCreateView(ViewGroup parent, int viewType);

    public abstract VH getLoadingViewHolder(ViewGroup parent);

    @Override
    public final int getItemCount() {
        int count = getCount();
        return count == 0 || !shouldLoadMore ? count : count + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (shouldLoadMore && position == getCount()) {
            return VIEW_TYPE_LOADING;
        }
        return getViewType(position);
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            return getLoadingViewHolder(parent);
        }
        return onCreateView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (shouldLoadMore && !loading && loadMoreListener != null
                && position >= getCount() - VISIBLE_THRESHOLD) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * The page asked for has come: insertedCount rows from insertedStart on. The first page of an
     * empty list also brings the loading row.
     */
    public void moreDataLoaded(int insertedStart, int insertedCount) {
        loading = false;
        boolean firstPage = insertedStart == 0 && insertedCount > 0 && shouldLoadMore;
        notifyItemRangeInserted(insertedStart, firstPage ? insertedCount + 1 : insertedCount);
    }

    public void setShouldLoadMore(boolean shouldLoadMore) {
        loading = false;
        if (this.shouldLoadMore != shouldLoadMore) {
            this.shouldLoadMore = shouldLoadMore;
            notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
