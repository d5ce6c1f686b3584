/*
 * Shows the player's subtitles as a text view laid over the video and drives a SubtitleManager
 * from playback positions. The constructor hands the manager a callback object built by
 * createPlayerInterface, then loads the subtitle list, starts it and applies the initial on/off
 * state. The player calls updatePosition with seconds and the manager answers through setText and
 * setVisibility. On the first setText the view is added to the player through the listener. So
 * setListener must run before the first position update or subtitle text arrives. Text size and
 * contrast background come from stored preferences.
 */
package pl.ralvobex.player.modules;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexidataadapter.media.Subtitle;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.utils.ColorUtils;
import pl.quadetec.subtitles.SubtitleManager;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class RalvobexSubtitleModule implements CustomModule {

    /**
     * Built in setupTextView and given a parent only on the first setText callback; a null parent
     * is how that callback tells it has not been attached yet.
     */
    public TextView subtitleView;
    public Context context;
    /**
     * The same list is handed to the manager, and turnOnOffSub takes its first entry as the track
     * to switch on.
     */
    public List<Subtitle> subtitles;
    public CustomModule.CustomEventListener listener;
    public SubtitleManager subtitleManager;

    /**
     * Reports the manager's on/off state, not whether the view is currently visible.
     */
    public boolean isSubEnable(){
        return subtitleManager.isOn();
    }

    public void turnOnOffSub(boolean on){
        // Turning on picks the first list entry by name, so the list must hold at least one
        // subtitle; turning off passes SUBS_OFF instead of a list entry.
        subtitleManager.changeSubtitles(on? subtitles.get(0).name : SubtitleManager.SUBS_OFF);
    }

    /**
     * context is assigned before createPlayerInterface because that method reads the contrast
     * preference through the field. The callbacks it returns reach subtitleView only when they
     * run, so building them before setupTextView leaves the view unreferenced at that point.
     */
    public RalvobexSubtitleModule(List<Subtitle> subtitles, final Context context, boolean subEnable) {
        this.subtitles = subtitles;
        this.context = context;

        subtitleManager = new SubtitleManager(createPlayerInterface());
        subtitleManager.setList(subtitles);
        subtitleManager.play();

        setupTextView(context);
        turnSubtitles(subEnable);
    }

    @Override
    public void release() {
    }

    @Override
    public void setListener(CustomEventListener customEventListener) {
        this.listener = customEventListener;
    }

    /**
     * The listener is read on every call, so setListener must have been called first.
     */
    @Override
    public void updatePosition(int positionSec, boolean isAd) {
        // subtitles are hidden while an advert is playing
        if (listener.shouldPostEvents().playbackState == PLAYBACK_STATE.ADVERT) {
            subtitleManager.disable();
        } else {
            subtitleManager.enable();
            // Positions arrive in seconds and the manager takes milliseconds: 12 s becomes 12000.
            subtitleManager.updatePosition(positionSec * 1000);
        }
    }

    @Override
    public void onNerdInfo(String jsonResponse) {

    }

    @Override
    public void mainAppGuiVisibilityChanged(boolean isVisible) {

    }

    @Override
    public void setSurfaceSize(int width, int height) {

    }

    @Override
    public void playingCompleted() {
    }

    @Override
    public void setExternalListener(ExternalEventListener externalEventListener) {

    }

    @Override
    public void setActionListener(ModuleActionListener actionListener) {

    }

    @Override
    public void guiIsRendered() {

    }

    /**
     * The stored size is a percentage of the base dimension and defaults to 100 when no value is
     * saved.
     */
    public final void setupTextView(Context context) {
        subtitleView = new TextView(context);
        subtitleView.setShadowLayer(1, 3, 3, Color.BLACK);
        subtitleView.setTextColor(ColorUtils.getTextColor(this.context));
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        subtitleView.setTypeface(typeface);

        int sizeReal = PreferencesHelper.getInstance(context).getInt("PREF_FONT_SIZE_SUB", 100);
        setSubtitlesSize(sizeReal);
    }

    /**
     * Scales the video_title dimension, in pixels, by textSize percent. For example, 150 on a 40
     * px dimension gives 40 * 1.5 = 60 px, and 100 keeps the base size. Setting the size in
     * COMPLEX_UNIT_PX stops the view from scaling it by density a second time.
     */
    public void setSubtitlesSize(int textSize) {
        float size = context.getResources().getDimension(R.dimen.video_title) * ((float) textSize / 100);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public final void turnSubtitles(boolean isOn) {
        subtitleManager.turnOn(isOn);
    }

    /**
     * Static accessors that the anonymous callbacks below use to reach the module's fields.
     */
    public static TextView getSubtitleView(RalvobexSubtitleModule module) {
        return module.subtitleView;
    }

    public static CustomEventListener getListener(RalvobexSubtitleModule module) {
        return module.listener;
    }

    public static Context getContext(RalvobexSubtitleModule module) {
        return module.context;
    }

    public final SubtitleManager.PlayerSubtitlesInterface createPlayerInterface() {
        // The contrast flag is read once, when the callbacks are created, so a later change to the
        // preference does not reach this module instance.
        final boolean contrastOn = PreferencesHelper.getInstance(context).getBoolean("PREF_CONTRAST_ENABLED", false);
        return new SubtitleManager.PlayerSubtitlesInterface() {
            @Override
            public void setText(CharSequence text) {
                // attach the subtitle view to the player on first use
                if (((ViewGroup) getSubtitleView(RalvobexSubtitleModule.this).getParent()) == null) {
                    getListener(RalvobexSubtitleModule.this).addCustomView(getSubtitleView(RalvobexSubtitleModule.this));
                    getSubtitleView(RalvobexSubtitleModule.this).setGravity(Gravity.CENTER);

                    // Pins the view to the bottom centre of the player, raised by the spacing_6
                    // margin; it wraps its text so the background only covers the text area.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.bottomMargin = getContext(RalvobexSubtitleModule.this).getResources().getDimensionPixelOffset(R.dimen.spacing_6);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    getSubtitleView(RalvobexSubtitleModule.this).setLayoutParams(layoutParams);
                }
                getSubtitleView(RalvobexSubtitleModule.this).setText(text);
                // Black behind the text when contrast is on, transparent otherwise; this is
                // applied again on every text change.
                getSubtitleView(RalvobexSubtitleModule.this).setBackgroundColor(ContextCompat.getColor(getContext(RalvobexSubtitleModule.this), contrastOn ? android.R.color.black : android.R.color.transparent));
            }

            @Override
            public void setVisibility(final int visibility) {
                // The visibility change is posted to the main looper, so the manager may call this
                // from any thread and the view is still only touched on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getSubtitleView(RalvobexSubtitleModule.this).setVisibility(visibility);
                    }
                });
            }
        };
    }
}
