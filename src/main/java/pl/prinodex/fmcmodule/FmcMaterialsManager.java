/*
 * Owns the next-material view and its ten-second countdown. The constructor finds
 * fmc_materials_container under the given root and builds a NextMaterialLayout when guiDef is
 * non-null. refreshLayout puts that view into the container, sizes it for the orientation and
 * starts the countdown once. Each tick updates the counter text. When the countdown finishes, the
 * timer is dropped and the counter hidden, and if the card is still visible its close callback
 * fires. stop removes the view, cancels the timer and hides the counter.
 */
package pl.prinodex.fmcmodule;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import pl.prinodex.flexidataadapter.media.uiobjects.GuiDef;

/**
 * FmcMaterialsManager - class managing the next material view and its countdown
 **/
public class FmcMaterialsManager extends LinearLayout {
    public LinearLayout container;
    public Context context;
    public boolean timerStarted;
    public GuiDef guiDef;
    public NextMaterialLayout nextMaterial;
    public CountDownTimer countDownTimer;


    public FmcMaterialsManager(Context c, View root, GuiDef def) {
        super(c);
        this.context = c;
        this.guiDef = def;
        container = root.findViewById(R.id.fmc_materials_container);
        initialize();
    }

    public void initialize(){
        createNextMaterial();
    }

    public void refreshLayout(boolean isLandscape){
        // Clearing first keeps repeated refreshes from adding nextMaterial twice; with no material
        // the container is left empty.
        container.removeAllViews();

        if (nextMaterial == null) {
            return;
        }

        container.addView(nextMaterial);
        applyLayout(isLandscape);
        startCountdown();
    }

    public void onConfigurationChangedHandle(boolean isLandscape){
        applyLayout(isLandscape);
    }

    public void setInternalListener(FmcLayout.CloseListener listener) {
        if (nextMaterial !=null ) {
            nextMaterial.setClose(listener);
        }
    }

    public final void applyLayout(boolean isLandscape){
        if (nextMaterial == null) {
            return;
        }

        if (isLandscape) {
            // A width of 0 with a weight lets LinearLayout size the view from its weight (50 here,
            // 80 in portrait) rather than from a fixed width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 50);
            params.gravity = Gravity.RIGHT;
            nextMaterial.setLayoutParams(params);
            container.setGravity(Gravity.RIGHT);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 80);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            nextMaterial.setLayoutParams(params);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    public final void startCountdown() {
        // Nothing in this class clears timerStarted, so later refreshLayout calls neither restart
        // nor extend the countdown.
        if(timerStarted) return;
        timerStarted = true;
        // The timer is created inside a post to the main looper, so the CountDownTimer belongs to
        // that looper and its callbacks run on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The countdown runs 10000 ms with a 500 ms interval, so ticks arrive about twice
                // a second; with 9500 ms left the counter shows 9.
                countDownTimer = new CountDownTimer(10000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(nextMaterial != null) nextMaterial.setCounterText(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        cancelTimer();
                        if(nextMaterial != null) {
                            nextMaterial.hide();
                            // hide only hides the counter, so this check tells whether the user
                            // closed the card, which closeClickListener sets GONE. Only a card
                            // that is still visible passes on to the next material.
                            if(nextMaterial.getVisibility() == VISIBLE) nextMaterial.passToNext();
                        }
                    }
                }.start();
            }
        });
    }

    public final void cancelTimer() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void stop(){
        container.removeView(nextMaterial);
        cancelTimer();
        if(nextMaterial != null) nextMaterial.hide();
    }

    public final void createNextMaterial() {
        if(guiDef == null) return;
        nextMaterial = new NextMaterialLayout(context, guiDef);
    }
}
