/*
 * Seek bar whose progress track and thumb are built in code and coloured by the
 * PREF_CONTRAST_ENABLED preference. Each constructor calls setState, which sets a layered progress
 * drawable at once and then runs an Rx chain. In that chain an empty StateListDrawable goes
 * through HoverStateMapper, which loads and snapshots a hover thumb for the pressed state, then
 * through NormalStateMapper for the default state, before setThumb receives the result. The inner
 * thumb views and the static helpers let those classes reach this instance's drawing methods.
 */
package pl.ralvobex.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

import pl.prinodex.flexigui.utils.Measures;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.utils.SchedulerProvider;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class SeekBarPlayer extends AppCompatSeekBar {

    public SeekBarPlayer(Context context) {
        super(context);
        setState(context);
    }

    public SeekBarPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(context);
    }

    public SeekBarPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setState(context);
    }

    /**
     * Builds a three-layer track: a background rectangle in colorSeekBarBackground and two
     * left-anchored ClipDrawables, which ProgressBar finds by the ids set below and clips by
     * level.
     */
    public final Drawable createProgressDrawable(Context context) {
        boolean isContrast = PreferencesHelper.getInstance(context).getBoolean("PREF_CONTRAST_ENABLED", false);

        RectShape r = new RectShape();
        int progress = android.R.id.progress;
        int background = android.R.id.background;
        int secondaryProgress = android.R.id.secondaryProgress;

        ShapeDrawable progressDrawable = new ShapeDrawable(r);
        progressDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), R.color.colorSeekBarBackground));

        ShapeDrawable secondaryProgressDrawable = new ShapeDrawable(r);
        // Wrapped by progress2, so this colour fills the progress layer: colorDarkRed normally,
        // dark_yeallow in contrast mode.
        secondaryProgressDrawable.getPaint().setColor(isContrast ? ContextCompat.getColor(getContext(), R.color.dark_yeallow) : ContextCompat.getColor(getContext(), R.color.colorDarkRed));

        ShapeDrawable progressDrawable2 = new ShapeDrawable(r);
        // Wrapped by secondaryProgress2, so this colour fills the secondary progress layer:
        // colorRed normally, colorContrast in contrast mode.
        progressDrawable2.getPaint().setColor(isContrast ? ContextCompat.getColor(getContext(), R.color.colorContrast) : ContextCompat.getColor(getContext(), R.color.colorRed));

        // A horizontal ClipDrawable with LEFT gravity shows level/10000 of its width from the left
        // edge. For example, progress at half the maximum gives level 5000 and fills the left
        // half.
        ClipDrawable progress2 = new ClipDrawable(secondaryProgressDrawable, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        ClipDrawable secondaryProgress2 = new ClipDrawable(progressDrawable2, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);

        // Later layers draw on top, so progress covers secondary progress, which in turn covers
        // the background.
        Drawable[] progressDrawables = {progressDrawable, secondaryProgress2, progress2};
        LayerDrawable progressLayerDrawable = new LayerDrawable(progressDrawables);
        progressLayerDrawable.setId(0, background);
        progressLayerDrawable.setId(1, secondaryProgress);
        progressLayerDrawable.setId(2, progress);

        return progressLayerDrawable;
    }

    /**
     * Inner rather than static, so each instance keeps its SeekBarPlayer; HoverThumbTarget reaches
     * it through getSeekBarPlayer to build the dot.
     */
    public class HoverThumbView extends RelativeLayout {
        public HoverThumbView(Context context) {
            super(context);
        }

        /**
         * Nothing loads until the Observable is subscribed, and each subscription starts a new
         * Glide request.
         */
        public Observable<HoverThumbView> loadThumb(Context context) {
            return Observable.create(new HoverThumbSubscriber(this, context));
        }

        SeekBarPlayer getSeekBarPlayer() {
            return SeekBarPlayer.this;
        }
    }

    /**
     * Inner rather than static, so each instance keeps its SeekBarPlayer; NormalThumbTarget
     * reaches it through getSeekBarPlayer to build the dot.
     */
    public class NormalThumbView extends RelativeLayout {
        public NormalThumbView(Context context) {
            super(context);
        }

        public Observable<NormalThumbView> loadThumb(Context context) {
            return Observable.create(new NormalThumbSubscriber(this, context));
        }

        SeekBarPlayer getSeekBarPlayer() {
            return SeekBarPlayer.this;
        }
    }

    /**
     * Renders a view that has no parent. Measuring with UNSPECIFIED lets it take its content size,
     * and layout places it at the origin at that size. Its drawing cache is then built and turned
     * into a bitmap, after which caching is switched off again.
     */
    public static Bitmap captureViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public final Drawable createBitmapDrawable(View view) {
        return new BitmapDrawable(getContext().getResources(), captureViewBitmap(view));
    }

    /**
     * Oval whose diameter is 12 dp when thumbForNormalState is true and 10 dp otherwise, converted
     * with Measures.dpToPx. It is black in contrast mode and colorRed otherwise.
     */
    public final GradientDrawable createDotDrawable(Context context, boolean isContrast, boolean thumbForNormalState) {
        int diameter;

        if (thumbForNormalState) {
            diameter = Measures.dpToPx(12);
        } else {
            diameter = Measures.dpToPx(10);
        }

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setSize(diameter, diameter);
        gd.setColor(isContrast ? ContextCompat.getColor(context, android.R.color.black) : ContextCompat.getColor(context, R.color.colorRed));

        return gd;
    }

    private void setState(Context context) {
        SchedulerProvider scheduler = SchedulerProvider.getInstance();
        // Set synchronously, so the track is in place before the asynchronous thumb chain
        // finishes.
        setProgressDrawable(createProgressDrawable(context));

        // fromCallable creates the StateListDrawable only on subscription; the two flatMaps then
        // add the pressed and default states to that one instance, in that order.
        Observable.fromCallable((new Callable<StateListDrawable>() {
            @Override
            public StateListDrawable call() throws Exception {
                return new StateListDrawable();
            }
        }))
                .flatMap(new HoverStateMapper(this, context))
                .flatMap(new NormalStateMapper(this, context))
                .subscribeOn(scheduler.ui())
                .observeOn(scheduler.ui())
                .subscribe(new Consumer<StateListDrawable>() {
                    @Override
                    public void accept(StateListDrawable stateListDrawable) throws Exception {
                        // Reached only if both thumbs loaded and were captured; a failure anywhere
                        // goes to the error consumer instead, and setThumb is not called.
                        setThumb(stateListDrawable);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // thumb loading errors are ignored
                    }
                });
    }

    /**
     * Static entry point so the thumb target classes, which hold a SeekBarPlayer reference, can
     * build the dot through that instance.
     */
    public static GradientDrawable createThumbDrawable(SeekBarPlayer seekBar, Context context, boolean isContrast, boolean thumbForNormalView) {
        return seekBar.createDotDrawable(context, isContrast, thumbForNormalView);
    }

    /**
     * Static entry point so the state callables can snapshot a loaded thumb view through the given
     * SeekBarPlayer.
     */
    public static Drawable drawableFromView(SeekBarPlayer seekBar, View view) {
        return seekBar.createBitmapDrawable(view);
    }
}
