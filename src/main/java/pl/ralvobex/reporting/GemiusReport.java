/*
 * Sets up the Gemius audience SDK once, with logging off and app name and version, then sends goal
 * events to Gemius. Each goal is also logged to Firebase Analytics, using the Gemius event type's
 * name as the Firebase event name.
 */
package pl.ralvobex.reporting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fstyle.library.R;
import com.gemius.sdk.Config;
import com.gemius.sdk.audience.AudienceConfig;
import com.gemius.sdk.audience.AudienceEvent;
import com.gemius.sdk.audience.BaseEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import pl.ralvobex.data.video.Reporting;

public class GemiusReport {

    /**
     * Created on the first getInstance call; a context passed in later calls is ignored.
     */
    public static GemiusReport instance = null;

    public GemiusReport(Context context) {
        Config.setLoggingEnabled(false);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Config.setAppInfo(context.getString(R.string.app_name), packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AudienceConfig.getSingleton().setHitCollectorHost("main.hit.gemius.pl");
        AudienceConfig.getSingleton().setScriptIdentifier("YOUR_GEMIUS_SCRIPT_IDENTIFIER");
    }

    public static GemiusReport getInstance(Context context) {
        if (instance == null) {
            instance = new GemiusReport(context);
        }
        return instance;
    }

    /**
     * The event type comes from the goal prefix; a goal with neither prefix keeps AudienceEvent's
     * default type. The Firebase event carries only "goalname".
     */
    public void audienceExtra(Context context, String goal) {
        AudienceEvent event = new AudienceEvent(context);
        if (goal.startsWith("Interfejs")) {
            event.setEventType(BaseEvent.EventType.PARTIAL_PAGEVIEW);
        }
        if (goal.startsWith("Internal")) {
            event.setEventType(BaseEvent.EventType.ACTION);
        }
        event.addExtraParameter("goalname", goal);
        event.sendEvent();
        ReportUtils.fireBaseEvent(context, event.getEventType().toString(), goal);

    }

    /**
     * "Przeglądanie" is checked last, so "Internal … Przeglądanie" ends as PARTIAL_PAGEVIEW rather
     * than ACTION.
     */
    public void audienceExtra(Context context, String goal, Reporting reporting) {
        AudienceEvent event = new AudienceEvent(context);
        if (goal.startsWith("Internal")) {
            event.setEventType(BaseEvent.EventType.ACTION);
        }
        if (goal.startsWith("Interfejs")) {
            event.setEventType(BaseEvent.EventType.PARTIAL_PAGEVIEW);
        }
        if (goal.contains("Przeglądanie")) {
            event.setEventType(BaseEvent.EventType.PARTIAL_PAGEVIEW);
        }
        event.addExtraParameter("goalname", goal);
        // "Przeglądanie" counts here only as a suffix. For example, "Przeglądanie X" is a partial
        // page view but gets no "Cat". Reporting is read only inside these branches.
        if (goal.contains("Kategoria") || goal.endsWith("Przeglądanie") || goal.contains("VOD")) {
            event.addExtraParameter("Cat", reporting.getGprism().getCategoryPath());
        }
        if (goal.contains("VOD")) {
            event.addExtraParameter("m", reporting.getGprism().getTitle());
        }
        event.sendEvent();

        // The Firebase bundle copies the same keys and values sent to Gemius.
        Bundle bundle = new Bundle();
        bundle.putString("goalname", goal);
        if (goal.contains("Kategoria") || goal.endsWith("Przeglądanie") || goal.contains("VOD")) {
            bundle.putString("Cat", reporting.getGprism().getCategoryPath());
        }
        if (goal.contains("VOD")) {
            bundle.putString("m", reporting.getGprism().getTitle());
        }
        FirebaseAnalytics.getInstance(context).logEvent(event.getEventType().toString(), bundle);
    }
}
