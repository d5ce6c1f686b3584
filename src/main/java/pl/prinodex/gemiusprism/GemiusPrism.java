/*
 * Turns player and advert events received through greenrobot EventBus `@Subscribe` methods into
 * Gemius Prism hits sent through a `GemiusPrismClient`. The constructors build that client only
 * when `hasValidConfig()` passes, and every handler first checks `isClientMissing()`, so a bad
 * configuration makes all handlers silent no-ops. Each handler logs the event class with the title
 * and then sends one hit: `addPlaybackAdvertHit` for advert blocks and single adverts,
 * `addPlaybackHit` for everything else. Both kinds of hit take their shared metadata from
 * `systemInfo`. `updatePositionEvent` is the one handler that keeps state: it works out a 90%
 * threshold and uses the `watched90Reported` flag to fire `watched90Percent` a single time.
 */
package pl.prinodex.gemiusprism;

import android.content.Context;

import org.greenrobot.eventbus.Subscribe;

import pl.prinodex.flexistats.BaseReportSystem;
import pl.prinodex.flexistats.BaseReportSystemInfo;
import pl.prinodex.flexistats.ReportStaticData;
import pl.prinodex.flexistats.events.BeginMidRollBlockEvent;
import pl.prinodex.flexistats.events.BeginMidRollEvent;
import pl.prinodex.flexistats.events.BeginPostRollBlockEvent;
import pl.prinodex.flexistats.events.BeginPostRollEvent;
import pl.prinodex.flexistats.events.BeginPreRollBlockEvent;
import pl.prinodex.flexistats.events.BeginPreRollEvent;
import pl.prinodex.flexistats.events.ChangeQualityEvent;
import pl.prinodex.flexistats.events.ChangeVolumeEvent;
import pl.prinodex.flexistats.events.CompleteEvent;
import pl.prinodex.flexistats.events.EndMidRollBlockEvent;
import pl.prinodex.flexistats.events.EndPostRollBlockEvent;
import pl.prinodex.flexistats.events.EndPreRollBlockEvent;
import pl.prinodex.flexistats.events.FirstFramePlayedEvent;
import pl.prinodex.flexistats.events.FirstFrameProperMaterialPlayedEvent;
import pl.prinodex.flexistats.events.InitEvent;
import pl.prinodex.flexistats.events.NextMaterialUIActionEvent;
import pl.prinodex.flexistats.events.PauseUIActionEvent;
import pl.prinodex.flexistats.events.PlayUIActionEvent;
import pl.prinodex.flexistats.events.SeekStartEvent;
import pl.prinodex.flexistats.events.SeekTimeOffsetEvent;
import pl.prinodex.flexistats.events.StopEvent;
import pl.prinodex.flexistats.events.UpdatePositionEvent;
import pl.prinodex.flexistats.events.Watched90PercentEvent;
import pl.prinodex.gemiusprismclient.GemiusPrismAppAgent;
import pl.prinodex.gemiusprismclient.GemiusPrismClient;

public class GemiusPrism extends BaseReportSystem {

    /**
     * Starts false and is set to true by `updatePositionEvent` just before the 90% hit goes out,
     * so later position updates skip the report. `watched90Percent` itself neither reads nor sets
     * it.
     */
    public boolean watched90Reported;
    /**
     * Stays null when the configuration is invalid; every handler tests it through
     * `isClientMissing()` before sending a hit.
     */
    public GemiusPrismClient client;
    /**
     * Holds the same object given to the superclass, cast to the subclass so that its category
     * path, client and platform getters can be used. Passing any other `BaseReportSystemInfo`
     * subtype makes the cast throw `ClassCastException`.
     */
    public GemiusPrismSystemInfo systemInfo;

    /**
     * Builds the client with no app agent (null). The field must be assigned before
     * `hasValidConfig()` runs, because that check reads the field; the other order would always
     * see null and never create a client. Only the first entry of the account list is passed to
     * the client, while the handlers later pass the whole list with each hit.
     */
    public GemiusPrism(Context context, BaseReportSystemInfo systemInfo) {
        super(systemInfo);
        this.systemInfo = (GemiusPrismSystemInfo) systemInfo;
        if (hasValidConfig()) {
            client = new GemiusPrismClient(context, systemInfo.getService(), (String) systemInfo.getAccounts().get(0),
                    ReportStaticData.getInstance().getAppVersionName(), null, systemInfo.getUserAgent());
            client.setHttpClient();
            client.setClient(this.systemInfo.getClient());
            client.setPlatform(this.systemInfo.getPlatform());
        }
    }

    /**
     * Same setup as the other constructor, except that the given `GemiusPrismAppAgent` is passed
     * to the client in place of null.
     */
    public GemiusPrism(Context context, GemiusPrismAppAgent agent, BaseReportSystemInfo systemInfo) {
        super(systemInfo);
        this.systemInfo = (GemiusPrismSystemInfo) systemInfo;
        if (hasValidConfig()) {
            client = new GemiusPrismClient(context, systemInfo.getService(), (String) systemInfo.getAccounts().get(0),
                ReportStaticData.getInstance().getAppVersionName(), agent, systemInfo.getUserAgent());
            client.setHttpClient();
            client.setClient(this.systemInfo.getClient());
            client.setPlatform(this.systemInfo.getPlatform());
        }
    }

    public final boolean isClientMissing() {
        return client == null;
    }

    /**
     * Requires a non-empty service and a non-empty account list. The account check is what keeps
     * `getAccounts().get(0)` in the constructors from throwing. For example, an empty account list
     * returns false, so no client is built and every event is ignored.
     */
    public final boolean hasValidConfig() {
        return systemInfo != null
                && systemInfo.getService() != null && !systemInfo.getService().isEmpty()
                && systemInfo.getAccounts() != null && !systemInfo.getAccounts().isEmpty();
    }

    /**
     * The block start and block end handlers pass the block size from the event and the fixed
     * value -666 in the slot where the single-advert handlers pass `event.getInBlock()`.
     */
    @Subscribe
    public void beginMidRollBlock(BeginMidRollBlockEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        // Argument order: hit name, category path, title, category path again, quality (null
        // here), distributor, video length, block size, position in block, a null, `0L`, accounts
        // and service.
        client.addPlaybackAdvertHit("Odtwarzanie/MidRoll_StartBloku", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), event.getBlockSize(), -666, null, 0L, systemInfo.getAccounts(),
                systemInfo.getService());
    }

    @Subscribe
    public void beginPostRollBlock(BeginPostRollBlockEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackAdvertHit("Odtwarzanie/PostRoll_StartBloku", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), event.getBlockSize(), -666, null, 0L, systemInfo.getAccounts(),
                systemInfo.getService());
    }

    /**
     * A single pre-roll advert, so the event's own position within the block is sent instead of
     * -666.
     */
    @Subscribe
    public void beginPreRoll(BeginPreRollEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackAdvertHit("Odtwarzanie/PreRoll", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), event.getBlockSize(), event.getInBlock(), null, 0L, systemInfo.getAccounts(),
                systemInfo.getService());
    }

    @Subscribe
    public void beginPreRollBlock(BeginPreRollBlockEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackAdvertHit("Odtwarzanie/PreRoll_StartBloku", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), event.getBlockSize(), -666, null, 0L, systemInfo.getAccounts(),
                systemInfo.getService());
    }

    /**
     * Unlike most playback hits, this one fills the quality slot from the event rather than
     * leaving it null.
     */
    @Subscribe
    public void changeQuality(ChangeQualityEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/Zmiana_Jakości", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), event.getQuality(),
                systemInfo.getDistributor(), systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(),
                systemInfo.getService());
    }

    /**
     * Fires on the first frame of any material, adverts included. `playingMainMaterial` covers the
     * first frame of the main material only.
     */
    @Subscribe
    public void contact(FirstFramePlayedEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/Kontakt_Gemius_Stream", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(), systemInfo.getService());
    }

    @Subscribe
    public void endMidRollBlock(EndMidRollBlockEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackAdvertHit("Odtwarzanie/MidRoll_KoniecBloku", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), event.getBlockSize(), -666, null, 0L, systemInfo.getAccounts(),
                systemInfo.getService());
    }

    @Subscribe
    public void endPostRollBlock(EndPostRollBlockEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackAdvertHit("Odtwarzanie/PostRoll_KoniecBloku", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), event.getBlockSize(), -666, null, 0L, systemInfo.getAccounts(),
                systemInfo.getService());
    }

    @Subscribe
    public void endPreRollBlock(EndPreRollBlockEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackAdvertHit("Odtwarzanie/PreRoll_KoniecBloku", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), event.getBlockSize(), -666, null, 0L, systemInfo.getAccounts(),
                systemInfo.getService());
    }

    /**
     * Marks the start of a new material; it sends the same metadata as the other plain playback
     * hits, with null quality.
     */
    @Subscribe
    public void init(InitEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/Nowy_Materiał", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(), systemInfo.getService());
    }

    @Subscribe
    public void nextMaterialEvent(NextMaterialUIActionEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/Następny_Materiał", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(), systemInfo.getService());
    }

    @Subscribe
    public void pause(PauseUIActionEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/Pauza", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(), systemInfo.getService());
    }

    @Subscribe
    public void playingEndMaterial(CompleteEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/Koniec_Materiału", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(), systemInfo.getService());
    }

    /**
     * Like `changeQuality`, this handler passes the event's quality into the hit; the other plain
     * playback hits pass null.
     */
    @Subscribe
    public void playingMainMaterial(FirstFrameProperMaterialPlayedEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/Start_Materiału_Głównego", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), event.getQuality(),
                systemInfo.getDistributor(), systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(),
                systemInfo.getService());
    }

    /**
     * A single mid-roll advert, so it passes `event.getInBlock()` where the block-level handlers
     * pass -666.
     */
    @Subscribe
    public void playingMidroll(BeginMidRollEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackAdvertHit("Odtwarzanie/MidRoll", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), event.getBlockSize(), event.getInBlock(), null, 0L, systemInfo.getAccounts(),
                systemInfo.getService());
    }

    /**
     * A single post-roll advert, handled the same way as `playingMidroll`.
     */
    @Subscribe
    public void playingPostRoll(BeginPostRollEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackAdvertHit("Odtwarzanie/PostRoll", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), event.getBlockSize(), event.getInBlock(), null, 0L, systemInfo.getAccounts(),
                systemInfo.getService());
    }

    @Subscribe
    public void playingStop(StopEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/Stop", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(), systemInfo.getService());
    }

    @Subscribe
    public void seek(SeekStartEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/Przewijanie", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(), systemInfo.getService());
    }

    /**
     * The hit name gets the event's offset appended through string concatenation, so an offset of
     * 30 produces "Odtwarzanie/Przewijanie/30". Each distinct offset therefore becomes its own hit
     * name.
     */
    @Subscribe
    public void seekOffset(SeekTimeOffsetEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/Przewijanie/" + event.getTimeshiftOffset(), systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(), systemInfo.getService());
    }

    @Subscribe
    public void start(PlayUIActionEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/Start", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(), systemInfo.getService());
    }

    // Reports the 90% mark once, only for materials with cpid 1.
    @Subscribe
    public void updatePositionEvent(UpdatePositionEvent event) {
        if (isClientMissing()) return;
        // Computed in double arithmetic, in whatever unit `getVideoLength()` uses. For a length of
        // 600 the threshold is 540.0, so position 539 does not trigger the report and 540 does.
        double ninetyPercentVideoLength = systemInfo.getVideoLength() / 100d * 90d;
        // Nothing is logged here, so the frequent position updates do not flood the log. Only the
        // hit that is eventually sent gets logged.
        if (!watched90Reported && event.getPlayingPosition() >= ninetyPercentVideoLength) {
            // When cpid is not 1 the flag stays false. Every later update past the threshold then
            // repeats this check without reporting.
            if (systemInfo.getMediaId().getCpid() == 1) {
                // The flag is set before the hit is sent, so even a report that fails inside the
                // client is not retried on later updates.
                watched90Reported = true;
                // A direct method call rather than a bus post. Only this instance's
                // `watched90Percent` runs, and other subscribers to `Watched90PercentEvent` do not
                // receive this event. The position, duration, quality and source are copied from
                // the update event.
                this.watched90Percent(new Watched90PercentEvent(event.getPlayingPosition(), event.getPlayingDuration(),
                        event.getQuality(), event.getSource()));
            }
        }
    }

    @Subscribe
    public void volumeChange(ChangeVolumeEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/Zmiana_Głośności", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(), systemInfo.getService());
    }

    /**
     * Also reachable when a `Watched90PercentEvent` is posted on the bus. That path bypasses both
     * `watched90Reported` and the cpid check, so each posted event sends a hit.
     */
    @Subscribe
    public void watched90Percent(Watched90PercentEvent event) {
        if (isClientMissing()) return;
        log(event.getClass(), systemInfo.getTitle());
        client.addPlaybackHit("Odtwarzanie/90_Procent", systemInfo.getCategoryPath(),
                systemInfo.getTitle(), systemInfo.getCategoryPath(), null, systemInfo.getDistributor(),
                systemInfo.getVideoLength(), 0L, systemInfo.getAccounts(), systemInfo.getService());
    }

}
