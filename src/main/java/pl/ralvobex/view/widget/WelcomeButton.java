/*
 * Button whose look is set in code by applyStyle, which each constructor calls. The background is
 * a StateListDrawable: a white filled rectangle with a 1 dp white border when hovered or pressed,
 * and a transparent rectangle with a 1 dp white border otherwise. Text colors come from
 * ColorUtils.getColorStateWelcome.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import pl.prinodex.flexigui.utils.Measures;
import pl.ralvobex.utils.ColorUtils;

public class WelcomeButton extends AppCompatButton {

    public WelcomeButton(final Context context) {
        super(context);
        applyStyle();
    }

    public WelcomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public WelcomeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }


    public final void applyStyle() {
        setBackground(createStateDrawable(getContext()));
        setTextColor(ColorUtils.getColorStateWelcome(getContext()));
    }

    /**
     * The context argument is used only for the default stroke color; the filled shapes use the
     * view's own context. Each state gets its own new drawable.
     */
    @NonNull
    public final StateListDrawable createStateDrawable(final Context context) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_hovered}, getGradientDrawableNormal());
        states.addState(new int[]{android.R.attr.state_pressed}, getGradientDrawableNormal());
        // The empty state set matches every state, so it must come after the hovered and pressed
        // entries.
        states.addState(new int[]{}, createStrokeDrawable(ContextCompat.getColor(context, android.R.color.white)));
        return states;
    }

    @NonNull
    public final GradientDrawable createStrokeDrawable(int colorNormal) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        shape.setStroke(Measures.dpToPx(1), colorNormal);
        return shape;
    }

    @NonNull
    private GradientDrawable getGradientDrawableNormal() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        int backgroundColor = ContextCompat.getColor(getContext(), android.R.color.white);
        shape.setColor(backgroundColor);
        // As an int color, -1 is opaque white, so the border matches the white fill.
        shape.setStroke(Measures.dpToPx(1), -1);
        return shape;
    }
}
