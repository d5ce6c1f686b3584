/*
 * Bridges a loaded hover thumb view into the pressed-state step: HoverStateMapper flatMaps each
 * loaded view here, and apply defers the StateListDrawable update to a HoverStateCallable, so the
 * bitmap capture runs only when the returned Observable is subscribed.
 */
package pl.ralvobex.view.widget;

import android.graphics.drawable.StateListDrawable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class HoverStateAdder implements
        Function<SeekBarPlayer.HoverThumbView, ObservableSource<StateListDrawable>> {

    /**
     * The StateListDrawable shared by the whole thumb chain; the callable changes and returns this
     * same instance.
     */
    public final StateListDrawable drawable;
    public final HoverStateMapper mapper;

    public HoverStateAdder(HoverStateMapper mapper, StateListDrawable drawable) {
        this.mapper = mapper;
        this.drawable = drawable;
    }

    @Override
    public ObservableSource<StateListDrawable> apply(SeekBarPlayer.HoverThumbView thumbView) throws Exception {
        return Observable.fromCallable(new HoverStateCallable(this, thumbView));
    }
}
