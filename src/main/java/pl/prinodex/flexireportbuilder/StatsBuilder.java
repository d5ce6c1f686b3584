/*
 * Builds report-system instances for one PlaybackItem by copying fields from its reporting
 * sections into a system-info object and passing that object to the matching report system's
 * constructor. Each builder returns null when its own section is absent. It also returns null when
 * any field access or constructor throws, because the whole body sits inside a catch that prints
 * the stack trace. Callers therefore get null rather than an exception for a null item or missing
 * reporting data, and must null-check each result.
 */
package pl.prinodex.flexireportbuilder;

import android.content.Context;

import pl.prinodex.flexidataadapter.media.PlaybackItem;
import pl.prinodex.flexistats.BaseReportSystem;
import pl.prinodex.flexistats.dto.MediaId;
import pl.prinodex.gemiusaudience.GemiusAudience;
import pl.prinodex.gemiusaudience.GemiusAudienceSystemInfo;
import pl.prinodex.gemiusprism.GemiusPrism;
import pl.prinodex.gemiusprism.GemiusPrismSystemInfo;
import pl.prinodex.gemiusprismclient.GemiusPrismAppAgent;
import pl.prinodex.gemiusstream.GemiusStream;
import pl.prinodex.gemiusstream.GemiusStreamSystemInfo;
import pl.prinodex.redevents.RedEvents;
import pl.prinodex.redevents.RedEventsSystemInfo;

public class StatsBuilder {

    /**
     * Parses the gaStream typology string as an integer and returns 0 when the item, its sections
     * or the typology is null, or when the text is not a number; for example "12" gives 12 and
     * "12a" gives 0.
     */
    public static int parseTypology(PlaybackItem playbackItem) {
        try {
            return Integer.parseInt(playbackItem.reporting.gaStream.typology);
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Needs both the gaStream section and the redevents section, because the media id is read from
     * redevents; if redevents or its mediaId is null, the resulting exception makes this method
     * return null. Client and platform are passed through unchanged.
     */
    public static BaseReportSystem createGemiusAudience(PlaybackItem playbackItem, Context context, String userAgent, String client, String platform) {
        try {
            if (playbackItem.reporting.gaStream == null) {
                return null;
            }
            MediaId mediaId = new MediaId();
            mediaId.setId(playbackItem.reporting.redevents.mediaId.id);
            mediaId.setCpid(playbackItem.reporting.redevents.mediaId.cpid);

            GemiusAudienceSystemInfo report = new GemiusAudienceSystemInfo();
            report.setUserAgent(userAgent);
            report.setTitle(playbackItem.reporting.gaStream.title);
            report.setDistributor(playbackItem.reporting.gaStream.distributor);
            report.setPremiereDate(playbackItem.reporting.gaStream.premiereDate);
            // Typology goes through parseTypology, so a malformed value becomes 0 instead of
            // aborting the whole report.
            report.setTypology(parseTypology(playbackItem));
            report.setMediaId(mediaId);
            report.setVideoLength(playbackItem.reporting.gaStream.duration);
            report.setCategoryPath(playbackItem.reporting.gaStream.categoryPath);
            report.setFunctionalCategory(playbackItem.reporting.gaStream.functionalCategory);
            report.setSeries(playbackItem.reporting.gaStream.series);
            report.setService(playbackItem.reporting.gaStream.service);
            report.setMediaType(playbackItem.reporting.gaStream.mediaType);
            report.setPartner(playbackItem.reporting.gaStream.partner);
            report.setAccounts(playbackItem.reporting.gaStream.accounts);
            report.setClient(client);
            report.setPlatform(platform);
            // Constructed only after every field has been copied, so an exception above means no
            // system is created and the method returns null.
            return new GemiusAudience(context, report);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks only that gPrism is present, but the media id comes from the gStream section, so a
     * missing gStream also yields null. The overload further down builds the same info and differs
     * only in passing an app agent to the constructor.
     */
    public static BaseReportSystem createGemiusPrism(PlaybackItem playbackItem, Context context, String userAgent, String client, String platform) {
        try {
            if (playbackItem.reporting.gPrism == null) {
                return null;
            }
            MediaId mediaId = new MediaId();
            mediaId.setId(playbackItem.reporting.gStream.mediaId.id);
            mediaId.setCpid(playbackItem.reporting.gStream.mediaId.cpid);

            GemiusPrismSystemInfo report = new GemiusPrismSystemInfo();
            report.setCategoryPath(playbackItem.reporting.gPrism.categoryPath);
            report.setDistributor(playbackItem.reporting.gPrism.distributor);
            report.setAccounts(playbackItem.reporting.gPrism.accounts);
            report.setService(playbackItem.reporting.gPrism.service);
            report.setMediaType(playbackItem.reporting.gPrism.mediaType);
            report.setVideoLength(playbackItem.reporting.gPrism.duration);
            report.setTitle(playbackItem.reporting.gPrism.title);
            report.setMediaId(mediaId);
            report.setUserAgent(userAgent);
            report.setClient(client);
            report.setPlatform(platform);
            return new GemiusPrism(context, report);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes group and player where the other builders take client and platform; every other value,
     * including the media id, comes from the gStream section.
     */
    public static BaseReportSystem createGemiusStream(PlaybackItem playbackItem, Context context, String userAgent, String group, String player) {
        try {
            if (playbackItem.reporting.gStream == null) {
                return null;
            }
            // A new MediaId is built on each call, so two systems built from the same item never
            // share one instance.
            MediaId mediaId = new MediaId();
            mediaId.setId(playbackItem.reporting.gStream.mediaId.id);
            mediaId.setCpid(playbackItem.reporting.gStream.mediaId.cpid);

            GemiusStreamSystemInfo report = new GemiusStreamSystemInfo();
            report.setService(playbackItem.reporting.gStream.service);
            report.setVideoLength(playbackItem.reporting.gStream.duration);
            report.setUserAgent(userAgent);
            report.setMediaId(mediaId);
            report.setTitle(playbackItem.reporting.gStream.title);
            report.setKeyCategory(playbackItem.reporting.gStream.keyCategory);
            report.setCategories(playbackItem.reporting.gStream.categories);
            report.setAdditionalVector(playbackItem.reporting.gStream.additionalVector);
            report.setDistributor(playbackItem.reporting.gStream.distributor);
            report.setMediaType(playbackItem.reporting.gStream.mediaType);
            report.setAccounts(playbackItem.reporting.gStream.accounts);
            report.setGroup(group);
            report.setPlayer(player);
            return new GemiusStream(context, report);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs no Context, unlike the other builders. The interval in seconds, service, duration and
     * media id all come from the redevents section, while the user agent, extra user-agent info,
     * portal and production flag come from the caller.
     */
    public static BaseReportSystem createRedevents(PlaybackItem playbackItem, String userAgent, String portal, boolean isProduction, String uaAdditionalInfo) {
        try {
            if (playbackItem.reporting.redevents == null) {
                return null;
            }

            RedEventsSystemInfo report = new RedEventsSystemInfo();
            MediaId mediaId = new MediaId();
            mediaId.setId(playbackItem.reporting.redevents.mediaId.id);
            mediaId.setCpid(playbackItem.reporting.redevents.mediaId.cpid);

            report.setMediaId(mediaId);
            report.setIntervalInSeconds(playbackItem.reporting.redevents.interval);
            report.setService(playbackItem.reporting.redevents.service);
            report.setVideoLength(playbackItem.reporting.redevents.duration);
            report.setUserAgent(userAgent);
            report.setUaAdditionalInfo(uaAdditionalInfo);
            report.setProduction(isProduction);
            report.setPortal(portal);
            return new RedEvents(report);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same field mapping as the earlier prism builder, including the media id taken from
     * gStream, and also passes the given app agent to the prism constructor.
     */
    public static BaseReportSystem createGemiusPrism(PlaybackItem playbackItem, Context context, GemiusPrismAppAgent appAgent, String userAgent, String client, String platform) {
        try {
            if (playbackItem.reporting.gPrism == null) {
                return null;
            }
            MediaId mediaId = new MediaId();
            mediaId.setId(playbackItem.reporting.gStream.mediaId.id);
            mediaId.setCpid(playbackItem.reporting.gStream.mediaId.cpid);

            GemiusPrismSystemInfo report = new GemiusPrismSystemInfo();
            report.setCategoryPath(playbackItem.reporting.gPrism.categoryPath);
            report.setDistributor(playbackItem.reporting.gPrism.distributor);
            report.setAccounts(playbackItem.reporting.gPrism.accounts);
            report.setService(playbackItem.reporting.gPrism.service);
            report.setMediaType(playbackItem.reporting.gPrism.mediaType);
            report.setVideoLength(playbackItem.reporting.gPrism.duration);
            report.setTitle(playbackItem.reporting.gPrism.title);
            report.setMediaId(mediaId);
            report.setUserAgent(userAgent);
            report.setClient(client);
            report.setPlatform(platform);
            return new GemiusPrism(context, appAgent, report);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
