/*
 * Text view for video descriptions that uses Roboto Light from FontHelper and sets its weight and
 * text colors from a selection flag. Every constructor calls applyFont, which caches the typeface
 * and then calls changeState(false), so a new view starts unselected. Callers toggle selection
 * with changeState. The contrast and dark-mode preferences are read again on each call, so a
 * preference change shows only after the next changeState.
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

public class VideoDescriptionTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Cached by applyFont and reused by each changeState call, so it must be set before
     * changeState runs.
     */
    public Typeface typeface;


    public VideoDescriptionTextView(Context context) {
        super(context);
        applyFont();
    }

    public VideoDescriptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public VideoDescriptionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public final void applyFont() {
        typeface = FontHelper.getInstance().getFont(getContext(), "fonts/Roboto-Light.ttf");
        changeState(false);
    }

    public void changeState(final boolean selected) {
        // A selected view is drawn bold and an unselected one normal, both with the cached
        // typeface.
        setTypeface(typeface, selected ? Typeface.BOLD : Typeface.NORMAL);
        boolean isContrast = PreferencesHelper.getInstance(getContext())
                .getBoolean("PREF_CONTRAST_ENABLED", false);
        // Dark mode counts as on when the preference was never stored.
        boolean isDarkMode = PreferencesHelper.getInstance(getContext())
                .getBoolean("PREF_DARK_MODE_ENABLED", true);

        // Order matters: ColorStateList uses the first matching state set, so the empty catch-all
        // comes last, and colors must follow the same index order.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_hovered},
                new int[]{}
        };
        int[] colors;

        // When selected, all three states get the same color (black under contrast, white_default
        // otherwise), so pressing gives no color change.
        if (selected) {
            colors = new int[]{
                    isContrast ? ContextCompat.getColor(getContext(), R.color.black) : ContextCompat.getColor(getContext(), R.color.white_default),
                    isContrast ? ContextCompat.getColor(getContext(), R.color.black) : ContextCompat.getColor(getContext(), R.color.white_default),
                    isContrast ? ContextCompat.getColor(getContext(), R.color.black) : ContextCompat.getColor(getContext(), R.color.white_default)
            };
        } else {
            // Unselected pressed and hovered text is text_light under contrast or dark mode, and
            // colorRed only when both are off; the default is the primary color under contrast and
            // text_des otherwise. Example: contrast off and dark mode on gives text_light,
            // text_light, text_des.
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
                            ? ContextCompat.getColor(getContext(), R.color.text_des)
                            : ContextCompat.getColor(getContext(), R.color.text_des)
            };
        }
        ColorStateList myList = new ColorStateList(states, colors);

        setTextColor(myList);
    }
}
