/*
 * Adds the pressed state to the shared StateListDrawable, using a bitmap snapshot of the loaded
 * hover thumb view, and returns that same drawable to the next flatMap step.
 */
package pl.ralvobex.view.widget;

import android.graphics.drawable.StateListDrawable;

import java.util.concurrent.Callable;

public class HoverStateCallable implements Callable<StateListDrawable> {
    public final HoverStateAdder adder;
    public final SeekBarPlayer.HoverThumbView thumbView;

    public HoverStateCallable(HoverStateAdder adder, SeekBarPlayer.HoverThumbView thumbView) {
        this.adder = adder;
        this.thumbView = thumbView;
    }

    @Override
    public StateListDrawable call() throws Exception {
        // This runs before NormalStateCallable adds the empty state set. StateListDrawable uses
        // the first state set that matches, and an empty set matches every state, so this order is
        // what lets the pressed image show.
        adder.drawable.addState(new int[]{android.R.attr.state_pressed}, SeekBarPlayer.drawableFromView(adder.mapper.seekBarPlayer, thumbView));
        return adder.drawable;
    }
}
