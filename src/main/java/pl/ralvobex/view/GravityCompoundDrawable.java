/*
 * Wraps another drawable and draws it with the canvas shifted vertically, forwarding alpha, color
 * filter and intrinsic size to the wrapped one. The wrapped drawable keeps its own bounds; only
 * the translation is added here.
 */
package pl.ralvobex.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GravityCompoundDrawable extends Drawable {

    public final Drawable drawable;

    public GravityCompoundDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int centerY = canvas.getHeight() / 2;
        int verticalCenter = drawable.getIntrinsicHeight() / 2;
        // Save and restore keep the shift from affecting later drawing on the same canvas.
        canvas.save();
        // Moves up by half the canvas height minus half the drawable height: a canvas of 100 and a
        // drawable of 24 give a shift of -38.
        canvas.translate(0, -centerY + verticalCenter);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }
}
