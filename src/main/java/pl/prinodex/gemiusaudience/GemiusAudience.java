/*
 * Forwards player statistics events to the Gemius stream SDK Player, receiving each event through
 * the greenrobot EventBus by its parameter type. init builds the Player and its program
 * description asynchronously on the main looper; until that runs, player stays null and the
 * handlers that check isPlayerNull drop their events. Main-content events go out as programEvent
 * with an EventProgramData, and advert events as adEvent with an EventAdData carrying the ad's
 * position in its block and the block size. Every call uses Helper.crateId(mediaId) as the program
 * id and Helper.millisToSeconds for the position, and each is wrapped in a try/catch that prints
 * the stack trace so a reporting failure never reaches the event bus.
 */
package pl.prinodex.gemiusaudience;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gemius.sdk.stream.AdData;
import com.gemius.sdk.stream.EventAdData;
import com.gemius.sdk.stream.EventProgramData;
import com.gemius.sdk.stream.Player;
import com.gemius.sdk.stream.PlayerData;
import com.gemius.sdk.stream.ProgramData;

import org.greenrobot.eventbus.Subscribe;

import pl.prinodex.flexistats.BaseReportEvent;
import pl.prinodex.flexistats.BaseReportSystem;
import pl.prinodex.flexistats.BaseReportSystemInfo;
import pl.prinodex.flexistats.events.BeginMidRollBlockEvent;
import pl.prinodex.flexistats.events.BeginMidRollEvent;
import pl.prinodex.flexistats.events.BeginPreRollEvent;
import pl.prinodex.flexistats.events.BufferEndEvent;
import pl.prinodex.flexistats.events.BufferStartEvent;
import pl.prinodex.flexistats.events.ChangeQualityEvent;
import pl.prinodex.flexistats.events.ChangeVolumeEvent;
import pl.prinodex.flexistats.events.CompleteEvent;
import pl.prinodex.flexistats.events.EndMidRollBlockEvent;
import pl.prinodex.flexistats.events.EndMidRollEvent;
import pl.prinodex.flexistats.events.EndPreRollEvent;
import pl.prinodex.flexistats.events.FirstFramePlayedEvent;
import pl.prinodex.flexistats.events.FirstFrameProperMaterialPlayedEvent;
import pl.prinodex.flexistats.events.InitEvent;
import pl.prinodex.flexistats.events.NextMaterialUIActionEvent;
import pl.prinodex.flexistats.events.PauseActivityEvent;
import pl.prinodex.flexistats.events.PauseUIActionEvent;
import pl.prinodex.flexistats.events.PlayUIActionEvent;
import pl.prinodex.flexistats.events.ResumeActivityEvent;
import pl.prinodex.flexistats.events.SeekEndEvent;
import pl.prinodex.flexistats.events.SeekStartEvent;
import pl.prinodex.flexistats.events.StopEvent;
import pl.prinodex.flexistats.events.UpdatePositionEvent;
import pl.prinodex.gemiusaudience.utils.GemiusAudienceParams;
import pl.prinodex.gemiusaudience.utils.Helper;

/**
 * Report system for Gemius Audience service.
 */
public class GemiusAudience extends BaseReportSystem {
    /**
     * Used for the current volume reading and handed to the Player.
     */
    private Context context;
    /**
     * Assigned only inside the runnable posted by init, so it is null between construction and
     * that runnable's execution.
     */
    private Player player;
    private GemiusAudienceSystemInfo systemInfo;

    public GemiusAudience(Context context, BaseReportSystemInfo baseReportSystemInfo) {
        super(baseReportSystemInfo);
        // The constructor throws ClassCastException unless the info passed in is a
        // GemiusAudienceSystemInfo.
        this.systemInfo = (GemiusAudienceSystemInfo)baseReportSystemInfo;
        this.context = context;
    }

    /**
     * Routes by source: VIDEO becomes a program PAUSE, ADVERT an ad PAUSE, and any other source is
     * ignored.
     */
    @Subscribe
    public void activityPaused(PauseActivityEvent event) {
        if(isPlayerNull()) return;
        switch (event.getSource()) {
            case VIDEO:
                reportVideoPause(event);
                break;
            case ADVERT:
                reportAdPause(event);
                break;
            default:
                break;
        }
    }

    /**
     * Same routing as activityPaused, sending PLAY instead of PAUSE.
     */
    @Subscribe
    public void activityResumed(ResumeActivityEvent event) {
        if(isPlayerNull()) return;
        switch (event.getSource()) {
            case VIDEO:
                reportVideoPlay(event);
                break;
            case ADVERT:
                reportAdPlay(event);
                break;
            default:
                break;
        }
    }

    /**
     * The end of one mid-roll advert is reported as an ad COMPLETE under the advert's own id.
     */
    @Subscribe
    public void advertCompleteAudience(EndMidRollEvent event) {
        if(isPlayerNull()) return;
        try {
            EventAdData eventData = new EventAdData();
            eventData.setAdPosition(event.getInBlock());
            eventData.setBreakSize(event.getBlockSize());
            player.adEvent(Helper.crateId(systemInfo.getMediaId()), event.getId(), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.COMPLETE, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The start of a mid-roll block interrupts the main program, so it is reported as a program
     * BREAK at the current position.
     */
    @Subscribe
    public void breakAudience(BeginMidRollBlockEvent event) {
        if(isPlayerNull()) return;
        try {
            EventProgramData eventData = new EventProgramData();
            eventData.setAutoPlay(true);
            eventData.setPartID(getPartId());
            player.programEvent(Helper.crateId(systemInfo.getMediaId()), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.BREAK, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void changeQuality(ChangeQualityEvent event) {
        if(isPlayerNull()) return;
        try {
            EventProgramData eventData = new EventProgramData();
            eventData.setAutoPlay(true);
            eventData.setPartID(getPartId());
            player.programEvent(Helper.crateId(systemInfo.getMediaId()), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.CHANGE_QUAL, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the handler that reports StopEvent as CLOSE; stop receives the same event but sends
     * nothing.
     */
    @Subscribe
    public void close(StopEvent event) {
        if(isPlayerNull()) return;
        switch (event.getSource()) {
            case VIDEO:
                reportVideoClose(event);
                break;
            case ADVERT:
                reportAdClose(event);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void complete(CompleteEvent event) {
        if(isPlayerNull()) return;
        try {
            EventProgramData eventData = new EventProgramData();
            eventData.setAutoPlay(true);
            eventData.setPartID(getPartId());
            player.programEvent(Helper.crateId(systemInfo.getMediaId()), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.COMPLETE, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Once a mid-roll block ends, the main program is reported as playing again.
     */
    @Subscribe
    public void endMidRollBlock(EndMidRollBlockEvent event) {
        reportVideoPlay(event);
    }

    /**
     * The Player is created on the main looper, so events arriving before the posted runnable runs
     * find player null.
     */
    @Subscribe
    public void init(final InitEvent event) {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PlayerData playerData = new PlayerData();
                    playerData.setResolution(Helper.getResolutionString(event.getWidth(), event.getHeight()));
                    playerData.setVolume(Helper.getCurrentVolumeForAudience(context));
                    // Only the first entry of the accounts list is used, cast to String.
                    player = new Player(systemInfo.getUserAgent(), systemInfo.getService(), (String) systemInfo.getAccounts().get(0), playerData);
                    player.setContext(context);
                    ProgramData programData = new ProgramData();
                    programData.setName(systemInfo.getTitle());
                    programData.setDuration(systemInfo.getVideoLength());
                    programData.setProgramType(ProgramData.ProgramType.VIDEO);
                    programData.setSeries(systemInfo.getSeries());
                    programData.setTypology(String.valueOf(systemInfo.getTypology()));
                    programData.setPremiereDate(systemInfo.getPremiereDate());
                    programData.setQuality(event.getQuality());
                    // Extra program attributes are sent as custom parameters under short keys
                    // taken from the system info.
                    programData.addCustomParameter("BRN", systemInfo.getPartner());
                    programData.addCustomParameter("KAF", systemInfo.getFunctionalCategory());
                    programData.addCustomParameter("cat", systemInfo.getCategoryPath());
                    programData.addCustomParameter("d", systemInfo.getDistributor());
                    programData.addCustomParameter("mt", systemInfo.getMediaType());
                    programData.addCustomParameter("c", GemiusAudienceParams.getClientData(systemInfo.getClient(), systemInfo.getPlatform()));
                    // Registers the program under the same crateId(mediaId) value that every later
                    // programEvent and adEvent uses.
                    player.newProgram(Helper.crateId(systemInfo.getMediaId()), programData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The advert is registered with its duration through newAd before its PLAY event is sent under
     * the same id.
     */
    @Subscribe
    public void midRoll(BeginMidRollEvent event) {
        registerAd(event.getId(), event.getDuration());
        try {
            EventAdData eventData = new EventAdData();
            eventData.setAdPosition(event.getInBlock());
            eventData.setBreakSize(event.getBlockSize());
            player.adEvent(Helper.crateId(systemInfo.getMediaId()), event.getId(), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.PLAY, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void nextMaterial(NextMaterialUIActionEvent event) {
        if(isPlayerNull()) return;
        try {
            EventProgramData eventData = new EventProgramData();
            eventData.setAutoPlay(true);
            eventData.setPartID(getPartId());
            player.programEvent(Helper.crateId(systemInfo.getMediaId()), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.NEXT, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void pause(PauseUIActionEvent event) {
        if(isPlayerNull()) return;
        switch (event.getSource()) {
            case VIDEO:
                reportVideoPause(event);
                break;
            case ADVERT:
                reportAdPause(event);
                break;
            default:
                break;
        }
    }

    public void pauseUi(PauseUIActionEvent event) {
        if(isPlayerNull()) return;
        switch (event.getSource()) {
            case VIDEO:
                reportVideoPause(event);
                break;
            case ADVERT:
                reportAdPause(event);
                break;
            default:
                break;
        }
    }

    /**
     * First frame of the proper material: VIDEO becomes program PLAY, ADVERT becomes ad PLAY.
     */
    @Subscribe
    public void play(FirstFrameProperMaterialPlayedEvent event) {
        if(isPlayerNull()) return;
        switch (event.getSource()) {
            case VIDEO:
                reportVideoPlay(event);
                break;
            case ADVERT:
                reportAdPlay(event);
                break;
            default:
                break;
        }
    }

    /**
     * Reports the very first frame as a program PLAY with autoplay false, like every program PLAY
     * here.
     */
    @Subscribe
    public void play(FirstFramePlayedEvent event) {
        if(isPlayerNull()) return;
        try {
            EventProgramData eventData = new EventProgramData();
            eventData.setAutoPlay(false);
            eventData.setPartID(getPartId());
            player.programEvent(Helper.crateId(systemInfo.getMediaId()), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.PLAY, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A finished seek resumes playback, so it is sent as PLAY, pairing with the SEEK sent by seek.
     */
    @Subscribe
    public void play(SeekEndEvent event) {
        if(isPlayerNull()) return;
        try {
            EventProgramData eventData = new EventProgramData();
            eventData.setAutoPlay(false);
            eventData.setPartID(getPartId());
            player.programEvent(Helper.crateId(systemInfo.getMediaId()), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.PLAY, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void playUi(PlayUIActionEvent event) {
        if(isPlayerNull()) return;
        switch (event.getSource()) {
            case VIDEO:
                reportVideoPlay(event);
                break;
            case ADVERT:
                reportAdPlay(event);
                break;
            default:
                break;
        }
    }

    /**
     * Same sequence as midRoll: register the ad with its duration, then send its PLAY.
     */
    @Subscribe
    public void preRoll(BeginPreRollEvent event) {
        if(isPlayerNull()) return;
        registerAd(event.getId(), event.getDuration());
        try {
            EventAdData eventData = new EventAdData();
            eventData.setAdPosition(event.getInBlock());
            eventData.setBreakSize(event.getBlockSize());
            player.adEvent(Helper.crateId(systemInfo.getMediaId()), event.getId(), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.PLAY, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The end of a pre-roll advert is reported as an ad COMPLETE.
     */
    @Subscribe
    public void preRollEnd(EndPreRollEvent event) {
        if(isPlayerNull()) return;
        try {
            EventAdData eventData = new EventAdData();
            eventData.setAdPosition(event.getInBlock());
            eventData.setBreakSize(event.getBlockSize());
            player.adEvent(Helper.crateId(systemInfo.getMediaId()), event.getId(), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.COMPLETE, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the start of a seek; playback is reported again as PLAY when SeekEndEvent arrives.
     */
    @Subscribe
    public void seek(SeekStartEvent event) {
        try {
            EventProgramData eventData = new EventProgramData();
            eventData.setAutoPlay(true);
            eventData.setPartID(getPartId());
            player.programEvent(Helper.crateId(systemInfo.getMediaId()), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.SEEK, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volume changes are sent as CHANGE_VOL at the current position.
     */
    @Subscribe
    public void volumeChange(ChangeVolumeEvent event) {
        if(isPlayerNull()) return;
        try {
            EventProgramData eventData = new EventProgramData();
            eventData.setAutoPlay(true);
            eventData.setPartID(getPartId());
            player.programEvent(Helper.crateId(systemInfo.getMediaId()), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.CHANGE_VOL, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /// These events are not sent to gemius.
    @Subscribe
    public void buffer(BufferStartEvent event) {
        /// no event in gemius
    }

    /**
     * Shares the name play with other handlers, but EventBus picks handlers by parameter type, so
     * this one only receives BufferEndEvent.
     */
    @Subscribe
    public void play(BufferEndEvent event) {
        /// no event in gemius
    }


    /**
     * StopEvent also reaches close, which does the reporting.
     */
    @Subscribe
    public void stop(StopEvent event) {
        /// no event in gemius
    }

    @Subscribe
    public void updatePosition(UpdatePositionEvent event) {
        /// no event in gemius
    }
    /// End of "do nothing" events.

    private void reportVideoPause(BaseReportEvent event) {
        // Every program event other than PLAY sets autoplay true, as here.
        try {
            EventProgramData eventData = new EventProgramData();
            eventData.setAutoPlay(true);
            eventData.setPartID(getPartId());
            player.programEvent(Helper.crateId(systemInfo.getMediaId()), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.PAUSE, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdPlay(BaseReportEvent event) {
        try {
            EventAdData eventData = new EventAdData();
            eventData.setAdPosition(event.getInBlock());
            eventData.setBreakSize(event.getBlockSize());
            player.adEvent(Helper.crateId(systemInfo.getMediaId()), event.getId(), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.PLAY, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportVideoPlay(BaseReportEvent event) {
        try {
            EventProgramData eventData = new EventProgramData();
            // Autoplay is false for every program PLAY event in this class.
            eventData.setAutoPlay(false);
            eventData.setPartID(getPartId());
            player.programEvent(Helper.crateId(systemInfo.getMediaId()), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.PLAY, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportVideoClose(BaseReportEvent event) {
        try {
            EventProgramData eventData = new EventProgramData();
            eventData.setAutoPlay(true);
            eventData.setPartID(getPartId());
            player.programEvent(Helper.crateId(systemInfo.getMediaId()), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.CLOSE, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdPause(BaseReportEvent event) {
        try {
            EventAdData eventData = new EventAdData();
            eventData.setAdPosition(event.getInBlock());
            eventData.setBreakSize(event.getBlockSize());
            player.adEvent(Helper.crateId(systemInfo.getMediaId()), event.getId(), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.PAUSE, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the Player the advert's duration under its id; failures are only printed.
     */
    private void registerAd(String id, int duration) {
        try {
            AdData adData = new AdData();
            adData.setDuration(duration);
            player.newAd(id, adData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdClose(BaseReportEvent event) {
        try {
            EventAdData eventData = new EventAdData();
            eventData.setAdPosition(event.getInBlock());
            eventData.setBreakSize(event.getBlockSize());
            player.adEvent(Helper.crateId(systemInfo.getMediaId()), event.getId(), Helper.millisToSeconds(event.getPlayingPosition()), Player.EventType.CLOSE, eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed at 1, so every program event reports the same part.
     */
    private int getPartId() {
        return 1;
    }

    private boolean isPlayerNull() {
        if (player == null) return true;
        return false;
    }
}
