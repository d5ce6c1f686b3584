/*
 * Renders one overlay advert: an image plus a close button inflated from a layout, sized from the
 * player surface and closed when the advert's duration runs out or the user taps close. The main
 * constructor stores the advert, the size and hide callbacks and the width percentage before init,
 * because init sizes the image through those callbacks at once. Both endings mark the advert SHOWN
 * and call hide, which lets OverlayModule drop it. A tap on the image opens the advert's link and
 * reports a click hit.
 */
package pl.prinodex.overlayadvert;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import pl.prinodex.flexidata.sources.Ad;
import pl.prinodex.flexidata.sources.AdUtil;

public class OverlayView extends LinearLayout {

    public Ad ad;
    public CountDownTimer timer;
    public SimpleDraweeView imageView;
    public Button closeButton;

    public OverlayInterface overlayInterface;
    public float percentOfScreenWidth;

    public OverlayView(Context context, Ad ad, float percentOfScreenWidth, OverlayInterface overlayInterface) {
        super(context);
        this.ad = ad;
        this.overlayInterface = overlayInterface;
        this.percentOfScreenWidth = percentOfScreenWidth;

        init();
    }

    /**
     * These constructors leave ad null, so init returns without building anything.
     */
    public OverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Stops the countdown so onFinish cannot run after a manual close.
     */
    public void cancel() {
        if (timer != null)
            timer.cancel();
        timer = null;
    }


    public final void init() {
        if (ad == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.overlay, this, false);
        addView(view);
        bindViews();
        loadImage();

        // Posting to the main looper builds and starts the timer on the main thread, so its
        // callbacks run there.
        Handler handler = new Handler (Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                timer = createCountDownTimer();
                timer.start();
            }
        });
    }

    public final void bindViews() {
        imageView = (SimpleDraweeView) findViewById(R.id.overlay);
        closeButton = (Button) findViewById(R.id.player_OverlayCloseButton);

        updateSize();

        imageView.setOnClickListener(adClickListener);
        closeButton.setOnClickListener(closeClickListener);
    }

    public final void loadImage() {
        String source = ad.getImageSource();
        // jpg and png load as plain images, gif through a controller that autoplays the animation;
        // other endings load nothing.
        if (source.endsWith("jpg") || source.endsWith("png"))
            imageView.setImageURI(source);
        else if (source.endsWith("gif")) {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(source)
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(controller);
        }
    }

    /**
     * With a percentage the width is that share of the surface width and the height keeps the
     * advert's aspect ratio: a 1920 px surface at 25 gives 480 px, and a 600x150 advert (ratio 4)
     * then gets 120 px. With 0 the advert's own size is used.
     */
    public void updateSize() {
        LayoutParams params ;
        if (percentOfScreenWidth != 0) {
            int newWidth = (int) (overlayInterface.getCurrentSize()[0] * (percentOfScreenWidth/100));
            int newHeight = (int) (newWidth / ((float) ad.getWidth() / ad.getHeight()));
            params = new LayoutParams(newWidth, newHeight);
        } else {
            params = new LayoutParams(ad.getWidth(), ad.getHeight());
        }
        imageView.setLayoutParams(params);
    }

    /**
     * Counts down the advert's duration in whole seconds, ticking once a second.
     */
    public final CountDownTimer createCountDownTimer() {
        final int duration = ad.getDuration();
        return new CountDownTimer(duration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int sec = (int) (millisUntilFinished / 1000);
                // This equals sec, so the advert's stored duration follows the remaining seconds:
                // with 7400 ms left it becomes 7.
                int timeLeft = duration - (duration - sec);
                if (ad != null)
                    ad.setDuration(timeLeft);
            }

            @Override
            public void onFinish() {
                // SHOWN lets OverlayModule remove the advert on its next scan.
                ad.setState(Ad.STATE.SHOWN);
                if (overlayInterface != null)
                    overlayInterface.hide();
            }
        };
    }

    public void onEmitted() {
        AdUtil.sendAdvertHit(ad.getOnEmittedUrl());
    }

    /*****************************************************************************************
     ************************************** Listeners ****************************************
     *****************************************************************************************/

    public OnClickListener adClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            AdUtil.proceedToWwW(ad.getUrl(), getContext());
            AdUtil.sendAdvertHit(ad.getOnClickedUrl());
        }
    };

    /**
     * Marks the advert SHOWN and cancels the timer so onFinish does not hide the view again.
     */
    public OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (overlayInterface != null)
                overlayInterface.hide();
            ad.setState(Ad.STATE.SHOWN);
            cancel();
        }
    };


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the size from the surface size at that moment.
        if (ad != null)
            updateSize();
    }

    /*****************************************************************************************
     ************************************** Callback *****************************************
     *****************************************************************************************/

    public interface OverlayInterface {
        /**
         * Called when the advert's time runs out or the user closes it.
         */
        void hide();
        /**
         * Returns the surface as {width, height}.
         */
        int[] getCurrentSize();
    }
}
