/*
 * Draws a centred row of circles, one for each item in the attached ViewPager's adapter, with the
 * current item's circle filled and the others outlined. setViewPager registers the view as a
 * page-change listener, and only onPageSelected triggers a redraw. Nothing is drawn while there is
 * no pager or adapter, and a count of zero draws nothing.
 */
package pl.ralvobex.view.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot for each page of a ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is a quarter of the height, so each circle's diameter is half the view
        // height.
        float radius = getHeight() / 4f;
        // Centres are three radii apart, which leaves a gap of one radius between circles.
        float step = radius * 3;
        // The x of the first centre that centres the row: width 200, height 20 and 3 pages give
        // radius 5, step 15 and x = (200 - 30) / 2 = 85, so the centres are 85, 100 and 115.
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // Style and colour are set on every pass because the shared Paint keeps the previous
            // circle's style.
            paint.setStyle(i == viewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
