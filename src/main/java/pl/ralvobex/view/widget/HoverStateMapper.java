/*
 * First flatMap of SeekBarPlayer's thumb chain. For the incoming empty StateListDrawable it builds
 * a fresh HoverThumbView, waits for its hover image to load, then hands the view and drawable to
 * HoverStateAdder.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class HoverStateMapper implements Function<StateListDrawable, ObservableSource<StateListDrawable>> {
    public final Context context;
    public final SeekBarPlayer seekBarPlayer;

    public HoverStateMapper(SeekBarPlayer seekBarPlayer, Context context) {
        this.seekBarPlayer = seekBarPlayer;
        this.context = context;
    }

    @Override
    public ObservableSource<StateListDrawable> apply(StateListDrawable drawable) throws Exception {
        // HoverThumbView is an inner class, so it is created through the SeekBarPlayer instance
        // that its getSeekBarPlayer later returns.
        return seekBarPlayer.new HoverThumbView(context).loadThumb(context)
                .flatMap(new HoverStateAdder(this, drawable));
    }
}
