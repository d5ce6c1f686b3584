/*
 * Starts the asynchronous hover thumb load when its Observable is subscribed. Glide decodes
 * R.drawable.ic_seekbar_hover as a Bitmap and delivers it to a HoverThumbTarget, which holds this
 * subscriber's view and context along with the emitter.
 */
package pl.ralvobex.view.widget;

import android.content.Context;

import com.bumptech.glide.Glide;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class HoverThumbSubscriber implements ObservableOnSubscribe<SeekBarPlayer.HoverThumbView> {
    public final SeekBarPlayer.HoverThumbView thumbView;
    public final Context context;

    public HoverThumbSubscriber(SeekBarPlayer.HoverThumbView view, Context context) {
        this.thumbView = view;
        this.context = context;
    }
    @Override
    public void subscribe(ObservableEmitter<SeekBarPlayer.HoverThumbView> emitter) throws Exception {
        // Nothing is emitted here; the view reaches subscribers only from
        // HoverThumbTarget.onResourceReady, after the bitmap arrives.
        Glide.with(context)
                .asBitmap()
                .load(R.drawable.ic_seekbar_hover)
                .into(new HoverThumbTarget(this, emitter));
    }
}
