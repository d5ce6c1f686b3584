/*
 * Basic player controls view. It inflates a layout holding a title, a time text, a play button, a
 * seek bar and a buffering wheel. It forwards play/pause clicks and user seeks to the event
 * listener and shows player callbacks. Updates to the title, time and seek bar are posted to a
 * main-looper handler, so callers on other threads can use them. The buffering callbacks change
 * visibility directly. setVideoLength supplies the duration that updatePosition shows and uses for
 * the percentage.
 */
package pl.prinodex.flexigui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

import pl.prinodex.flexidata.VideoInfo;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.sources.Ad;
import pl.prinodex.flexigui.FlexiGuiToPlayerEvents;
import pl.prinodex.flexigui.FlexiPlayerToGuiEvents;
import pl.prinodex.flexigui.R;
import pl.prinodex.flexigui.utils.Calculations;
import pl.prinodex.flexigui.utils.HumanReadable;

public class DefaultGui extends RelativeLayout implements FlexiPlayerToGuiEvents {

    /**
     * Set through setGuiEventListener; it is null until then.
     */
    public FlexiGuiToPlayerEvents eventListener;
    public View layoutView;
    public Button playButton;
    public SeekBar seekBar;
    public TextView timeView;
    public Handler handler;
    public TextView titleView;
    public ProgressBar wheelView;
    public long duration;

    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are forwarded. The setProgress call in updatePosition also triggers
            // this method, but with fromUser false, so it does not loop back into a seek.
            if(fromUser) {
                eventListener.onSeek(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that arrive before a listener is set are ignored.
            if(eventListener != null) {
                eventListener.onPlayPause();
            }
        }
    };

    public DefaultGui(Context context) {
        super(context);
        // initViews must run before bindListeners, because bindListeners uses the views that
        // initViews looks up.
        initViews();
        bindListeners();
        setVisibility(VISIBLE);
    }

     public DefaultGui(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindListeners();
    }

    public DefaultGui(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindListeners();
    }

    @Override
    public void playing() {

    }

    @Override
    public void paused() {

    }

    @Override
    public void setGuiEventListener(FlexiGuiToPlayerEvents listener) {
        eventListener = listener;
    }

    @Override
    public void setAvailableQualities(List<Quality> allQualities, Quality selectedQuality) {

    }

    @Override
    public void setAvailableAudioLangs(List<Quality> allAudioLangs, Quality selectedAudioLang) {

    }

    @Override
    public void setVideoInfo(final VideoInfo videoInfo) {
        // Null info leaves the current title unchanged.
        if(videoInfo == null)
            return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                titleView.setText(videoInfo.getTitle());
            }
        });
    }

    @Override
    public void setAdPositions(List<Integer> positions) {

    }

    @Override
    public void setVideoLength(long duration, long programStartTime) {
        // Only stored here; each later updatePosition reads it.
        this.duration = duration;
    }

    @Override
    public void updatePosition(final long playerPos, final long programStartTime) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // For example, 3,725,000 ms formats as 1:02:05 and 65,000 ms as 01:05.
                String currentPosition = HumanReadable.millisToHoursMinutesSeconds(playerPos);
                // The local variable shadows the field, so the field is read through
                // DefaultGui.this when the runnable executes, which picks up the latest duration.
                String duration = HumanReadable.millisToHoursMinutesSeconds(DefaultGui.this.duration);
                timeView.setText(String.format("%s / %s", currentPosition, duration));

                int perc = Calculations.percentOfTwoNumbers(playerPos, DefaultGui.this.duration);
                seekBar.setProgress(perc);
            }
        });
    }

    @Override
    public void updateBufferPosition(long bufferPos) {

    }

    @Override
    public void onBufferingStarted() {
        // Not posted to the handler, so it changes the view on whatever thread calls it.
        wheelView.setVisibility(VISIBLE);
    }

    @Override
    public void onBufferingEnded() {
        wheelView.setVisibility(GONE);
    }

    @Override
    public void showHud() {

    }

    @Override
    public void showSwirly(Ad ad) {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    public final void initViews() {
        // Inflated with attachToRoot false and then added explicitly, so layoutView holds the
        // inflated root rather than this view.
        layoutView = LayoutInflater.from(getContext()).inflate(R.layout.default_gui, this, false);
        addView(layoutView);
        // Main-looper handler used by the posted view updates.
        handler = new Handler(Looper.getMainLooper());

        // findViewById searches this view's children, so these lookups find the inner views only
        // after the addView above.
        timeView = findViewById(R.id.gui_time);
        titleView = findViewById(R.id.gui_title);
        playButton = findViewById(R.id.gui_play);
        seekBar = findViewById(R.id.gui_progress);
        wheelView = findViewById(R.id.gui_wheel);
    }

    public final void bindListeners() {
        playButton.setOnClickListener(clickListener);
        seekBar.setOnSeekBarChangeListener(seekListener);
    }
}
