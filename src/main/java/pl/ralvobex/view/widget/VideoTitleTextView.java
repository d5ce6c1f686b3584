/*
 * Text view for video titles that uses Roboto Light from FontHelper and sets its weight and colors
 * from a selection flag. applyFont runs from each constructor, caches the typeface and calls
 * changeState(false), so the view starts unselected. changeState rebuilds the typeface style and a
 * three-state color list, reading the contrast and dark-mode preferences again on each call.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.helper.FontHelper;
import pl.ralvobex.utils.ColorUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class VideoTitleTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Set by applyFont before the first changeState, which passes it to setTypeface on every call.
     */
    public Typeface typeface;


    public VideoTitleTextView(Context context) {
        super(context);
        applyFont();
    }

    public VideoTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public VideoTitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public final void applyFont() {
        typeface = FontHelper.getInstance().getFont(getContext(), "fonts/Roboto-Light.ttf");
        changeState(false);
    }

    public void changeState(final boolean selected) {
        // Bold marks the selected title; unselected uses the normal style of the same typeface.
        setTypeface(typeface, selected ? Typeface.BOLD : Typeface.NORMAL);
        boolean isContrast = PreferencesHelper.getInstance(getContext())
                .getBoolean("PREF_CONTRAST_ENABLED", false);
        // Defaults to true, so dark-mode colors apply until the preference is stored as false.
        boolean isDarkMode = PreferencesHelper.getInstance(getContext())
                .getBoolean("PREF_DARK_MODE_ENABLED", true);

        // Entries are matched in order and the empty set matches anything, so pressed and hovered
        // must precede it; the colors array is aligned by index.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_hovered},
                new int[]{}
        };
        int[] colors;

        // Selected titles keep one color in all states: black under contrast, white_default
        // otherwise.
        if (selected) {
            colors = new int[]{
                    isContrast ? ContextCompat.getColor(getContext(), R.color.black) : ContextCompat.getColor(getContext(), R.color.white_default),
                    isContrast ? ContextCompat.getColor(getContext(), R.color.black) : ContextCompat.getColor(getContext(), R.color.white_default),
                    isContrast ? ContextCompat.getColor(getContext(), R.color.black) : ContextCompat.getColor(getContext(), R.color.white_default)
            };
        } else {
            // Unselected pressed and hovered colors are text_light unless both contrast and dark
            // mode are off, which gives colorRed. The default is the primary color under contrast,
            // text_light in dark mode, and text_dark otherwise. Example: both off gives colorRed,
            // colorRed, text_dark.
            colors = new int[]{
                    isContrast
                            ? ContextCompat.getColor(getContext(), R.color.text_light)
                            : isDarkMode
                            ? ContextCompat.getColor(getContext(), R.color.text_light)
                            : ContextCompat.getColor(getContext(), R.color.colorRed),
                    isContrast
                            ? ContextCompat.getColor(getContext(), R.color.text_light)
                            : isDarkMode
                            ? ContextCompat.getColor(getContext(), R.color.text_light)
                            : ContextCompat.getColor(getContext(), R.color.colorRed),
                    isContrast
                            ? ColorUtils.getPrimaryColor(getContext())
                            : isDarkMode
                            ? ContextCompat.getColor(getContext(), R.color.text_light)
                            : ContextCompat.getColor(getContext(), R.color.text_dark)
            };
        }
        ColorStateList myList = new ColorStateList(states, colors);

        setTextColor(myList);
    }
}
