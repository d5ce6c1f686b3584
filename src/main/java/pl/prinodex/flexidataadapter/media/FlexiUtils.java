/*
 * Turns a PlaybackItem into what the player needs: subtitles, overlay ads, video info, a DRM
 * choice and an ordered list of content and advert sources. prepareAdsAndPlayer requests overlay,
 * video and swirly adverts through AdvertDownloader, while prepareOverlays and prepareSources take
 * advert lists from the caller. prepareSources narrows the media sources to one DRM kind, turns
 * them into tracks and interleaves content segments with preroll, midroll and postroll adverts,
 * building each source with the callbacks registered through addCallback. The setters must run
 * before prepareSources, which reads widevineSupported, filterMismatchedQualities and
 * defaultQuality; release nulls the shared state.
 */
package pl.prinodex.flexidataadapter.media;

import android.os.Build;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import pl.prinodex.flexidata.VideoInfo;
import pl.prinodex.flexidata.drmcallbacks.GenericDrmCallback;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.quality.Track;
import pl.prinodex.flexidata.sources.Ad;
import pl.prinodex.flexidata.sources.AdSourceMidroll;
import pl.prinodex.flexidata.sources.AdSourcePostroll;
import pl.prinodex.flexidata.sources.AdSourcePreroll;
import pl.prinodex.flexidata.sources.AdSwirlySource;
import pl.prinodex.flexidata.sources.PseudoDrmData;
import pl.prinodex.flexidata.sources.Source;
import pl.prinodex.flexidata.sources.SwirlyAd;
import pl.prinodex.flexidata.sources.VideoAd;
import pl.prinodex.flexidata.sources.VideoSource;
import pl.prinodex.flexidata.sources.VideoSourcePlain;
import pl.prinodex.flexidata.sources.VideoSourceProtected;
import pl.prinodex.flexidata.sources.VideoSourcePseudo;
import pl.prinodex.flexidata.sources.VideoSourcePseudoPlusProtected;
import pl.prinodex.flexidataadapter.media.adverts.AdvertDownloader;
import pl.prinodex.flexidataadapter.media.adverts.AdvertHolder;

public class FlexiUtils {

    /**
     * resolveDrm never returns PSEUDO_IRDETO; toTracks skips it and createSource returns null for
     * it.
     */
    public enum DRM {
        PSEUDO, PSEUDO_IRDETO, PSEUDO_WIDEVINE, WIDEVINE, PLAIN
    }

    /**
     * Supplies durations, titles, subtitles and media sources to every prepare method; it is null
     * after release.
     */
    public PlaybackItem playbackItem;

    /**
     * When true, prepareSources keeps only the media sources of the most common DRM kind before
     * building tracks.
     */
    public boolean filterMismatchedQualities = true;
    public Ad.GoToAd gotoAdListener;
    public View.OnClickListener removeAdsListener;
    /**
     * Looked up by createSource. PSEUDO_WIDEVINE sources take both the PSEUDO and the WIDEVINE
     * entries, and a missing key passes null to the source.
     */
    public Map<DRM, GenericDrmCallback> drmCallbacks = new HashMap<>();

    /**
     * Used by prepareSources through filterMediaSources, where false stops WIDEVINE from being
     * chosen as the primary kind; containsSupportedSource takes its own flag instead.
     */
    public boolean widevineSupported = true;
    /**
     * Compared case-insensitively with each media source's quality in prepareSources to pick the
     * DRM kind.
     */
    public String defaultQuality;

    public FlexiUtils(PlaybackItem playbackItem) {
        this.playbackItem = playbackItem;
    }

    public void addCallback(GenericDrmCallback callback, DRM key){
        drmCallbacks.put(key, callback);
    }

    public void setGotoAdListener(Ad.GoToAd gotoAdListener) {
        this.gotoAdListener = gotoAdListener;
    }

    public void setRemoveAdsListener(View.OnClickListener removeAdsListener) {
        this.removeAdsListener = removeAdsListener;
    }

    /**
     * True at the first source that has no DRM types, or that lists exactly "widevine" when the
     * flag allows it; an empty list gives false.
     */
    public boolean containsSupportedSource(List<MediaSource> sources, boolean widevineSupported) {
        for (MediaSource source : sources) {
            if (source.drmTypes.isEmpty() || (widevineSupported && source.drmTypes.contains("widevine"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no ads section, the callback gets three nulls at once and nothing is requested.
     * Otherwise one request string per advert type is built from the content duration, the ads
     * section and config. All three go to a single getAdverts call that reports through the same
     * callback.
     */
    public void prepareAdsAndPlayer(AdvertDownloader.Config config, AdvertDownloader.AdvertListener callback) {
        if (playbackItem.ads == null) {
            callback.onFinished(null, null, null);
            return;
        }

        AdvertDownloader adDownloader = new AdvertDownloader();
        String overlayRequest = AdvertDownloader.prepareRequestString(this.playbackItem.mediaItem.playback.duration,
                playbackItem.ads, PlaybackItem.Ads.ADTYPE.OVERLAY, config);
        String videoRequest = AdvertDownloader.prepareRequestString(this.playbackItem.mediaItem.playback.duration,
                playbackItem.ads, PlaybackItem.Ads.ADTYPE.VIDEO, config);
        String swirlyRequest = AdvertDownloader.prepareRequestString(this.playbackItem.mediaItem.playback.duration,
                playbackItem.ads, PlaybackItem.Ads.ADTYPE.SWIRLY, config);
        adDownloader.getAdverts(Arrays.asList(
                new AdvertHolder(PlaybackItem.Ads.ADTYPE.OVERLAY, overlayRequest),
                new AdvertHolder(PlaybackItem.Ads.ADTYPE.VIDEO, videoRequest),
                new AdvertHolder(PlaybackItem.Ads.ADTYPE.SWIRLY, swirlyRequest)
        ), config, callback);


    }

    /**
     * Returns null, not an empty list, when display info has no subtitles; the entries themselves
     * come from getSubtitlesData. Entries without a format are dropped. For a repeated name, a
     * later entry replaces the kept one only while the kept one is SRT, and a kept STL is never
     * replaced, so "en" SRT followed by "en" STL yields the STL entry. The output order follows
     * the HashMap, not the input.
     */
    public List<Subtitle> prepareSubtitles() {
        List<Subtitle> subtitles = playbackItem.mediaItem.displayInfo.subtitles;
        if (subtitles == null || subtitles.isEmpty()) {
            return null;
        } else {
            Map<String, Subtitle> subtitleMap = new HashMap<>();
            for (Subtitle subtitle : playbackItem.getSubtitlesData()) {
                if (subtitle.getFormatString() == null) {
                    continue;
                }
                Subtitle infoSubtitle = new Subtitle();
                infoSubtitle.isDefault = subtitle.isDefault;
                infoSubtitle.setFormat(subtitle.getFormatString());
                infoSubtitle.name = subtitle.name;
                infoSubtitle.src = subtitle.src;
                if (subtitleMap.containsKey(subtitle.name)) {
                    Subtitle.SubtitlesFormat format = subtitleMap.get(subtitle.name).format;
                    if (format == Subtitle.SubtitlesFormat.STL) {
                        continue;
                    }
                    if (format == Subtitle.SubtitlesFormat.SRT) {
                        subtitleMap.put(subtitle.name, subtitle);
                    }

                } else {
                    subtitleMap.put(subtitle.name, subtitle);
                }
            }
            return new ArrayList<>(subtitleMap.values());
        }
    }

    /**
     * Null or empty input gives null. The first overlay starts at its own pre time window. Each
     * later one starts at the previous advert's pre window plus its own post window. For example,
     * pre windows 60 and 200 with post windows 0 and 30 give positions 60 and 90.
     */
    public List<Ad> prepareOverlays(List<Advert> adverts) {
        if (adverts == null || adverts.isEmpty()) {
            return null;
        } else {
            List<Ad> ads = new ArrayList<>();
            for (int i = 0; i < adverts.size(); i++) {
                int position;
                if (i == 0) {
                    position = adverts.get(i).mPretimewindow;
                } else {
                    position = adverts.get(i - 1).mPretimewindow + adverts.get(i).mPosttimewindow;
                }
                ads.add(new Ad(adverts.get(i).mSrc, position, adverts.get(i).mDuration,
                        adverts.get(i).mOnEmitted, adverts.get(i).mOnClicked, adverts.get(i).mUrl,
                        adverts.get(i).mWidth, adverts.get(i).mHeight));
            }
            return ads;
        }
    }

    /**
     * Reads playback and display info directly, so mediaItem, playback and displayInfo must be
     * set.
     */
    public VideoInfo createVideoInfo() {
        VideoInfo info = new VideoInfo();
        info.setDuration(playbackItem.mediaItem.playback.duration);
        info.setAgeRestriction(playbackItem.mediaItem.displayInfo.ageGroup);
        info.setTitle(playbackItem.mediaItem.displayInfo.title);
        info.setMediaType(playbackItem.mediaItem.playback.mediaType);
        return info;
    }

    /**
     * Without manual adverts, the list is the swirly, if one exists, followed by one content
     * source that starts at position. With adverts, each mBlock decides the entry: 0 is a preroll,
     * 1 a postroll and 2 a midroll, and other values are skipped. Content segments are placed
     * according to the advert that follows, and a trailing segment may be added after a final
     * advert.
     */
    public List<Source> prepareSources(int position, List<Advert> manualAdverts, Advert livePlayerAd) {
        List<Source> sources = new ArrayList<>();
        // Content duration in seconds; durationInMillis holds the same value in milliseconds, e.g.
        // 600 gives 600000.
        final int fileDuration = this.playbackItem.mediaItem.playback.duration;
        final int durationInMillis = fileDuration * 1000;
        PlaybackItem.MediaItem.Playback playback = this.playbackItem.mediaItem.playback;

        List<MediaSource> mediaSources;

        if (filterMismatchedQualities) {
            mediaSources = filterMediaSources(playback.mediaSources, widevineSupported);
        } else {
            mediaSources = playback.mediaSources;
        }

        List<Track> tracks = toTracks(mediaSources);
        // At least one media source must remain after filtering. The DRM kind comes from the first
        // source, unless some source matches defaultQuality, in which case the last matching
        // source decides.
        DRM drm = resolveDrm(mediaSources.get(0));


        for (MediaSource mediaSource : mediaSources) {
            if (mediaSource.quality.equalsIgnoreCase(defaultQuality)) {
                drm = resolveDrm(mediaSource);
            }
        }


        // Built even when livePlayerAd is null. addSwirlyIfPresent then skips it, and it adds a
        // real swirly only once, however many branches call it.
        AdSwirlySource swirly = new AdSwirlySource(this.createSwirly(livePlayerAd));
        if (manualAdverts == null || manualAdverts.isEmpty()) {
            final Source mainSource = createSource(drm, position, 0, tracks);
            addSwirlyIfPresent(sources, swirly);
            sources.add(mainSource);
            return sources;
        } else {
            int percent = 0;
            for (int i = 0; i < manualAdverts.size(); i++) {
                Advert ad;
                switch (manualAdverts.get(i).mBlock) {
                    case 0:
                        ad = manualAdverts.get(i);
                        // time holds the first source's URL, which becomes the preroll track;
                        // mSources must not be empty.
                        String time = manualAdverts.get(i).mSources.get(0).mUrl;
                        final long adDuration = (manualAdverts.get(i).mDuration * 1000L);
                        VideoAd videoAd = new VideoAd(
                                ad.mUrl,
                                ad.mOnEmitted,
                                ad.mOnClicked,
                                progressHitMap(ad.mProgressHits),
                                removeAdsListener,
                                gotoAdListener
                        );
                        sources.add(new AdSourcePreroll(new Track(time, new Quality("320p")), adDuration, videoAd));
                        // The content after a preroll depends on the next advert. A midroll bounds
                        // it from position to the midroll's offset, e.g. offset 50 of 600 s ends
                        // at 300000 ms. A postroll, or no next advert, makes it span 0 to the full
                        // duration. Another preroll adds no content here.
                        if (i + 1 < manualAdverts.size()) {
                            if (manualAdverts.get(i + 1).mBlock == 2) {
                                addSwirlyIfPresent(sources, swirly);
                                sources.add(
                                        createSource(drm, position, percentOf(manualAdverts.get(i + 1).mOffset, durationInMillis), tracks)
                                );
                            } else if (manualAdverts.get(i + 1).mBlock == 1) {
                                addSwirlyIfPresent(sources, swirly);
                                sources.add(
                                        createSource(drm, 0, durationInMillis, tracks)
                                );
                            }
                        } else {
                            addSwirlyIfPresent(sources, swirly);
                            sources.add(createSource(drm, 0, durationInMillis, tracks));
                        }
                        break;
                    // A postroll adds no content segment of its own.
                    case 1:
                        ad = manualAdverts.get(i);
                        VideoAd videoAd1 = new VideoAd(
                                ad.mUrl,
                                ad.mOnEmitted,
                                ad.mOnClicked,
                                progressHitMap(ad.mProgressHits),
                                removeAdsListener,
                                gotoAdListener
                        );
                        AdSourcePostroll ad1 = new AdSourcePostroll(
                                new Track(manualAdverts.get(i).mSources.get(0).mUrl, new Quality("320p")),
                                manualAdverts.get(i).mDuration * 1000L,
                                videoAd1);
                        sources.add(ad1);
                        break;
                    case 2:
                        if (percent != manualAdverts.get(i).mOffset) {
                            percent = manualAdverts.get(i).mOffset;
                        }
                        Advert ad2 = manualAdverts.get(i);
                        VideoAd videoAd2 = new VideoAd(
                                ad2.mUrl,
                                ad2.mOnEmitted,
                                ad2.mOnClicked,
                                progressHitMap(ad2.mProgressHits),
                                removeAdsListener,
                                gotoAdListener
                        );
                        AdSourceMidroll adSourceMidroll = new AdSourceMidroll(
                                new Track(
                                        manualAdverts.get(i).mSources.get(0).mUrl,
                                        new Quality("320p")
                                ),
                                manualAdverts.get(i).mDuration * 1000L,//mozliwe ze trzeba bedzie przeliczyc procenty na milisekundy
                                videoAd2
                        );
                        sources.add(adSourceMidroll);
                        if (i + 1 < manualAdverts.size()) {
                            // Midrolls that share an offset play back to back, so a content
                            // segment is added only when the next offset differs. A next advert
                            // that is not a midroll leaves the end at 0.
                            if (manualAdverts.get(i).mOffset != manualAdverts.get(i + 1).mOffset) {
                                // Truncates to whole seconds before scaling, unlike percentOf:
                                // offset 33 of 601 s gives 198 s, so 198000 ms rather than 198330.
                                int startMs = (int) (percent / 100f * fileDuration) * 1000;//% to ms
                                int endTimeMs = percentOf(manualAdverts.get(i + 1).mOffset, durationInMillis);
                                if (manualAdverts.get(i + 1).mBlock != 2) {
                                    endTimeMs = 0;
                                }
                                sources.add(
                                        createSource(drm, startMs, endTimeMs, tracks)
                                );
                            }
                        }
                        break;
                }
            }

            // When the list ends in an advert other than a postroll, a content segment is appended
            // that runs from an offset to an end of 0. The offset is read from manualAdverts at
            // the index equal to the number of isAd sources minus one. For example, midrolls at 25
            // and 75 of 600 s give midroll, content, midroll; if only the two midrolls report
            // isAd, offset 75 is used and the tail starts at 450000 ms.
            if (!sources.get(sources.size() - 1).isAd() ||
                    sources.get(sources.size() - 1) instanceof AdSourcePostroll) {
            } else {
                int midrollsCount = 0;
                for (Source s : sources) {
                    if (s.isAd()) {
                        midrollsCount += 1;
                    }
                }
                int startMs = (int) (manualAdverts.get(midrollsCount - 1).mOffset / 100f * fileDuration) * 1000;//% to ms
                sources.add(createSource(drm, startMs, 0, tracks));
            }
            return sources;
        }
    }

    public PlaybackItem getPlaybackItem() {
        return playbackItem;
    }

    /**
     * A null advert gives a null SwirlyAd, which addSwirlyIfPresent treats as no swirly.
     */
    public final SwirlyAd createSwirly(Advert advert) {
        if (advert != null) {
            return new SwirlyAd(advert.mSrc, advert.mOffset, advert.mDuration,
                    advert.mOnEmitted, advert.mOnClicked, advert.mUrl);
        } else {
            return null;
        }
    }

    public void setDefaultQuality(String defaultQuality) {
        this.defaultQuality = defaultQuality;
    }

    public void setWidevineSupported(boolean widevineSupported) {
        this.widevineSupported = widevineSupported;
    }

    /**
     * Clears and nulls the callback map, the item and the listeners; any later prepare or
     * createSource call on this object would hit these nulls.
     */
    public void release() {
        drmCallbacks.clear();
        drmCallbacks = null;
        playbackItem = null;
        removeAdsListener = null;
        gotoAdListener = null;
    }

    public void setFilterMismatchedQualitiesEnabled(boolean enabled) {
        this.filterMismatchedQualities = enabled;
    }

    /**
     * Produces at most one track per media source, in the same order. The pseudo kinds carry the
     * pseudo authorization URL and the source id, and resolveDrm returns them only when that entry
     * exists. WIDEVINE and PLAIN need a direct URL and are skipped without one, so a PLAIN
     * fallback with no URL yields no track.
     */
    public final List<Track> toTracks(List<MediaSource> mediaSources) {
        final List<Track> tracks = new ArrayList<>();
        for (MediaSource mediaSource : mediaSources) {
            switch (resolveDrm(mediaSource)) {
                case PSEUDO: {
                    PseudoDrmData data = new PseudoDrmData();
                    data.setUrl(mediaSource.authorizationServices.pseudo.url);
                    data.setId(mediaSource.id);
                    tracks.add(new Track(data, new Quality(mediaSource.quality)));
                    break;
                }
                case WIDEVINE:
                    if (mediaSource.url != null) {
                        tracks.add(new Track(mediaSource.url, new Quality(mediaSource.quality)));
                    }
                    break;
                case PLAIN:
                    if (mediaSource.url != null) {
                        tracks.add(new Track(mediaSource.url, new Quality(mediaSource.quality)));
                    }
                    break;
                case PSEUDO_WIDEVINE: {
                    PseudoDrmData data = new PseudoDrmData();
                    data.setUrl(mediaSource.authorizationServices.pseudo.url);
                    data.setId(mediaSource.id);
                    tracks.add(new Track(data, new Quality(mediaSource.quality)));
                    break;
                }
                default:
                    break;
            }
        }
        return tracks;
    }


    /**
     * A URL is checked first: dash gives WIDEVINE, and direct or any other method gives PLAIN.
     * Without a URL, a pseudo authorization entry gives PSEUDO_WIDEVINE for dash and PSEUDO
     * otherwise. Anything else is PLAIN. accessMethod must be non-null whenever a URL or a pseudo
     * entry is present.
     */
    public static DRM resolveDrm(MediaSource mediaSource) {
        if (mediaSource.url != null) {
            if (mediaSource.accessMethod.equalsIgnoreCase("dash")) {
                return DRM.WIDEVINE;
            } else if (mediaSource.accessMethod.equalsIgnoreCase("direct")) {
                return DRM.PLAIN;
            }
        } else if (mediaSource.authorizationServices != null && mediaSource.authorizationServices.pseudo != null) {
            if (mediaSource.accessMethod.equalsIgnoreCase("dash")) {
                return DRM.PSEUDO_WIDEVINE;
            } else {
                return DRM.PSEUDO;
            }
        }
        return DRM.PLAIN;
    }

    /**
     * Returns the input list itself when it is null, when every source resolves to one kind, or on
     * any exception. Otherwise it keeps only the sources of the most frequent kind, skipping
     * WIDEVINE when it is unsupported. For example, three WIDEVINE and one PLAIN keep the three,
     * or only the PLAIN one when Widevine is off. Because of the >= test, ties go to whichever
     * kind the HashMap visits last.
     */
    public static List<MediaSource> filterMediaSources(List<MediaSource> srcList, boolean widevineSupported) {
        if (srcList == null) {
            return srcList;
        }
        Log.d("FlexiUtils", "filterMediaSourceList - list size: " + srcList.size());
        List<MediaSource> filtered = null;
        try {
            // count DRM types
            Map<DRM, Integer> counts = new HashMap<>();
            for (MediaSource source : srcList) {
                DRM drm = resolveDrm(source);
                int currentCount = 1;
                if (counts.containsKey(drm)) {
                    currentCount = counts.get(drm) + 1;
                }
                counts.put(drm, currentCount);
            }
            // With two or more kinds, at least one is not WIDEVINE, so the default primaryDrm
            // below is always replaced by a kind that passes the check.
            if (counts.keySet().size() <= 1) {
                return srcList;
            }

            // Find which type is the most common
            DRM primaryDrm = DRM.WIDEVINE;
            int maxOccured = -1;

            for (DRM drm : counts.keySet()) {
                int occur = counts.get(drm);
                if (occur >= maxOccured
                        && (drm != DRM.WIDEVINE || widevineSupported)
                ) {
                    maxOccured = occur;
                    primaryDrm = drm;
                }
            }

            filtered = new ArrayList<>();
            for (MediaSource source : srcList) {
                if (resolveDrm(source) == primaryDrm) {
                    filtered.add(source);
                }
            }

            Log.d("FlexiUtils", "filterMediaSourceList - result size: " + filtered.size());
        } catch (Exception e) {
            e.printStackTrace();
            return srcList;
        }
        return filtered;
    }

    /**
     * prepareSources passes either millisecond segment bounds or the caller's position as the
     * start. Returns null for WIDEVINE below API 18 and for PSEUDO_IRDETO.
     */
    public final Source createSource(DRM drm, int adsStart, int adsEnd, List<Track> tracks) {
        VideoSource source = null;
        switch (drm) {
            case PLAIN:
                source = new VideoSourcePlain(tracks, adsStart, adsEnd);
                break;
            case WIDEVINE:
                if (Build.VERSION.SDK_INT >= 18) {
                    source = new VideoSourceProtected(tracks, adsStart, adsEnd, drmCallbacks.get(drm));
                }
                break;
            case PSEUDO:
                source = new VideoSourcePseudo(tracks, adsStart, adsEnd, drmCallbacks.get(drm));
                break;
            case PSEUDO_WIDEVINE:
                source = new VideoSourcePseudoPlusProtected(tracks, adsStart, adsEnd, drmCallbacks.get(DRM.PSEUDO), drmCallbacks.get(DRM.WIDEVINE));
                break;
        }
        return source;
    }

    /**
     * prepareSources offers the same swirly from several branches; the contains check keeps it
     * from appearing twice.
     */
    public final void addSwirlyIfPresent(List<Source> sources, AdSwirlySource swirly) {
        if (swirly != null && swirly.getSwirly() != null) {
            if (!sources.contains(swirly)) {
                sources.add(swirly);
            }
        }
    }

    /**
     * Float percentage of base, truncated toward zero: percentOf(50, 600000) is 300000.
     */
    public final int percentOf(int percentage, int base) {
        return (int) (percentage / 100f * base);
    }

    //Advert hits
    public final Map<Integer, String> progressHitMap(Vector<AdvertProgressHit> progressHits) {
        Map<Integer, String> map = new LinkedHashMap<>();
        for (AdvertProgressHit hit : progressHits) {
            map.put(hit.mHitPosition, hit.mHitUrl);
        }
        return map;
    }

    /**
     * BEST is the highest quality. WORST is 240p when any source is dash, and the lowest
     * otherwise. LAST keeps Auto or 240p for dash, and otherwise returns lastSelected if it is
     * listed, or the highest. Other types give 320p. For example, 720p, 384p and 1080p sort to
     * 320p, 720p, 1080p, so BEST is 1080p. BEST, a non-dash WORST and the LAST fallback need a
     * non-empty list.
     */
    public static String getQuality(Quality.TYPE type, List<MediaSource> mediaSources, String lastSelected) {
        List<String> result = new ArrayList<>();
        boolean isDash = false;
        for (MediaSource mediaSource : mediaSources) {
            result.add(mediaSource.quality);
            if ("dash".equalsIgnoreCase(mediaSource.accessMethod)) {
                isDash = true;
            }
        }
        sort(result);
        switch (type) {
            case BEST:
                return result.get(result.size() - 1);
            case WORST:
                return isDash ? "240p" : result.get(0);
            case LAST:
                // lastSelected must be non-null here when any dash source exists.
                if (isDash && lastSelected.equalsIgnoreCase("Auto")) {
                    return "Auto";
                }
                if (isDash && lastSelected.equalsIgnoreCase("240p")) {
                    return lastSelected;
                }
                return result.contains(lastSelected) ?
                        result.get(result.indexOf(lastSelected)) :
                        result.get(result.size() - 1);
            default:
                return "320p";
        }
    }

    /**
     * Sorts in place by the number before each value's last character, so every value must have
     * that form, e.g. "1080p" reads as 1080. Before sorting, the first 384p entry is replaced by
     * 320p.
     */
    public static void sort(List<String> values) {
        if (values.contains("384p")) {
            values.remove("384p");
            values.add("320p");
        }
        Collections.sort(
                values,
                new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return Integer.valueOf(o1.substring(0, o1.length() - 1)).compareTo(Integer.valueOf(o2.substring(0, o2.length() - 1)));
                    }
                }
        );

    }

}
