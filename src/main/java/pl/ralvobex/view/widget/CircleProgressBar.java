/*
 * Draws a circular progress ring: a faint full circle in the base colour at 30% of its alpha, with
 * a solid arc on top sweeping clockwise from startAngle in proportion to progress/max. XML
 * attributes set stroke width, progress, colour, min and max once in init, and the setters keep
 * both paints in step before redrawing. onMeasure forces a square and insets the drawing bounds by
 * half the stroke so the ring fits inside the view.
 */
package pl.ralvobex.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;

import ralvobex.cyfrowy.pl.ralvobex.R;

@SuppressWarnings("unused")
public class CircleProgressBar extends View {
    /**
     * Defaults used when the matching XML attribute is absent; strokeWidth is in pixels.
     */
    public float strokeWidth = 4;
    public float progress = 0;
    public int min = 0;
    public int max = 100;
    /**
     * -90 starts the arc at twelve o'clock, since Canvas angles are measured clockwise from three
     * o'clock.
     */
    public int startAngle = -90;
    public int color = Color.DKGRAY;

    public RectF bounds;
    public Paint backgroundPaint;
    public Paint progressPaint;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        bounds = new RectF();

        // Attributes are read by index into the styleable array, so these indices must match the
        // order of R.styleable.CircleProgressBar's entries.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        try {
            strokeWidth = a.getDimension(3, strokeWidth);
            progress = a.getFloat(2, progress);
            color = a.getInt(4, color);
            min = a.getInt(1, min);
            max = a.getInt(0, max);
        } finally {
            a.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(adjustAlpha(color, 0.3f));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    public int adjustAlpha(int color, float factor) {
        // Scales only the alpha: opaque DKGRAY with factor 0.3 gives alpha round(255 * 0.3) = 77,
        // with RGB unchanged.
        final int alpha = Math.round(Color.alpha(color) * factor);
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public int getColor() {
        return color;
    }


    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Multiplies each RGB channel by fraction and caps it at 255, keeping alpha; red 200 with 1.5
     * gives 300, clamped to 255, while a fraction below 1 darkens.
     */
    public int lightenColor(int color, float fraction) {
        float red = Color.red(color) * fraction;
        float green = Color.green(color) * fraction;
        float blue = Color.blue(color) * fraction;

        red = Math.min(255, (int) red);
        green = Math.min(255, (int) green);
        blue = Math.min(255, (int) blue);

        int alpha = Color.alpha(color);
        return Color.argb(alpha, (int) red, (int) green, (int) blue);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(bounds, backgroundPaint);
        // Sweep in degrees: progress 25 with max 100 gives 90, a quarter ring.
        float angle = 360 * progress / max;
        canvas.drawArc(bounds, startAngle, angle, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Takes the smaller offered size so the view is square; offered 300 by 200, it measures
        // 200 by 200.
        final int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        // Insets by half the stroke because strokes are centred on the path; with size 200 and
        // stroke 4 the oval spans 2 to 198.
        bounds.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, min - strokeWidth / 2, min - strokeWidth / 2);
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
        backgroundPaint.setColor(adjustAlpha(color, 0.3f));
        progressPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        // Animates through setProgress by the property name "progress", so that setter must keep
        // its name and float parameter; runs 1.5 s, slowing toward the end.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", progress);
        animation.setDuration(1500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        backgroundPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        invalidate();
        // requestLayout lets onMeasure recompute bounds for the new stroke inset.
        requestLayout();
    }
}
