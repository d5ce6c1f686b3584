/*
 * Relative layout used as a button whose background is a state list: the pressed drawable while
 * disabled or pressed, the regular background otherwise. Every constructor installs the theme
 * drawables from ColorUtils, and refreshState swaps in two drawables given by resource id.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import pl.ralvobex.utils.ColorUtils;

public class CustomButton extends RelativeLayout {

    public CustomButton(Context context) {
        super(context);
        changeState(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeState(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        changeState(context);
    }

    public void changeState(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable picks the first matching entry, so the empty catch-all state must stay
        // last; -state_enabled matches while the view is disabled.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, ColorUtils.getDrawablePressedColor(context));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, ColorUtils.getDrawablePressedColor(context));
        stateListDrawable.addState(new int[]{}, ColorUtils.getDrawableBtnBackgroundColor(context));
        setBackground(stateListDrawable);
    }

    /**
     * colorid and colorPressed are drawable resource ids passed to ContextCompat.getDrawable, not
     * colour ints.
     */
    public void refreshState(int colorid, int colorPressed) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, ContextCompat.getDrawable(getContext(), colorPressed));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getContext(), colorPressed));
        stateListDrawable.addState(new int[]{}, ContextCompat.getDrawable(getContext(), colorid));
        setBackground(stateListDrawable);
    }
}
