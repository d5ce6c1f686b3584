/*
 * Progress bar whose fill can be repainted by setHotFillColor: a transparent track with a red
 * fill, or with the contrast colour when the contrast preference is on.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import pl.ralvobex.database.PreferencesHelper;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHotFillColor(boolean isHot) {
        boolean isContrast = PreferencesHelper.getInstance(getContext())
                .getBoolean("PREF_CONTRAST_ENABLED", false);
        // A ScaleDrawable with LEFT gravity and width scale 1 grows from the left as its level
        // rises; ProgressBar sets that level from the progress, so the fill width follows it,
        // while -1 leaves the height unscaled.
        LayerDrawable shape = new LayerDrawable(new Drawable[] {
                new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)),
                new ScaleDrawable(new ColorDrawable(isContrast ? ContextCompat.getColor(getContext(), R.color.colorContrast)
                        : ContextCompat.getColor(getContext(), R.color.colorRed)), Gravity.LEFT, 1, -1)
        });
        // ProgressBar finds its layers by these ids, so they must stay background and progress.
        shape.setId(0, android.R.id.background);
        shape.setId(1, android.R.id.progress);
        setProgressDrawable(shape);
    }
}
