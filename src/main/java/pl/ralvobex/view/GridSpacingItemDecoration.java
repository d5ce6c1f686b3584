/*
 * Supplies horizontal offsets for grid cells in a RecyclerView, chosen by the item's column and
 * half the spacing value. The first item, and a second item containing the ll_ads view, get no
 * offsets. A tag set under tag_id on the RecyclerView shifts the column calculation by one
 * position. Only span counts 2 to 5 are handled.
 */
package pl.ralvobex.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Adds spacing between items in grid layout
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        // An item not yet bound to an adapter position yields -1, and -1 % spanCount is -1 in
        // Java, which matches no column case.
        int position = parent.getChildAdapterPosition(view); // item position

        if (position == 0) {
            return;
        }

        if (position == 1) {
            View adView = view.findViewById(R.id.ll_ads);
            if (adView != null) {
                return;
            }
        }

        int column = position % spanCount;  // item column

        // Any tag value counts. Columns are then computed as if one earlier item were excluded,
        // e.g. span 3 and position 4 give column 0 instead of 1.
        if (parent.getTag(R.id.tag_id) != null) {
            column = (position - 1) % spanCount;
        }
        // Column 0 is offset on its left only, column 1 on its right only, and later columns on
        // both sides, each by spacing / 2 with integer division (spacing 15 gives 7). Other span
        // counts leave outRect unchanged.
        switch (spanCount) {
            case 2:
                if (column == 0) {
                    outRect.right = 0;
                    outRect.left = spacing / 2;
                } else if (column == 1) {
                    outRect.left = 0;
                    outRect.right = spacing / 2;
                }
                break;
            case 3:
                if (column == 0) {
                    outRect.right = 0;
                    outRect.left = spacing / 2;
                } else if (column == 1) {
                    outRect.left = 0;
                    outRect.right = spacing / 2;
                } else if (column == 2) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
                break;
            case 4:
                if (column == 0) {
                    outRect.right = 0;
                    outRect.left = spacing / 2;
                } else if (column == 1) {
                    outRect.left = 0;
                    outRect.right = spacing / 2;
                } else if (column == 2 || column == 3) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
                break;
            case 5:
                if (column == 0) {
                    outRect.right = 0;
                    outRect.left = spacing / 2;
                } else if (column == 1) {
                    outRect.left = 0;
                    outRect.right = spacing / 2;
                } else if (column == 2 || column == 3 || column == 4) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
                break;
        }
    }
}
