/*
 * ScrollView whose touch scrolling can be switched off and which reports when the bottom of its
 * last child is reached. Touch handling is gated by enableScrolling. onScrollChanged compares the
 * last child's bottom edge with the visible bottom and calls the registered listener only while
 * hasMoreItem is true.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewHack extends ScrollView {
    public interface ScrollViewListener {
        void onScrollEnded(ScrollViewHack scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Starts true in every constructor. When it is false, both touch overrides return false
     * without calling super, so this view neither intercepts nor consumes touches.
     */
    public boolean enableScrolling;
    /**
     * Gates the end-of-scroll callback: while false, reaching the bottom calls no listener.
     */
    public boolean hasMoreItem;
    public ScrollViewListener scrollViewListener = null;

    public ScrollViewHack(Context context) {
        super(context);
        this.enableScrolling = true;
        this.hasMoreItem = true;
    }

    public ScrollViewHack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.enableScrolling = true;
        this.hasMoreItem = true;
    }

    public ScrollViewHack(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.enableScrolling = true;
        this.hasMoreItem = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnableScrolling() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnableScrolling() && super.onTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Takes the last child, which in a ScrollView is normally its only content child.
        View view = this.getChildAt(this.getChildCount() - 1);
        // Distance from the visible bottom to the child's bottom. For example, bottom 2000, height
        // 800 and scrollY 1200 give 0, which counts as the end; any other value does not fire.
        int diff = (view.getBottom() - (this.getHeight() + this.getScrollY()));
        if (diff == 0 && scrollViewListener != null && hasMoreItem) {
            scrollViewListener.onScrollEnded(this, l, t, oldl, oldt);
        }
        // The listener runs before the superclass handles the change.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public boolean isEnableScrolling() {
        return this.enableScrolling;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    public void setHasMoreItem(boolean hasMoreItem) {
        this.hasMoreItem = hasMoreItem;
    }
}
