/*
 * Advert overlay built on BufferView. Until setAd replaces the children it shows the buffer
 * layout. setAd installs a 100 dp animated image for the ad and makes the whole view clickable. A
 * click reports the ad click and opens the ad's link. showAdWithFixedDuration marks the ad as on
 * air, reports its display and starts a timer. When the ad's duration in seconds has passed, the
 * timer marks the ad as shown and calls the listener's onEnd.
 */
package pl.ralvobex.player.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import pl.prinodex.flexidata.sources.Ad;
import pl.prinodex.flexidata.sources.AdUtil;
import pl.prinodex.flexigui.utils.Measures;

public class SwirlyView extends BufferView implements View.OnClickListener {

    public Ad ad;
    public SwirlyInterface listener;

    public SwirlyView(Context context) {
        super(context);
    }

    public SwirlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwirlyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        AdUtil.sendAdvertHit(ad.getOnClickedUrl());
        AdUtil.proceedToWwW(ad.getUrl(), getContext());

    }

    /**
     * The ad's duration is in seconds: 15 gives a 15000 ms timer ticking every 1000 ms, and the
     * ticks do nothing.
     */
    public final CountDownTimer createCountDownTimer(){
        int duration = ad.getDuration();
        return new CountDownTimer(duration*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Marks the ad shown before notifying the listener, and onEnd is skipped if no
                // listener is stored.
                SwirlyView.getAd(SwirlyView.this).setState(Ad.STATE.SHOWN);
                if (SwirlyView.getListener(SwirlyView.this) != null) {
                    SwirlyView.getListener(SwirlyView.this).onEnd();
                }
            }
        };
    }

    public final void sendEmittedHit(){
        AdUtil.sendAdvertHit(ad.getOnEmittedUrl());
    }

    /**
     * A null ad is ignored and the previous ad stays. Click handling is registered only here, so
     * onClick always has an ad to read.
     */
    public void setAd(Ad ad){
        if(ad == null) return;
        this.ad = ad;
        this.removeAllViews();

        SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Measures.dpToPx(100), Measures.dpToPx(100));
        draweeView.setLayoutParams(layoutParams);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(this.ad.getImageSource())
                .setAutoPlayAnimations(true).build();
        draweeView.setController(controller);
        this.addView(draweeView);
        this.setOnClickListener(this);
        setOrientation(LinearLayout.VERTICAL);

    }

    /**
     * The listener must be non-null, since onStart is called on it directly. Each call starts a
     * new timer, so repeated calls give repeated emitted hits and onEnd calls.
     */
    public void showAdWithFixedDuration(SwirlyInterface listener){
        if(ad == null) return;
        this.ad.setState(Ad.STATE.ON_AIR);
        this.listener = listener;
        this.listener.onStart();
        sendEmittedHit();
        createCountDownTimer().start();
    }

    public static Ad getAd(SwirlyView view) {
        return view.ad;
    }

    public static SwirlyInterface getListener(SwirlyView view) {
        return view.listener;
    }

    public interface SwirlyInterface {
        void onStart();
        void onEnd();
    }
}
