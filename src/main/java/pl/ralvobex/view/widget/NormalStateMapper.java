/*
 * Second flatMap of SeekBarPlayer's thumb chain. For the StateListDrawable that already holds the
 * pressed state, it builds a fresh NormalThumbView, waits for its image to load, then hands the
 * view and drawable to NormalStateAdder.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class NormalStateMapper implements Function<StateListDrawable, ObservableSource<StateListDrawable>> {
    public final Context context;
    public final SeekBarPlayer seekBarPlayer;

    public NormalStateMapper(SeekBarPlayer seekBar, Context context) {
        this.seekBarPlayer = seekBar;
        this.context = context;
    }

    @Override
    public ObservableSource<StateListDrawable> apply(StateListDrawable drawable) throws Exception {
        // NormalThumbView is an inner class, so it is created through the SeekBarPlayer instance
        // that its getSeekBarPlayer later returns.
        return seekBarPlayer.new NormalThumbView(context).loadThumb(context)
                .flatMap(new NormalStateAdder(this, drawable));
    }
}
