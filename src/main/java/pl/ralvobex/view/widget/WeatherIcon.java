/*
 * Shows a weather icon chosen by number: the number is formatted with the icon_number_tb string,
 * that text is looked up as a drawable name, and Glide loads the drawable as a bitmap. The bitmap
 * is wrapped in a StateListDrawable of tinted copies. setWeatherIcon stores the number and layout
 * flag, cancels the earlier Glide target, and starts a new load, so only the latest request
 * updates the view. refreshIcon repeats this with the stored values. Pressed and hovered tints,
 * and the contrast tint, apply only when normalLayout is false.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.jetbrains.annotations.NotNull;

import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class WeatherIcon extends AppCompatImageView {

    /**
     * Kept so that refreshIcon can reload the same icon; it is 0 until setWeatherIcon is called.
     */
    public int iconNumber;
    public boolean normalLayout;

    /**
     * The target of the latest load, kept so that the next call can cancel it.
     */
    private CustomTarget<Bitmap> iconTarget;

    public WeatherIcon(Context context) {
        super(context);
    }

    public static boolean isNormalLayout(WeatherIcon icon) {
        return icon.normalLayout;
    }

    public void refreshIcon() {
        setWeatherIcon(iconNumber, normalLayout);
    }

    public void setWeatherIcon(final int iconNumber, boolean isNormalLayout) {
        if (iconNumber != this.iconNumber) {
            this.iconNumber = iconNumber;
        }
        normalLayout = isNormalLayout;
        // Number and flag are already stored at this point, so a later refreshIcon can still load
        // them after an early return.
        if (Utility.isInvalidContextForGlide(getContext())){
            return;
        }
        // Clearing cancels a pending load and calls the old target's onLoadCleared, so a slower
        // earlier request cannot replace a newer icon.
        if (iconTarget != null) {
            Glide.with(getContext()).clear(iconTarget);
        }
        iconTarget = Glide.with(getContext())
                .asBitmap()
                .load(getResources().getIdentifier(getContext().getString(R.string.icon_number_tb, iconNumber), "drawable", getContext().getPackageName()))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NotNull Bitmap dl, Transition<? super Bitmap> transition) {
                        boolean isContrast = PreferencesHelper.getInstance(getContext())
                                .getBoolean("PREF_CONTRAST_ENABLED", false);
                        StateListDrawable res = new StateListDrawable();
                        BitmapDrawable normalDrawable = new BitmapDrawable(getResources(), dl);
                        BitmapDrawable pressedDrawable = new BitmapDrawable(getResources(), dl);
                        int pressedColorColor = ContextCompat.getColor(getContext(),isContrast ? android.R.color.white : R.color.colorRed);
                        // Normal tint is colorContrast only with contrast on and normalLayout
                        // false; otherwise it is colorIconBar. Pressed tint is white under
                        // contrast and colorRed otherwise.
                        int normalColor = isContrast && !isNormalLayout(WeatherIcon.this) ? ContextCompat.getColor(getContext(), R.color.colorContrast) : ContextCompat.getColor(getContext(), R.color.colorIconBar);
                        pressedDrawable.setColorFilter(pressedColorColor, PorterDuff.Mode.SRC_ATOP);
                        normalDrawable.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
                        // In normal layout only the catch-all entry is added, so pressing shows no
                        // tint change.
                        if (!isNormalLayout(WeatherIcon.this)) {
                            res.addState(new int[]{android.R.attr.state_hovered}, pressedDrawable);
                            res.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                        }
                        // Added last because the empty state set matches every state.
                        res.addState(new int[]{}, normalDrawable);
                        setImageDrawable(res);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Replaces the bitmap drawable with the placeholder once Glide clears the
                        // request, so the view does not keep drawing a bitmap Glide may reuse.
                        setImageDrawable(placeholder);
                    }
                });
    }

    public WeatherIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
