/*
 * Bridges a loaded normal thumb view into the default-state step: NormalStateMapper flatMaps each
 * loaded view here, and apply defers the StateListDrawable update to a NormalStateCallable, so the
 * bitmap capture runs only when the returned Observable is subscribed.
 */
package pl.ralvobex.view.widget;

import android.graphics.drawable.StateListDrawable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class NormalStateAdder implements
        Function<SeekBarPlayer.NormalThumbView, ObservableSource<StateListDrawable>> {

    /**
     * The same StateListDrawable that already went through the hover step; the callable adds to it
     * and returns it.
     */
    public final StateListDrawable drawable;
    public final NormalStateMapper mapper;

    public NormalStateAdder(NormalStateMapper mapper, StateListDrawable drawable) {
        this.mapper = mapper;
        this.drawable = drawable;
    }

    @Override
    public ObservableSource<StateListDrawable> apply(SeekBarPlayer.NormalThumbView thumbView) throws Exception {
        return Observable.fromCallable(new NormalStateCallable(this, thumbView));
    }
}
