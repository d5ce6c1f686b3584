/*
 * Turns player events delivered to EventBus @Subscribe methods into Red Events hits and sends them
 * through a single RedEventsHandler. The constructor configures that handler from the system info
 * and device data. Every event method then follows the same path: syncMaterialId settles the
 * session for the current media id, a hit is built from the event, the system info and the
 * ReportStaticData singleton, and the id returned by dispatch becomes the sessionId for the next
 * hit. Position updates are filtered into periodic cycle hits.
 */
package pl.prinodex.redevents;

import org.greenrobot.eventbus.Subscribe;

import pl.prinodex.flexistats.BaseReportSystem;
import pl.prinodex.flexistats.BaseReportSystemInfo;
import pl.prinodex.flexistats.ReportStaticData;
import pl.prinodex.flexistats.events.BeginDrmEvent;
import pl.prinodex.flexistats.events.BeginMidRollBlockEvent;
import pl.prinodex.flexistats.events.BeginPostRollBlockEvent;
import pl.prinodex.flexistats.events.BeginPreRollBlockEvent;
import pl.prinodex.flexistats.events.ChangeQualityEvent;
import pl.prinodex.flexistats.events.CompleteEvent;
import pl.prinodex.flexistats.events.CycleEvent;
import pl.prinodex.flexistats.events.EndMidRollBlockEvent;
import pl.prinodex.flexistats.events.EndPostRollBlockEvent;
import pl.prinodex.flexistats.events.FirstFrameProperMaterialPlayedEvent;
import pl.prinodex.flexistats.events.InitEvent;
import pl.prinodex.flexistats.events.PauseUIActionEvent;
import pl.prinodex.flexistats.events.SeekStartEvent;
import pl.prinodex.flexistats.events.StopEvent;
import pl.prinodex.flexistats.events.UpdatePositionEvent;
import pl.prinodex.redeventsclient.RedEventsConfig;
import pl.prinodex.redeventsclient.RedEventsHandler;
import pl.prinodex.redeventsclient.RedEventsHit;
import pl.prinodex.redeventsclient.Utils.ReDeviceInfo;


/**
 * System statystyk Red Events
 */
public class RedEvents extends BaseReportSystem {

    /**
     * Created anew by initHandler; every event method sends its hit through this one instance.
     */
    public RedEventsHandler handler;
    /**
     * The same object that was passed to the constructor, kept with its concrete type so Red
     * Events getters such as portal and interval can be read.
     */
    public RedEventsSystemInfo systemInfo;
    /**
     * Starts as null and is replaced by whatever resolveSessionId and dispatch return, so each hit
     * carries the value left behind by the previous call.
     */
    public String sessionId;

    /**
     * A BaseReportSystemInfo that is not a RedEventsSystemInfo makes the cast throw
     * ClassCastException. systemInfo must be assigned before initHandler, which reads the service,
     * user agent and production flag from it.
     */
    public RedEvents(BaseReportSystemInfo baseReportSystemInfo) {
        super(baseReportSystemInfo);
        systemInfo = (RedEventsSystemInfo) baseReportSystemInfo;
        initHandler();
        buildDeviceInfo();
    }

    /**
     * Replaces any previous handler and its config, so calling it again resets the handler; the
     * device info is built freshly from ReportStaticData at this moment.
     */
    public final void initHandler() {
        handler = new RedEventsHandler();

        RedEventsConfig config = new RedEventsConfig();
        config.setServiceUrl(systemInfo.getService());
        config.setUserAgent(systemInfo.getUserAgent());
        config.setUaAdditionalInfo(systemInfo.getUaAdditionalInfo());
        // buildDeviceInfo reads ReportStaticData here, so the device type and app version must
        // already be stored there when this object is created.
        config.setDeviceInfo(buildDeviceInfo());
        // The same production flag also decides which cycle interval systemInfo reports.
        config.setProduction(systemInfo.isProduction());

        handler.setConfig(config);
    }

    /**
     * Device class and device type are both derived from the one device type held in
     * ReportStaticData, through RedEventsUtils; the client version is the app version name taken
     * as is.
     */
    public final ReDeviceInfo buildDeviceInfo() {
        ReDeviceInfo deviceInfo = new ReDeviceInfo();
        String devClass = RedEventsUtils.getDevClass(ReportStaticData.getInstance().getDeviceType());
        String devType = RedEventsUtils.getDevType(ReportStaticData.getInstance().getDeviceType());
        String clientVersion = ReportStaticData.getInstance().getAppVersionName();

        deviceInfo.setDevClass(devClass);
        deviceInfo.setDevType(devType);
        deviceInfo.setClientVersion(clientVersion);

        return deviceInfo;
    }

    /**
     * Fires on the first frame of the proper material. Playing duration is fixed at 0, and only
     * the position is read from the event, converted to whole seconds for the VOD score.
     */
    @Subscribe
    public void begin(FirstFrameProperMaterialPlayedEvent event) {
        // Called first in every handler so that sessionId is settled for the current media id
        // before it is put into the hit.
        syncMaterialId();

        // Integer division in toSeconds truncates, e.g. 2999 ms becomes 2.
        int playingPosition = toSeconds(event.getPlayingPosition());

        // A cpid of exactly 0 marks the material as live; any other value, negative ones included,
        // yields VOD.
        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;
        // Live content keeps a score of 0; only VOD gets a position-based score from
        // calculateScore together with the video length.
        float score = 0;
        if (contentType != RedEventsHit.CONTENT.LIVE) {
            score = RedEventsUtils.calculateScore(playingPosition, systemInfo.getVideoLength());
        }

        // Algo id, selection source, sell mode, license id and user id are read from the
        // ReportStaticData singleton at send time, so each hit reflects their values when the
        // event arrives, not when this object was built.
        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.BEGIN)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(score)
                .setSessionId(sessionId)
                .setPlayingDuration(0)
                .setContentType(contentType)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setSellModel(ReportStaticData.getInstance().getSellMode())
                .setLicenseId(ReportStaticData.getInstance().getCurrentLicenseId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        // The session id returned by dispatch replaces the current one and is what the next hit
        // will carry.
        sessionId = handler.dispatch(hit);
    }

    /**
     * Score and playing duration are set to null rather than 0, and no position is read from the
     * event.
     */
    @Subscribe
    public void beginDrm(BeginDrmEvent event) {
        syncMaterialId();

        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.BEGIN_DRM)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(null)
                .setPlayingDuration(null)
                .setContentType(contentType)
                .setSessionId(sessionId)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setSellModel(ReportStaticData.getInstance().getSellMode())
                .setLicenseId(ReportStaticData.getInstance().getCurrentLicenseId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * Mid-roll start sends both the score at the event's position and the event's playing
     * duration, each converted to whole seconds.
     */
    @Subscribe
    public void beginMidRollBlock(BeginMidRollBlockEvent event) {
        syncMaterialId();

        int playingPosition = toSeconds(event.getPlayingPosition());
        // Duration is truncated to whole seconds the same way as the position.
        int playingDuration = toSeconds(event.getPlayingDuration());
        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;
        float score = 0;
        if (contentType != RedEventsHit.CONTENT.LIVE) {
            score = RedEventsUtils.calculateScore(playingPosition, systemInfo.getVideoLength());
        }

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.BEGIN_MIDROLL)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(score)
                .setPlayingDuration(playingDuration)
                .setContentType(contentType)
                .setSessionId(sessionId)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setSellModel(ReportStaticData.getInstance().getSellMode())
                .setLicenseId(ReportStaticData.getInstance().getCurrentLicenseId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * Unlike the mid-roll start, playing duration is sent as 0 and only the position is read from
     * the event.
     */
    @Subscribe
    public void beginPostRollBlock(BeginPostRollBlockEvent event) {
        syncMaterialId();

        int playingPosition = toSeconds(event.getPlayingPosition());

        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;
        float score = 0;
        if (contentType != RedEventsHit.CONTENT.LIVE) {
            score = RedEventsUtils.calculateScore(playingPosition, systemInfo.getVideoLength());
        }

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.BEGIN_POSTROLL)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(score)
                .setPlayingDuration(0)
                .setContentType(contentType)
                .setSessionId(sessionId)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setSellModel(ReportStaticData.getInstance().getSellMode())
                .setLicenseId(ReportStaticData.getInstance().getCurrentLicenseId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * Like beginDrm, score and duration are null; this builder chain also sets no sell model or
     * license id.
     */
    @Subscribe
    public void beginPreRoll(BeginPreRollBlockEvent event) {
        syncMaterialId();

        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.BEGIN_PREROLL)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(null)
                .setPlayingDuration(null)
                .setContentType(contentType)
                .setSessionId(sessionId)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * Compares the current media id with the one stored in the shared ReportStaticData singleton
     * and lets RedEventsUtils.resolveSessionId decide which sessionId applies. Storing the new id
     * afterwards makes the next call compare against it; storing it first would make the old and
     * new ids always equal.
     */
    public final void syncMaterialId() {
        String newMaterialId = systemInfo.getMediaId().getId();
        String oldMaterialId = ReportStaticData.getInstance().getMaterialId();
        sessionId = RedEventsUtils.resolveSessionId(newMaterialId, oldMaterialId, sessionId);
        ReportStaticData.getInstance().setMaterialId(newMaterialId);
    }

    /**
     * Sends the quality carried by the event, together with the position-based score and the
     * playing duration in seconds.
     */
    @Subscribe
    public void changeQuality(ChangeQualityEvent event) {
        syncMaterialId();

        int playingPosition = toSeconds(event.getPlayingPosition());
        int playingDuration = toSeconds(event.getPlayingDuration());
        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;
        float score = 0;
        if (contentType != RedEventsHit.CONTENT.LIVE) {
            score = RedEventsUtils.calculateScore(playingPosition, systemInfo.getVideoLength());
        }

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.CHANGE_QUALITY)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(score)
                .setPlayingDuration(playingDuration)
                .setContentType(contentType)
                .setSessionId(sessionId)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setSellModel(ReportStaticData.getInstance().getSellMode())
                .setLicenseId(ReportStaticData.getInstance().getCurrentLicenseId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * On completion the VOD score is fixed at 100 rather than computed, and no position is read;
     * live content still sends 0.
     */
    @Subscribe
    public void end(CompleteEvent event) {
        syncMaterialId();

        int playingDuration = toSeconds(event.getPlayingDuration());
        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;
        float score = 0;
        if (contentType != RedEventsHit.CONTENT.LIVE) {
            score = 100;
        }

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.END)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(score)
                .setPlayingDuration(playingDuration)
                .setContentType(contentType)
                .setSessionId(sessionId)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setSellModel(ReportStaticData.getInstance().getSellMode())
                .setLicenseId(ReportStaticData.getInstance().getCurrentLicenseId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * End of a mid-roll block: the same fields as its start, with the score taken from the
     * position the event reports.
     */
    @Subscribe
    public void endMidRollBlock(EndMidRollBlockEvent event) {
        syncMaterialId();

        int playingPosition = toSeconds(event.getPlayingPosition());
        int playingDuration = toSeconds(event.getPlayingDuration());
        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;
        float score = 0;
        if (contentType != RedEventsHit.CONTENT.LIVE) {
            score = RedEventsUtils.calculateScore(playingPosition, systemInfo.getVideoLength());
        }

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.END_MIDROLL)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(score)
                .setPlayingDuration(playingDuration)
                .setContentType(contentType)
                .setSessionId(sessionId)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setSellModel(ReportStaticData.getInstance().getSellMode())
                .setLicenseId(ReportStaticData.getInstance().getCurrentLicenseId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * Sends score and duration like endMidRollBlock; the post-roll start, by contrast, always
     * sends a duration of 0.
     */
    @Subscribe
    public void endPostRollBlock(EndPostRollBlockEvent event) {
        syncMaterialId();

        int playingPosition = toSeconds(event.getPlayingPosition());
        int playingDuration = toSeconds(event.getPlayingDuration());
        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;
        float score = 0;
        if (contentType != RedEventsHit.CONTENT.LIVE) {
            score = RedEventsUtils.calculateScore(playingPosition, systemInfo.getVideoLength());
        }

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.END_POSTROLL)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(score)
                .setPlayingDuration(playingDuration)
                .setContentType(contentType)
                .setSessionId(sessionId)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setSellModel(ReportStaticData.getInstance().getSellMode())
                .setLicenseId(ReportStaticData.getInstance().getCurrentLicenseId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * Subscribes to PauseUIActionEvent; its fields are filled the same way as for seek and stop.
     */
    @Subscribe
    public void pause(PauseUIActionEvent event) {
        syncMaterialId();

        int playingPosition = toSeconds(event.getPlayingPosition());
        int playingDuration = toSeconds(event.getPlayingDuration());
        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;
        float score = 0;
        if (contentType != RedEventsHit.CONTENT.LIVE) {
            score = RedEventsUtils.calculateScore(playingPosition, systemInfo.getVideoLength());
        }

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.PAUSE)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(score)
                .setSessionId(sessionId)
                .setPlayingDuration(playingDuration)
                .setContentType(contentType)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setSellModel(ReportStaticData.getInstance().getSellMode())
                .setLicenseId(ReportStaticData.getInstance().getCurrentLicenseId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * The score uses the position that the SeekStartEvent reports.
     */
    @Subscribe
    public void seek(SeekStartEvent event) {
        syncMaterialId();

        int playingPosition = toSeconds(event.getPlayingPosition());
        int playingDuration = toSeconds(event.getPlayingDuration());
        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;
        float score = 0;
        if (contentType != RedEventsHit.CONTENT.LIVE) {
            score = RedEventsUtils.calculateScore(playingPosition, systemInfo.getVideoLength());
        }

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.SEEK)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(score)
                .setSessionId(sessionId)
                .setPlayingDuration(playingDuration)
                .setContentType(contentType)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setSellModel(ReportStaticData.getInstance().getSellMode())
                .setLicenseId(ReportStaticData.getInstance().getCurrentLicenseId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * Stop sends a position-based score, whereas end sends a fixed 100 for VOD.
     */
    @Subscribe
    public void stop(StopEvent event) {
        syncMaterialId();

        int playingPosition = toSeconds(event.getPlayingPosition());
        int playingDuration = toSeconds(event.getPlayingDuration());
        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;
        float score = 0;
        if (contentType != RedEventsHit.CONTENT.LIVE) {
            score = RedEventsUtils.calculateScore(playingPosition, systemInfo.getVideoLength());
        }

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.STOP)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(score)
                .setSessionId(sessionId)
                .setPlayingDuration(playingDuration)
                .setContentType(contentType)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setSellModel(ReportStaticData.getInstance().getSellMode())
                .setLicenseId(ReportStaticData.getInstance().getCurrentLicenseId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * InitEvent produces a TRY hit. Like beginPreRoll it sends a null score and duration and sets
     * no sell model or license id. Because syncMaterialId runs first, a change of media id is
     * already reflected in the session id this hit carries.
     */
    @Subscribe
    public void tryHit(InitEvent event) {
        syncMaterialId();

        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.TRY)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(null)
                .setPlayingDuration(null)
                .setContentType(contentType)
                .setSessionId(sessionId)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * Runs on every position update, but only some updates produce a cycle hit.
     */
    @Subscribe
    public void updatePosition(UpdatePositionEvent event) {
        // Outside production the interval is always 20 (see
        // RedEventsSystemInfo.getIntervalInSeconds); a production interval of 0 makes the modulo
        // below throw ArithmeticException.
        int interval = systemInfo.getIntervalInSeconds();
        // Playing duration is compared with the interval as received, without toSeconds. With an
        // interval of 20, durations 20 and 40 produce a cycle hit while 45 does not; 0 is excluded
        // explicitly because 0 % 20 is also 0.
        if (event.getPlayingDuration() != 0 && event.getPlayingDuration() % interval == 0) {
            // The CycleEvent is passed straight to sendCycleHit rather than through the event bus.
            CycleEvent cycleEvent = new CycleEvent(event.getPlayingPosition(),
                    event.getPlayingDuration(),
                    event.getQuality(),
                    event.getSource());
            sendCycleHit(cycleEvent);
        }
    }

    /**
     * Logs through the base class, then follows the same steps as the other handlers. Position and
     * duration go into the hit exactly as the CycleEvent holds them, without the toSeconds
     * conversion that the subscribed handlers apply.
     */
    public final void sendCycleHit(CycleEvent event) {
        log(event.getClass(), event.getPlayingPosition());
        syncMaterialId();

        int playingPosition = event.getPlayingPosition();
        int playingDuration = event.getPlayingDuration();
        RedEventsHit.CONTENT contentType = (systemInfo.getMediaId().getCpid() == 0) ? RedEventsHit.CONTENT.LIVE : RedEventsHit.CONTENT.VOD;
        float score = 0;
        if (contentType != RedEventsHit.CONTENT.LIVE) {
            score = RedEventsUtils.calculateScore(playingPosition, systemInfo.getVideoLength());
        }

        RedEventsHit hit = new RedEventsHit.Builder()
                .setEventType(RedEventsHit.EVENT.CYCLE)
                .setAlgoId(ReportStaticData.getInstance().getAlgoId())
                .setSelectionSource(ReportStaticData.getInstance().getSelectionSource())
                .setScore(score)
                .setSessionId(sessionId)
                .setPlayingDuration(playingDuration)
                .setContentType(contentType)
                .setQuality(event.getQuality())
                .setMediaId(systemInfo.getMediaId().getId())
                .setSellModel(ReportStaticData.getInstance().getSellMode())
                .setLicenseId(ReportStaticData.getInstance().getCurrentLicenseId())
                .setUserId(ReportStaticData.getInstance().getUserId())
                .setVideoLength(systemInfo.getVideoLength())
                .setPortal(systemInfo.getPortal())
                .build();
        sessionId = handler.dispatch(hit);
    }

    /**
     * Truncates toward zero: 1500 becomes 1, 999 becomes 0 and -1500 becomes -1.
     */
    public final int toSeconds(int milliseconds) {
        return milliseconds / 1000;
    }
}
