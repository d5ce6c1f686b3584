package pl.prinodex.flexigui.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import pl.prinodex.flexidata.sources.Ad;
import pl.prinodex.flexidata.sources.AdUtil;
import pl.prinodex.flexigui.utils.Measures;

/**
 * Widok wyglądający i zachowujący się jak reklama kołowa w trakcie ładowania.
 * Podobnie jak reklama, wysyła zdarzenia onEmitted i onClicked: onEmitted wysyłane jest
 * w chwili wywołania metody showAdWithFixedDuration(), a onClicked natychmiast po kliknięciu
 */

public class SwirlyView extends LinearLayout implements View.OnClickListener {
    public Ad ad;
    public SwirlyInterface listener;
    public View customLoading;

    public interface SwirlyInterface {
        void onStart();
        void onEnd();
    }

    public SwirlyView(Context context) {
        super(context);
    }

    public SwirlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwirlyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The custom loading view is centred. setAd later removes it with all other children.
     */
    public void injectCustomLoading(final View customSwirly) {
        customLoading = customSwirly;

        LayoutParams cLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cLayoutParams.gravity = Gravity.CENTER;
        customLoading.setLayoutParams(cLayoutParams);

        addView(customLoading);
        setOrientation(VERTICAL);
    }

    /**
     * Metoda ta musi zostać wywołana, aby View wiedział, co zawiera
     * @param ad reklama, która zawzierać będzie parametry
     */
    public void setAd(Ad ad) {
        // A null ad is ignored, and the previous ad and views stay as they were.
        if (ad == null) {
            return;
        }

        this.ad = ad;

        // Removes the previous image and any injected loading view, so only the new ad image
        // stays.
        removeAllViews();

        SimpleDraweeView proceedingAdImage = new SimpleDraweeView(getContext());

        proceedingAdImage.setLayoutParams(new FrameLayout.LayoutParams(Measures.dpToPx(100),
                                                                        Measures.dpToPx(100)));

        proceedingAdImage.setController(Fresco.newDraweeControllerBuilder()
                                            .setUri(this.ad.getImageSource())
                                            .setAutoPlayAnimations(true)
                                            .build());

        addView(proceedingAdImage);

        // The click listener is set only here, after a non-null ad is stored, so onClick always
        // has an ad to read.
        setOnClickListener(this);

        setOrientation(VERTICAL);
    }

    /**
     * Metoda ta startuje timer zgodnie z parametrem z Ad. Parametrem tym jest czas czekania
     * między wysłaniem dwóch eventów.
     * @param listener Interface, ktory informuje o starcie i stopie widoku
     */
    public void showAdWithFixedDuration(SwirlyInterface listener) {
        // Without an ad, nothing starts and the listener hears neither onStart nor onEnd.
        if (ad == null) {
            return;
        }

        ad.setState(Ad.STATE.ON_AIR);

        this.listener = listener;

        // The listener must not be null: onStart is called with no check, while onEnd is guarded.
        this.listener.onStart();

        sendOnEmittedHit();

        // Order: state ON_AIR, then onStart, then the emitted hit, then the timer. When the timer
        // finishes, the state becomes SHOWN and then onEnd is called.
        createCountDownTimer().start();
    }

    @Override
    public void onClick(View v) {
        AdUtil.sendAdvertHit(ad.getOnClickedUrl());

        AdUtil.proceedToWwW(ad.getUrl(), getContext());
    }

    /**
     * Metoda tworzy timer odliczający czas wyświetlania reklamy
     * @return stworzona instancja klasy CountDownTimer
     */
    public final CountDownTimer createCountDownTimer() {
        // The duration is in seconds. For example, 5 gives a 5000 ms timer with 1000 ms ticks, and
        // the ticks are ignored.
        int seconds = ad.getDuration();

        return new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ad.setState(Ad.STATE.SHOWN);

                if (listener != null) {
                    listener.onEnd();
                }
            }
        };
    }

    /**
     * Needs an ad set first. It reads the emitted URL from the current ad.
     */
    public final void sendOnEmittedHit() {
        AdUtil.sendAdvertHit(ad.getOnEmittedUrl());
    }
}
