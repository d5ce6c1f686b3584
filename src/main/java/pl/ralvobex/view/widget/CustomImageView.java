/*
 * Image view that tints vector icons by state. setImageResource remembers the id and re-tints that
 * icon with theme colours from ColorUtils: pressed and hovered share the pressed colour, and the
 * resting colour depends on which icon it is. refreshView reapplies that tint to the remembered
 * icon after colours change. The two other public methods load a given icon with colours chosen by
 * the caller, and setBackgroundBaseOnMode switches all states to the contrast colour when the
 * contrast preference is on.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.utils.ColorUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class CustomImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Last id passed to setImageResource; it stays 0 until then, which makes refreshView do
     * nothing.
     */
    public int imageResId;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setCustomBackGround(int imageResId) {
        if (imageResId == 0) return;

        // Created with the context's theme so theme attributes inside the vector resolve; the
        // other methods pass null instead.
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat
                .create(getResources(), imageResId, getContext().getTheme());
        // ColorStateList takes the first matching state set, so the empty catch-all must stay
        // last, and colors must line up with states by index.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_hovered},
                new int[]{},
        };
        @ColorInt
        int normal;
        // Close and play icons rest in the close colour, the add and remove circle icons in the
        // button background colour, and every other icon in the normal colour.
        if (imageResId == R.drawable.ic_close_24dp
                || imageResId == R.drawable.ic_play_24dp) {
            normal = ColorUtils.getCloseColor(getContext());
        } else if (imageResId == R.drawable.ic_remove_circle_24dp1
                || imageResId == R.drawable.ic_add_circle_24dp1) {
            normal = ColorUtils.getButtonBackgroundColor(getContext());
        } else {
            normal = ColorUtils.getNormalColor(getContext());
        }

        int[] colors = new int[]{
                ColorUtils.getPressedColor(getContext()),
                ColorUtils.getPressedColor(getContext()),
                normal
        };
        ColorStateList myList = new ColorStateList(states, colors);
        vectorDrawableCompat.setTintList(myList);
        // MULTIPLY combines the tint with the icon's own pixels, so white artwork takes the tint
        // colour exactly while darker pixels stay darker.
        vectorDrawableCompat.setTintMode(PorterDuff.Mode.MULTIPLY);
        setImageDrawable(vectorDrawableCompat);
    }

    /**
     * Pressed and hovered use color, a colour int; the resting state is white.
     */
    public void refreshStateCloseButton(int imageResId, int color) {
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat
                .create(getResources(), imageResId, null);
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_hovered},
                new int[]{},
        };
        int[] colors = new int[]{
                color,
                color,
                ContextCompat.getColor(getContext(), android.R.color.white),
        };
        ColorStateList myList = new ColorStateList(states, colors);
        vectorDrawableCompat.setTintList(myList);
        vectorDrawableCompat.setTintMode(PorterDuff.Mode.MULTIPLY);
        setImageDrawable(vectorDrawableCompat);
    }

    public void refreshView() {
        setCustomBackGround(imageResId);
    }

    /**
     * colorResId is placed in the list as a colour value, so callers pass a resolved colour int;
     * with contrast on, all three states use colorContrast.
     */
    public void setBackgroundBaseOnMode(int imageResId, int colorResId) {
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getResources(), imageResId, null);
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_hovered},
                new int[]{},
        };

        boolean isContrast = PreferencesHelper.getInstance(getContext()).getBoolean("PREF_CONTRAST_ENABLED", false);
        PreferencesHelper.getInstance(getContext()).getBoolean("PREF_DARK_MODE_ENABLED", true);

        int[] colors = new int[]{
                isContrast ? ContextCompat.getColor(getContext(), R.color.colorContrast)
                        : colorResId,
                isContrast ? ContextCompat.getColor(getContext(), R.color.colorContrast)
                        : colorResId,
                isContrast ? ContextCompat.getColor(getContext(), R.color.colorContrast)
                        : ContextCompat.getColor(getContext(), R.color.white_default)
        };
        ColorStateList myList = new ColorStateList(states, colors);
        vectorDrawableCompat.setTintList(myList);
        vectorDrawableCompat.setTintMode(PorterDuff.Mode.MULTIPLY);
        setImageDrawable(vectorDrawableCompat);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // Super sets the plain image first, then setCustomBackGround replaces it with the tinted
        // vector copy.
        super.setImageResource(resId);
        this.imageResId = resId;
        setCustomBackGround(resId);
    }
}
