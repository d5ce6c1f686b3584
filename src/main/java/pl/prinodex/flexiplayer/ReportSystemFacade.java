/*
 * Keeps a set of report systems subscribed to the default EventBus and posts report events there
 * only while at least one system is held. Position updates are throttled to one event per whole
 * second of playing duration.
 */
package pl.prinodex.flexiplayer;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import pl.prinodex.flexistats.BaseReportEvent;
import pl.prinodex.flexistats.BaseReportSystem;
import pl.prinodex.flexistats.dto.SOURCE;
import pl.prinodex.flexistats.events.UpdatePositionEvent;

public class ReportSystemFacade {

    /**
     * registerReportSystems replaces this set with the caller's instance, so systems added earlier
     * stay subscribed on the bus but leave the set.
     */
    public Set<BaseReportSystem> reportSystems;

    /**
     * Holds the playingDuration of the previous call in whole seconds, starting at 0.
     */
    public int lastPositionSeconds;

    public ReportSystemFacade() {
        reportSystems = new HashSet<>();
    }

    public void postSimpleEvent(BaseReportEvent baseReportEvent) {
        if (reportSystems.size() == 0) {
            return;
        }
        EventBus.getDefault().post(baseReportEvent);
    }

    public void registerReportSystem(BaseReportSystem reportSystem) {
        if (!reportSystems.contains(reportSystem)) {
            reportSystems.add(reportSystem);
            EventBus.getDefault().register(reportSystem);
        }
    }

    public void registerReportSystems(Set<BaseReportSystem> reportSystems) {
        this.reportSystems = reportSystems;
        for (BaseReportSystem reportSystem : this.reportSystems) {
            EventBus.getDefault().register(reportSystem);
        }
    }

    /**
     * Only empties the set; subscribers stay on the bus, so unregisterAllReportSystems must run
     * first to remove them.
     */
    public void release() {
        if (reportSystems != null) {
            reportSystems.clear();
        }
    }

    public void unregisterAllReportSystems() {
        for (BaseReportSystem reportSystem : reportSystems) {
            EventBus.getDefault().unregister(reportSystem);
        }
    }

    public void unregisterReportSystem(BaseReportSystem reportSystem) {
        if (reportSystems.contains(reportSystem)) {
            reportSystems.remove(reportSystem);
            EventBus.getDefault().unregister(reportSystem);
        }
    }

    public void updatePosition(long position, int playingDuration, String quality) {
        if (reportSystems.size() == 0) {
            return;
        }
        long currentPositionSeconds = (position / 1000);
        int playingDurationSeconds = playingDuration / 1000;
        // Only a change in whole seconds of playing duration posts; position alone never triggers.
        // Example: a call with 5200 after one with 4999 gives 5 against 4 and posts, with position
        // 12345 ms sent as 12; a further call with 5400 gives 5 again and posts nothing.
        if (playingDurationSeconds != lastPositionSeconds) {
            // A null quality is sent as an empty string.
            UpdatePositionEvent updatePositionEvent = new UpdatePositionEvent((int) currentPositionSeconds, playingDurationSeconds, (quality != null ? quality : ""), SOURCE.VIDEO);
            EventBus.getDefault().post(updatePositionEvent);
        }
        lastPositionSeconds = playingDurationSeconds;
    }
}
