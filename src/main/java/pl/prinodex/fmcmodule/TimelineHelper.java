/*
 * Shows a custom overlay view while the playback position is inside a timeline window, and keeps
 * it hidden during adverts. A caller reports each position through updateViewForPosition, which
 * attaches the view through the custom event listener when the position enters the window and
 * detaches it when the position leaves. On first attach a five-second timer starts, and visibility
 * changes through setViewVisible are ignored until that timer has finished, when the helper was
 * built with hideOnAdvert. The listeners are handed to the view in setView, so the module-action
 * and external listeners must be set before setView to reach the view.
 */
package pl.prinodex.fmcmodule;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexidataadapter.media.Timeline;

public class TimelineHelper {

    /**
     * Cast to View throughout, so the handler passed in must also be a View subclass.
     */
    private FmcModule.FmcLayoutHandler view;
    protected Timeline timeline;
    private CustomModule.CustomEventListener customEventListener;
    private boolean hideOnAdvert;
    // Hides the view five seconds after it was first shown
    private CountDownTimer hideTimer = new CountDownTimer(5000L, 5000L) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Opens the gate that setViewVisible checks, after the first five seconds of display.
            shown = true;
            if (hideOnAdvert && view != null &&view instanceof View) {
                ((View)view).setVisibility(View.GONE);
            }
        }
    };
    /**
     * True from the one-argument constructor, so visibility changes apply at once; the
     * hideOnAdvert constructor leaves it false until hideTimer finishes.
     */
    private boolean shown;
    private CustomModule.ModuleActionListener moduleActionListener;
    private FmcExternalListener fmcExternalListener;
    /**
     * Keeps hideTimer to one run per helper, even though the view may be attached and detached
     * many times.
     */
    private boolean timerStarted;

    public TimelineHelper(Timeline timeline) {
        this.timeline = timeline;
        this.shown = true;
    }

    public TimelineHelper(Timeline timeline, boolean hideOnAdvert) {
        this.timeline = timeline;
        this.hideOnAdvert = hideOnAdvert;
    }

    public void updateViewForPosition(int position) {
        // During an advert the view is hidden and no window check is done; the change is posted to
        // the main looper because Android views may only be changed on the UI thread.
        if (customEventListener.shouldPostEvents().playbackState == CustomModule.PLAYBACK_STATE.ADVERT) {
            if (view != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            ((View)view).setVisibility(View.GONE);
                        }
                    }
                });
            }
            return;
        }
        if (view == null) {
            return;
        }
        // Start and stop are divided by 1000 before comparison, and two are kept back from the
        // end: with start 10000 and stop 30000, positions 11 through 27 show the view.
        if (position > (timeline.start / 1000) && position + 2 < (timeline.stop / 1000)) {
            // No parent means the view is not attached yet, so it is added only once per entry
            // into the window.
            if ((((View) view).getParent() == null)) {
                view.refreshParams();
                if (customEventListener != null) {
                    customEventListener.addCustomView((View) view);
                }
                startTimer();
            }
        } else {
            // Detaches only an attached view, so repeated positions outside the window do nothing.
            if (((View) view).getParent() != null && customEventListener != null) {
                customEventListener.removeCustomView((View) view);
            }
        }
    }

    public void startTimer() {
        if (!timerStarted) {
            hideTimer.start();
            timerStarted = true;
        }
    }

    public void setViewVisible(boolean state) {
        // Acts only after the gate opens and never during an advert; hiding needs hideOnAdvert,
        // otherwise any call makes the view visible.
        if (view != null && shown && customEventListener.shouldPostEvents().playbackState != CustomModule.PLAYBACK_STATE.ADVERT) {
            if (hideOnAdvert && !state) {
                ((View) view).setVisibility(View.GONE);
            } else {
                ((View) view).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the listeners already stored are forwarded here; a customEventListener set later is
     * forwarded by its own setter, but the other two are not.
     */
    public void setView(FmcModule.FmcLayoutHandler view) {
        this.view = view;
        if (view != null) {
            view.customEventListener(customEventListener);
            view.moduleActionListener(moduleActionListener);
            view.fmcExternalListener(fmcExternalListener);
        }
    }

    public void setCustomEventListener(CustomModule.CustomEventListener customEventListener) {
        this.customEventListener = customEventListener;
        if (view != null) {
            view.customEventListener(customEventListener);
        }
    }

    public void setModuleActionListener(CustomModule.ModuleActionListener moduleActionListener) {
        this.moduleActionListener = moduleActionListener;
    }

    public void setFmcExternalListener(FmcExternalListener fmcExternalListener) {
        this.fmcExternalListener = fmcExternalListener;
    }

    public Timeline getTimeline() {
        return timeline;
    }

    /**
     * Same as hideView, but posted to the main looper so it can be called from any thread.
     */
    public void hideViewLater(){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    ((View)view).setVisibility(View.GONE);
                }
            }
        });
    }

    public void hideView() {
        if (view != null) {
            ((View)view).setVisibility(View.GONE);
        }
    }
}
