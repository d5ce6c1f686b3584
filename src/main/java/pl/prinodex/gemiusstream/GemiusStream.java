/*
 * Listens for player events delivered by EventBus and turns them into hits for a
 * GemiusStreamHitManager built from the same system info. Play, pause, seek, completion, stop and
 * first-frame events become GemiusStreamEvent objects queued through addAction. Mid-roll block
 * begin and end only store a timestamp in the manager's mMidrollBlock. The UI-action, completion,
 * stop, mid-roll and first-frame handlers also log the title. The activity pause and resume
 * handlers and the seek handlers do not log.
 */
package pl.prinodex.gemiusstream;

import android.content.Context;

import org.greenrobot.eventbus.Subscribe;

import pl.prinodex.flexistats.BaseReportSystem;
import pl.prinodex.flexistats.events.BeginMidRollBlockEvent;
import pl.prinodex.flexistats.events.BufferEndEvent;
import pl.prinodex.flexistats.events.BufferStartEvent;
import pl.prinodex.flexistats.events.CompleteEvent;
import pl.prinodex.flexistats.events.EndMidRollBlockEvent;
import pl.prinodex.flexistats.events.FirstFramePlayedEvent;
import pl.prinodex.flexistats.events.FirstFrameProperMaterialPlayedEvent;
import pl.prinodex.flexistats.events.PauseActivityEvent;
import pl.prinodex.flexistats.events.PauseUIActionEvent;
import pl.prinodex.flexistats.events.PlayUIActionEvent;
import pl.prinodex.flexistats.events.ResumeActivityEvent;
import pl.prinodex.flexistats.events.SeekEndEvent;
import pl.prinodex.flexistats.events.SeekStartEvent;
import pl.prinodex.flexistats.events.StopEvent;

/**
 * Maps player events onto GemiusStreamEvent codes queued in hitManager. Playing position is
 * rounded to seconds. EVENT_TYPE_BEG_EVENT_PLAY is used for play, resume, seek end and material
 * start; EVENT_TYPE_END_EVENT_PAUSE for both pause kinds; EVENT_TYPE_END_EVENT_REWIND for seek
 * start; EVENT_TYPE_END_COMPLETED for complete; EVENT_TYPE_END_QUIT for stop;
 * EVENT_TYPE_FIRST_PLAYING_EVENT for first frame.
 */
public class GemiusStream extends BaseReportSystem {

    public GemiusStreamHitManager hitManager;
    public GemiusStreamSystemInfo systemInfo;

    /**
     * One info object goes to the base class, to the hit manager and to systemInfo, so log lines
     * and hit building read the same data.
     */
    public GemiusStream(Context context, GemiusStreamSystemInfo info) {
        super(info);
        this.hitManager = new GemiusStreamHitManager(context, info);
        this.systemInfo = info;
    }

    /**
     * EventBus calls this for each posted FirstFramePlayedEvent once this object is registered;
     * every handler here is selected by its parameter type in the same way.
     */
    @Subscribe
    public void firstPlaying(FirstFramePlayedEvent event) {
        log(event.getClass(), systemInfo.getTitle());
        hitManager.addAction(
                new GemiusStreamEvent(
                        GemiusStreamUtils.getRoundedSeconds(event.getPlayingPosition()),
                        GemiusStreamEvent.EVENT_TYPE_FIRST_PLAYING_EVENT
                )
        );
    }

    @Subscribe
    public void materialStart(FirstFrameProperMaterialPlayedEvent event) {
        log(event.getClass(), systemInfo.getTitle());
        GemiusStreamEvent gemiusEvent = new GemiusStreamEvent(
                GemiusStreamUtils.getRoundedSeconds(event.getPlayingPosition()),
                GemiusStreamEvent.EVENT_TYPE_BEG_EVENT_PLAY
        );
        // Only material start asks for the sarg event time to be reset. The other
        // EVENT_TYPE_BEG_EVENT_PLAY events keep it.
        gemiusEvent.setResetSargEventTime(true);
        hitManager.addAction(gemiusEvent);
    }

    /**
     * Together with midRollStart, this keeps mMidrollBlock at the block's wall-clock start in
     * milliseconds while a mid-roll runs, and at Long.MAX_VALUE after it ends. Neither handler
     * queues a hit.
     */
    @Subscribe
    public void midRollEnd(EndMidRollBlockEvent event) {
        log(event.getClass(), systemInfo.getTitle());
        hitManager.mMidrollBlock.set(Long.MAX_VALUE);
    }

    @Subscribe
    public void midRollStart(BeginMidRollBlockEvent event) {
        log(event.getClass(), systemInfo.getTitle());
        hitManager.mMidrollBlock.set(System.currentTimeMillis());
    }

    @Subscribe
    public void pause(PauseUIActionEvent event) {
        // Logs the raw playing position, before it is rounded to seconds for the hit.
        log(event.getClass(), systemInfo.getTitle() + " " + event.getPlayingPosition());
        hitManager.addAction(
                new GemiusStreamEvent(
                        GemiusStreamUtils.getRoundedSeconds(event.getPlayingPosition()),
                        GemiusStreamEvent.EVENT_TYPE_END_EVENT_PAUSE
                )
        );
    }

    /**
     * Uses the same pause code as a UI pause, so the hit does not show whether the user or the
     * activity lifecycle paused playback.
     */
    @Subscribe
    public void pauseActivity(PauseActivityEvent event) {
        hitManager.addAction(
                new GemiusStreamEvent(
                        GemiusStreamUtils.getRoundedSeconds(event.getPlayingPosition()),
                        GemiusStreamEvent.EVENT_TYPE_END_EVENT_PAUSE
                )
        );
    }

    @Subscribe
    public void play(PlayUIActionEvent event) {
        log(event.getClass(), systemInfo.getTitle() + " " + event.getPlayingPosition());
        hitManager.addAction(
                new GemiusStreamEvent(
                        GemiusStreamUtils.getRoundedSeconds(event.getPlayingPosition()),
                        GemiusStreamEvent.EVENT_TYPE_BEG_EVENT_PLAY
                )
        );
    }

    @Subscribe
    public void playbackCompleted(CompleteEvent event) {
        log(event.getClass(), systemInfo.getTitle());
        hitManager.addAction(
                new GemiusStreamEvent(
                        GemiusStreamUtils.getRoundedSeconds(event.getPlayingPosition()),
                        GemiusStreamEvent.EVENT_TYPE_END_COMPLETED
                )
        );
    }

    /**
     * An activity resume is reported exactly like a UI play, but without a log line.
     */
    @Subscribe
    public void resumeActivity(ResumeActivityEvent event) {
        hitManager.addAction(
                new GemiusStreamEvent(
                        GemiusStreamUtils.getRoundedSeconds(event.getPlayingPosition()),
                        GemiusStreamEvent.EVENT_TYPE_BEG_EVENT_PLAY
                )
        );
    }

    @Subscribe
    public void seekEnd(SeekEndEvent event) {
        hitManager.addAction(
                new GemiusStreamEvent(
                        GemiusStreamUtils.getRoundedSeconds(event.getPlayingPosition()),
                        GemiusStreamEvent.EVENT_TYPE_BEG_EVENT_PLAY
                )
        );
    }

    /**
     * Seeking is reported as a pair: this rewind-coded hit at the position where the seek began,
     * then a play-coded hit from seekEnd at the position where it landed.
     */
    @Subscribe
    public void seekStart(SeekStartEvent event) {
        hitManager.addAction(
                new GemiusStreamEvent(
                        GemiusStreamUtils.getRoundedSeconds(event.getPlayingPosition()),
                        GemiusStreamEvent.EVENT_TYPE_END_EVENT_REWIND
                )
        );
    }

    /**
     * Stop uses the quit code, which differs from the completed code that playbackCompleted sends.
     */
    @Subscribe
    public void stop(StopEvent event) {
        log(event.getClass(), systemInfo.getTitle());
        hitManager.addAction(
                new GemiusStreamEvent(
                        GemiusStreamUtils.getRoundedSeconds(event.getPlayingPosition()),
                        GemiusStreamEvent.EVENT_TYPE_END_QUIT
                )
        );
    }

    @Subscribe
    public void bufferingEnd(BufferEndEvent event) {
    }

    @Subscribe
    public void bufferingStart(BufferStartEvent event) {
    }

}
