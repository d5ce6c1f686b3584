/*
 * Gives every RecyclerView item the same offsets: topPadding above it and horizontalPadding on
 * both its left and right sides.
 */
package pl.ralvobex.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    public int topPadding;

    public int horizontalPadding;

    public PaddingItemDecoration(int topPadding, int horizontalPadding) {
        this.topPadding = topPadding;
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super call resets outRect to zero, so the bottom offset stays 0 and only the three
        // sides set below take effect.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = topPadding;
        outRect.left = outRect.right = horizontalPadding;
    }
}
