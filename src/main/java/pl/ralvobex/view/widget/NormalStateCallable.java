/*
 * Adds the default state to the shared StateListDrawable, using a bitmap snapshot of the loaded
 * normal thumb view, and returns the same drawable, now complete, to SeekBarPlayer.
 */
package pl.ralvobex.view.widget;

import android.graphics.drawable.StateListDrawable;

import java.util.concurrent.Callable;

public class NormalStateCallable implements Callable<StateListDrawable> {
    public final NormalStateAdder adder;
    public final SeekBarPlayer.NormalThumbView thumbView;

    public NormalStateCallable(NormalStateAdder adder, SeekBarPlayer.NormalThumbView thumbView) {
        this.adder = adder;
        this.thumbView = thumbView;
    }

    @Override
    public StateListDrawable call() throws Exception {
        // The empty state set matches any state, so this entry is the fallback. It is added after
        // the pressed entry because StateListDrawable picks the first match in insertion order.
        adder.drawable.addState(new int[]{}, SeekBarPlayer.drawableFromView(adder.mapper.seekBarPlayer, thumbView));
        return adder.drawable;
    }
}
