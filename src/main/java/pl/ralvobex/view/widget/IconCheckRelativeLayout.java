/*
 * Relative layout drawn as a red circle with a themed check icon centred inside it; every
 * constructor builds both, so the view needs no XML children to show the mark.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import pl.ralvobex.utils.ColorUtils;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class IconCheckRelativeLayout extends RelativeLayout {

    public IconCheckRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public IconCheckRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconCheckRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(ColorUtils.getDrawableByTheme(context, R.drawable.ic_check_24dp));
        // WRAP_CONTENT with CENTER_IN_PARENT keeps the icon at its own size in the middle,
        // whatever size the circle is given.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(params);
        addView(imageView);
        GradientDrawable drawable = new GradientDrawable();
        // OVAL fills the view's bounds, so it is a true circle only when width equals height.
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(ContextCompat.getColor(context, R.color.colorRed));
        setBackground(drawable);
    }
}
