/*
 * Starts the asynchronous normal thumb load when its Observable is subscribed. Glide decodes
 * R.drawable.ic_seekbar as a Bitmap and delivers it to a NormalThumbTarget, which holds this
 * subscriber's view and context along with the emitter.
 */
package pl.ralvobex.view.widget;

import android.content.Context;

import com.bumptech.glide.Glide;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class NormalThumbSubscriber implements ObservableOnSubscribe<SeekBarPlayer.NormalThumbView> {
    public final SeekBarPlayer.NormalThumbView thumbView;
    public final Context context;

    public NormalThumbSubscriber(SeekBarPlayer.NormalThumbView view, Context context) {
        this.thumbView = view;
        this.context = context;
    }

    @Override
    public void subscribe(ObservableEmitter<SeekBarPlayer.NormalThumbView> emitter) throws Exception {
        // Nothing is emitted here; the view reaches subscribers only from
        // NormalThumbTarget.onResourceReady, after the bitmap arrives.
        Glide.with(context)
                .asBitmap()
                .load(R.drawable.ic_seekbar)
                .into(new NormalThumbTarget(this, emitter));
    }
}
