/*
 * Shows a location vector icon tinted by a color state list, which every constructor builds once.
 * With the contrast preference on, every state uses the contrast color. Otherwise, pressed turns
 * red and selected and default stay white. The preference is read only at construction, so
 * changing it later does not retint a view that already exists.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import pl.ralvobex.database.PreferencesHelper;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class LocationImageView extends AppCompatImageView {
    public LocationImageView(Context context) {
        super(context);
        createImageSelector();
    }

    public LocationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createImageSelector();
    }

    public LocationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createImageSelector();
    }

    public final void createImageSelector() {
        boolean isContrast = PreferencesHelper.getInstance(getContext()).getBoolean("PREF_CONTRAST_ENABLED", false);
        PreferencesHelper.getInstance(getContext()).getBoolean("PREF_DARK_MODE_ENABLED", true);

        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getResources(), R.drawable.ic_location_24dp, getContext().getTheme());

        // A ColorStateList returns the colour of the first entry whose states match. The empty
        // default set matches every state, so it must stay last or it would hide the selected and
        // pressed entries.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected}, // selected
                new int[]{android.R.attr.state_pressed},  // pressed
                new int[]{} // default
        };


        // Each colour lines up by index with the state set above: selected, pressed, default.
        int[] colors = new int[]{
                isContrast ? ContextCompat.getColor(getContext(), R.color.colorContrast) : ContextCompat.getColor(getContext(), R.color.white_default),
                isContrast ? ContextCompat.getColor(getContext(), R.color.colorContrast) : ContextCompat.getColor(getContext(), R.color.colorRed),
                isContrast ? ContextCompat.getColor(getContext(), R.color.colorContrast) : ContextCompat.getColor(getContext(), R.color.white_default)
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        vectorDrawableCompat.setTintList(colorStateList);
        // With MULTIPLY, the drawn colour is the icon's own colour times the tint, and pixels with
        // zero alpha stay clear.
        vectorDrawableCompat.setTintMode(PorterDuff.Mode.MULTIPLY);


        setImageDrawable(vectorDrawableCompat);
    }
}
