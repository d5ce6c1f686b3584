/*
 * Receives the decoded hover bitmap from Glide and turns the HoverThumbView into a finished thumb
 * image. The bitmap is tinted and set as the view's background, a round dot is centred on top, and
 * the view is emitted so HoverStateAdder can snapshot it. The contrast preference decides the tint
 * colour and, through createThumbDrawable, the dot colour.
 */
package pl.ralvobex.view.widget;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.ObservableEmitter;

import org.jetbrains.annotations.NotNull;

import pl.ralvobex.database.PreferencesHelper;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class HoverThumbTarget extends CustomTarget<Bitmap> {
    public final HoverThumbSubscriber subscriber;
    public final ObservableEmitter emitter;

    public HoverThumbTarget(HoverThumbSubscriber subscriber, ObservableEmitter emitter) {
        this.subscriber = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void onResourceReady(@NotNull Bitmap resource, Transition<? super Bitmap> transition) {
        // Read on each load, so the thumb follows the preference as it stands when the image
        // arrives; it defaults to false when unset.
        boolean isContrast = PreferencesHelper.getInstance(subscriber.context).getBoolean("PREF_CONTRAST_ENABLED", false);
        BitmapDrawable drawable = new BitmapDrawable(subscriber.thumbView.getResources(), resource);
        // SRC_ATOP paints the colour only over the bitmap's non-transparent pixels, so the icon
        // keeps its shape and alpha while taking on colorContrast or white.
        drawable.setColorFilter(ContextCompat.getColor(subscriber.thumbView.getContext(), isContrast ? R.color.colorContrast : android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        subscriber.thumbView.setBackground(drawable);

        ImageView imageView = new ImageView(subscriber.context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Passes true, so createDotDrawable gives a 12 dp dot here: black in contrast mode,
        // colorRed otherwise.
        imageView.setBackground(SeekBarPlayer.createThumbDrawable(subscriber.thumbView.getSeekBarPlayer(), subscriber.context, isContrast, true));

        // -1 is RelativeLayout.TRUE, which turns the centring rule on so the dot sits in the
        // middle of the tinted background.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        imageView.setLayoutParams(layoutParams);
        subscriber.thumbView.addView(imageView);
        // Emitted only after the dot is added, so the later snapshot includes both the background
        // and the dot.
        emitter.onNext(subscriber.thumbView);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
