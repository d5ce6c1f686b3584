/*
 * RelativeLayout that draws its content with rounded corners. It renders itself into an offscreen
 * bitmap, cuts the corners out with a mask and draws the result. Each pass also makes tinted
 * copies of that bitmap into a selector that distinguishes pressed or hovered from normal. The
 * selector becomes the background whenever the bitmap size differs from the last one set.
 * initAttributes runs in every constructor, because draw relies on cornerRadius and both paints.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.utils.ColorUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class RoundCornerLayout extends RelativeLayout {
    public float cornerRadius; // corner radius in pixels
    public Paint bitmapPaint; // Paint for hosting the bitmap
    public Paint clearPaint; // Paint that clears the pixels covered by the mask
    private int backgroundWidth; // width of the bitmap last set as background
    private int backgroundHeight; // height of the bitmap last set as background

    public RoundCornerLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so the radius is
        // spacing_5 as getDimension already converted it to pixels.
        cornerRadius =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.spacing_5), dm
                );
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Drawing the mask with CLEAR erases the destination wherever the mask is opaque, whatever
        // colour the paint has.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // ensure the layout draws itself
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new ARGB_8888 bitmap the size of the canvas is allocated on every draw. For example,
        // 400x200 px is 400 * 200 * 4 = 320,000 bytes per pass.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        // super.draw renders the background and children into the offscreen canvas instead of the
        // real one.
        super.draw(offscreenCanvas);
        Bitmap maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());

        if(maskBitmap != null) {
            // The mask is opaque only in the four corners outside the rounded rectangle, so this
            // step erases exactly those corners.
            offscreenCanvas.drawBitmap(maskBitmap, 0f, 0f, clearPaint);
            // Only the masked copy reaches the real canvas, which is what makes the corners appear
            // rounded.
            canvas.drawBitmap(offscreenBitmap, 0f, 0f, bitmapPaint);

            StateListDrawable selector = new StateListDrawable();
            boolean isContrast = PreferencesHelper.getInstance(getContext()).getBoolean("PREF_CONTRAST_ENABLED", false);

            // Both selector drawables share this pass's rounded offscreen bitmap, and each carries
            // its own colour treatment.
            BitmapDrawable bitmapBackgroundDrawableWhite = new BitmapDrawable(getResources(), offscreenBitmap);
            BitmapDrawable bitmapBackgroundDrawablePink = new BitmapDrawable(getResources(), offscreenBitmap);

            int selectedColor = isContrast ? ContextCompat.getColor(getContext(), android.R.color.white) : ColorUtils.getPressedColor(getContext());
            int normalColor = isContrast ? ColorUtils.getPrimaryColor(getContext()) : ContextCompat.getColor(getContext(), android.R.color.white);


            // Below API 21, the colours go through ColorUtils.recolorDrawable. From API 21 on, a
            // SRC_ATOP filter paints the colour over opaque pixels and keeps the cleared corners
            // transparent.
            if (Build.VERSION.SDK_INT < 21) {
                bitmapBackgroundDrawablePink = ColorUtils.recolorDrawable(getContext(), bitmapBackgroundDrawablePink, selectedColor);
                bitmapBackgroundDrawableWhite = ColorUtils.recolorDrawable(getContext(), bitmapBackgroundDrawableWhite, normalColor);
            } else {
                bitmapBackgroundDrawablePink.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                bitmapBackgroundDrawableWhite.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
            }
            // The empty state set is added last, so the pressed and hovered entries are matched
            // first.
            selector.addState(new int[]{android.R.attr.state_hovered}, bitmapBackgroundDrawablePink);
            selector.addState(new int[]{android.R.attr.state_pressed}, bitmapBackgroundDrawablePink);
            selector.addState(new int[]{}, bitmapBackgroundDrawableWhite);
            // setBackground invalidates the view, so without this size check each draw would set
            // the background again and schedule another draw. For example, a first 400x200 pass
            // sets the background, later 400x200 passes skip it, and a resize to 400x300 sets it
            // again. Later frames at the same size keep the first frame's image as background.
            if (offscreenBitmap.getWidth() != backgroundWidth || offscreenBitmap.getHeight() != backgroundHeight) {
                backgroundWidth = offscreenBitmap.getWidth();
                backgroundHeight = offscreenBitmap.getHeight();
                setBackground(selector);
            }
        }
    }

    /**
     * Returns an ALPHA_8 mask of the given size that is clear inside a rounded rectangle of
     * cornerRadius and opaque outside it, so only the corners remain opaque.
     */
    public final Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffffff); // White
        // Filling the whole bitmap first makes every pixel opaque before the rounded rectangle is
        // cleared out of it.
        canvas.drawRect(0, 0, (float) width, (float) height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        RectF rectF = new RectF(0, 0, (float) width, (float) height);
        // With a cornerRadius of 0, the rectangle covers everything, so the mask ends fully clear
        // and no corner is cut.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // return the resulting bitmap
        return mask;
    }


}
