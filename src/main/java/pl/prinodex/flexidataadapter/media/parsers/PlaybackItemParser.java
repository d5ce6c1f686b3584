/*
 * Turns a playback JSON document into a PlaybackItem tree by streaming Jackson tokens through a
 * set of recursive-descent methods. The two parse entry points create a parser, step onto the root
 * START_OBJECT and hand off to parsePlaybackItem. That method sends each known field to a nested
 * parser (media item, playback, sources, cameras, ads, timelines) or to CommonParsers,
 * ReportingParser and WatchedContentDataParser. Object parsers expect the current token to be
 * START_OBJECT and return with it on the matching END_OBJECT; array parsers expect START_ARRAY and
 * stop on END_ARRAY. The static debugEnabled and logTag fields are shared by all callers and read
 * only by parse(String).
 */
package pl.prinodex.flexidataadapter.media.parsers;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.prinodex.flexidataadapter.media.ExtraData;
import pl.prinodex.flexistats.dto.MediaId;
import pl.prinodex.flexidataadapter.media.MediaSource;
import pl.prinodex.flexidataadapter.media.Placement;
import pl.prinodex.flexidataadapter.media.PlaybackItem;
import pl.prinodex.flexidataadapter.media.Subtitle;
import pl.prinodex.flexidataadapter.media.Timeline;
import pl.prinodex.flexidataadapter.media.WatchedContentData;

/**
 * Parses PlaybackItem object from a JSON string or input stream.
 */
public class PlaybackItemParser {
    public static String logTag = "PlaybackItemParser";
    /**
     * Static and mutable, so setting it changes behaviour for every caller in the process; when
     * true, parse(String) logs the whole raw JSON before parsing.
     */
    public static boolean debugEnabled = false;

    /**
     * Requires the current token to be the ads START_OBJECT and leaves the parser on its
     * END_OBJECT. Array fields are appended to the collections held by the new Ads object, and
     * fields it does not recognise are skipped whatever their shape.
     */
    public static PlaybackItem.Ads parseAds(JsonParser jp) throws IOException {
        PlaybackItem.Ads result = new PlaybackItem.Ads();
        // Each pass reads a FIELD_NAME, takes its name, then steps once more onto the value; every
        // branch must consume the whole value so that the next nextToken lands on the next field
        // name or on END_OBJECT.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            switch (field) {
                case "adserver":
                    result.url = jp.getText();
                    break;
                case "extraData":
                    // Each nextToken steps onto an element's START_OBJECT, and parseExtraData
                    // consumes it through its END_OBJECT, so the loop stops only at the array's
                    // closing bracket.
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        ExtraData item = CommonParsers.parseExtraData(jp);
                        result.extraData.add(item);
                    }
                    break;
                case "tags":
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        result.tags.add(jp.getValueAsString());
                    }
                    break;
                case "placements":
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        Placement item = parsePlacement(jp);
                        // Placements are keyed by their position text, so a later placement with
                        // the same position replaces an earlier one; for example, two entries with
                        // position "pre" leave only the second.
                        result.placement.put(item.position, item);
                    }
                    break;
                default:
                    // skipChildren jumps from START_OBJECT or START_ARRAY to the matching end
                    // token and does nothing on a scalar, which keeps the stream aligned for
                    // unknown fields of any type.
                    jp.skipChildren();
                    break;
            }
        }
        return result;
    }

    /**
     * Recognises only the "pseudo" and "widevine" objects; any other service entry is skipped, and
     * a service that is absent leaves its field as the constructor set it.
     */
    public static MediaSource.AuthorizationServices parseAuthorizationServices(JsonParser jp) throws IOException {
        MediaSource.AuthorizationServices result = new MediaSource.AuthorizationServices();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            if (field.equals("pseudo")) {
                result.pseudo = parsePseudo(jp);
            } else if (field.equals("widevine")) {
                result.widevine = parseWidevine(jp);
            } else {
                jp.skipChildren();
            }
        }
        return result;
    }

    public static PlaybackItem.CamerasInfo.CameraInfo parseCameraInfo(JsonParser jp) throws IOException {
        PlaybackItem.CamerasInfo.CameraInfo result = new PlaybackItem.CamerasInfo.CameraInfo();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            switch (field) {
                case "id":
                    // getValueAsInt converts numeric text such as "7" to 7 and returns 0 when the
                    // value cannot be converted, so a missing or malformed id is indistinguishable
                    // from 0.
                    result.id = jp.getValueAsInt();
                    break;
                case "default":
                    // getValueAsBoolean yields false for values it cannot read as a boolean; the
                    // skipChildren after it is a no-op for a scalar but consumes the value if
                    // "default" arrives as an object or array.
                    result.default_ = jp.getValueAsBoolean();
                    jp.skipChildren();
                    break;
                case "mediaSources":
                    result.mediaSources = parseMediaSources(jp);
                    break;
                default:
                    jp.skipChildren();
                    break;
            }
        }
        return result;
    }

    /**
     * Reads one camera's display entry, including its nested position object via parsePosition;
     * called per array element by parseCamerasDisplay.
     */
    public static PlaybackItem.CamerasDisplay.CameraDisplay parseCameraDisplay(JsonParser jp) throws IOException {
        PlaybackItem.CamerasDisplay.CameraDisplay result = new PlaybackItem.CamerasDisplay.CameraDisplay();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            switch (field) {
                case "id":
                    result.id = jp.getValueAsInt();
                    break;
                case "default":
                    result.defaultCamera = jp.getValueAsBoolean();
                    break;
                case "name":
                    result.name = jp.getValueAsString();
                    break;
                case "position":
                    result.position = parsePosition(jp);
                    break;
                default:
                    jp.skipChildren();
                    break;
            }
        }
        return result;
    }

    public static PlaybackItem.CamerasDisplay parseCamerasDisplay(JsonParser jp) throws IOException {
        PlaybackItem.CamerasDisplay result = new PlaybackItem.CamerasDisplay();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            switch (field) {
                case "cameras":
                    // Each element must be an object, since parseCameraDisplay starts by stepping
                    // past its START_OBJECT; an empty array leaves the list unchanged.
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        PlaybackItem.CamerasDisplay.CameraDisplay item = parseCameraDisplay(jp);
                        result.cameras.add(item);
                    }
                    break;
                default:
                    jp.skipChildren();
                    break;
            }
        }
        return result;
    }

    public static PlaybackItem.CamerasInfo parseCamerasInfo(JsonParser jp) throws IOException {
        PlaybackItem.CamerasInfo result = new PlaybackItem.CamerasInfo();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            switch (field) {
                case "cameras":
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        PlaybackItem.CamerasInfo.CameraInfo item = parseCameraInfo(jp);
                        result.cameras.add(item);
                    }
                    break;
                default:
                    jp.skipChildren();
                    break;
            }
        }
        return result;
    }

    /**
     * Because the checks run for every field, whichever matching field appears last in the object
     * sets the url.
     */
    public static MediaSource.AuthorizationServices.Pseudo parsePseudo(JsonParser jp) throws IOException {
        MediaSource.AuthorizationServices.Pseudo result = new MediaSource.AuthorizationServices.Pseudo();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            // Accepts "getPseudoLicenseUrl" exactly or "url" in any letter case, so "URL" and
            // "Url" also match.
            if (field.equals("getPseudoLicenseUrl") || field.equalsIgnoreCase("url")) {
                result.url = jp.getText();
            } else {
                jp.skipChildren();
            }
        }
        return result;
    }

    public static MediaSource.AuthorizationServices.Widevine parseWidevine(JsonParser jp) throws IOException {
        MediaSource.AuthorizationServices.Widevine result = new MediaSource.AuthorizationServices.Widevine();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            // Unlike parsePseudo, only the exact "getWidevineLicenseUrl" name is accepted here; a
            // plain "url" is skipped.
            if (field.equals("getWidevineLicenseUrl")) {
                result.url = jp.getText();
            } else {
                jp.skipChildren();
            }
        }
        return result;
    }

    public static PlaybackItem.MediaItem.DisplayInfo parseDisplayInfo(JsonParser jp) throws IOException {
        PlaybackItem.MediaItem.DisplayInfo result = new PlaybackItem.MediaItem.DisplayInfo();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            switch (field) {
                case "title":
                    result.title = jp.getText();
                    break;
                case "ageGroup":
                    result.ageGroup = jp.getValueAsInt();
                    break;
                case "subtitles":
                    result.subtitles = parseSubtitles(jp);
                    break;
                case "camerasDisplay":
                    result.camerasDisplay = parseCamerasDisplay(jp);
                    break;
                default:
                    jp.skipChildren();
                    break;
            }
        }
        return result;
    }

    /**
     * Expects the current token to be START_ARRAY; each element is handed to
     * CommonParsers.parseMediaId, and an empty array gives an empty list.
     */
    public static List<MediaId> parseMediaIds(JsonParser jp) throws IOException {
        List<MediaId> result = new ArrayList<>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            MediaId item = CommonParsers.parseMediaId(jp);
            result.add(item);
        }
        return result;
    }

    /**
     * Builds the media item: identifiers, display info (title, age group, subtitles, camera
     * layout) and the nested playback object, each delegated to its own parser.
     */
    public static PlaybackItem.MediaItem parseMediaItem(JsonParser jp) throws IOException {
        PlaybackItem.MediaItem result = new PlaybackItem.MediaItem();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            switch (field) {
                case "id":
                    result.id = jp.getText();
                    break;
                case "mediaId":
                    result.mediaId = CommonParsers.parseMediaId(jp);
                    break;
                case "displayInfo":
                    result.displayInfo = parseDisplayInfo(jp);
                    break;
                case "cpid":
                    result.cpid = jp.getValueAsInt();
                    break;
                case "playback":
                    result.playback = parsePlayback(jp);
                    break;
                default:
                    jp.skipChildren();
                    break;
            }
        }
        return result;
    }

    /**
     * Each array element is an object parsed inline into a new MediaSource, which is added to the
     * list even if none of its fields were recognised.
     */
    public static List<MediaSource> parseMediaSources(JsonParser jp) throws IOException {
        List<MediaSource> result = new ArrayList<>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            MediaSource item = new MediaSource();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String field = jp.getCurrentName();
                jp.nextToken();
                switch (field) {
                    case "id":
                        item.id = jp.getValueAsString();
                        break;
                    // "url" and "stream" both write item.url, so the later one in the object wins;
                    // {"url":"a","stream":"b"} yields url "b".
                    case "url":
                        item.url = jp.getText();
                        break;
                    case "stream":
                        item.url = jp.getText();
                        break;
                    case "quality":
                        item.quality = jp.getText();
                        break;
                    case "size":
                        item.size = jp.getValueAsLong();
                        break;
                    case "drmTypes":
                        // drmTypes may be an array or a single value: both "drmTypes":"x" and
                        // "drmTypes":["x"] produce the list ["x"].
                        if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                            while (jp.nextToken() != JsonToken.END_ARRAY) {
                                item.drmTypes.add(jp.getText());
                            }
                        } else {
                            item.drmTypes.add(jp.getText());
                        }
                        break;
                    case "fileFormat":
                        item.fileFormat = jp.getText();
                        break;
                    case "accessMethod":
                        item.accessMethod = jp.getText();
                        break;
                    case "allowDownload":
                        // getBooleanValue accepts only JSON true/false and throws otherwise, so
                        // "allowDownload":"true" as a string aborts the whole parse, unlike the
                        // getValueAsBoolean calls used for cameras.
                        item.allowDownload = jp.getBooleanValue();
                        break;
                    case "granted":
                        item.granted = jp.getBooleanValue();
                        break;
                    case "keyId":
                        item.keyId = jp.getText();
                        break;
                    case "authorizationServices":
                        item.authorizationServices = parseAuthorizationServices(jp);
                        break;
                    default:
                        jp.skipChildren();
                        break;
                }
            }
            result.add(item);
        }
        return result;
    }

    public static Placement parsePlacement(JsonParser jp) throws IOException {
        Placement result = new Placement();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            switch (field) {
                case "id":
                    result.id = jp.getText();
                    break;
                case "position":
                    result.position = jp.getText();
                    break;
                default:
                    jp.skipChildren();
                    break;
            }
        }
        return result;
    }

    /**
     * Reads the playback section; its mediaSources and camerasInfo are independent lists, each
     * cameraInfo carrying its own sources.
     */
    public static PlaybackItem.MediaItem.Playback parsePlayback(JsonParser jp) throws IOException {
        PlaybackItem.MediaItem.Playback result = new PlaybackItem.MediaItem.Playback();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            switch (field) {
                case "mediaType":
                    result.mediaType = jp.getText();
                    break;
                case "mediaId":
                    result.mediaId = CommonParsers.parseMediaId(jp);
                    break;
                case "mediaSources":
                    result.mediaSources = parseMediaSources(jp);
                    break;
                case "duration":
                    result.duration = jp.getValueAsInt();
                    break;
                case "camerasInfo":
                    result.camerasInfo = parseCamerasInfo(jp);
                    break;
                // The JSON key is the singular "timeline", but its value is an array that
                // parseTimelines turns into a map keyed by type.
                case "timeline":
                    result.timelines = parseTimelines(jp);
                    break;
                default:
                    jp.skipChildren();
                    break;
            }
        }
        return result;
    }

    /**
     * Requires the current token to be the root START_OBJECT, which both parse methods guarantee
     * with their single nextToken call before calling this.
     */
    public static PlaybackItem parsePlaybackItem(JsonParser jp) throws IOException {
        PlaybackItem result = new PlaybackItem();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            switch (field) {
                case "mediaItem":
                    result.mediaItem = parseMediaItem(jp);
                    break;
                case "playbackQueue":
                    result.playbackQueue = parsePlaybackQueue(jp);
                    break;
                case "reporting":
                    result.reporting = ReportingParser.parseReporting(jp);
                    break;
                case "ads":
                    result.ads = parseAds(jp);
                    break;
                case "watchedContentData": {
                    result.watchedContentData = parseWatchedContentData(jp);
                    break;
                }
                default:
                    jp.skipChildren();
                    break;
            }
        }
        return result;
    }

    /**
     * Only "successors" is read, as an array of media ids; without it the successors field keeps
     * its constructed value.
     */
    public static PlaybackItem.PlaybackQueue parsePlaybackQueue(JsonParser jp) throws IOException {
        PlaybackItem.PlaybackQueue result = new PlaybackItem.PlaybackQueue();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            if (field.equals("successors")) {
                result.successors = parseMediaIds(jp);
            } else {
                jp.skipChildren();
            }
        }
        return result;
    }

    /**
     * Coordinates are read with getValueAsInt, so a missing or unreadable x or y stays at its
     * default or becomes 0.
     */
    public static PlaybackItem.CamerasDisplay.CameraDisplay.Position parsePosition(JsonParser jp) throws IOException {
        PlaybackItem.CamerasDisplay.CameraDisplay.Position result = new PlaybackItem.CamerasDisplay.CameraDisplay.Position();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String field = jp.getCurrentName();
            jp.nextToken();
            switch (field) {
                case "x":
                    result.x = jp.getValueAsInt();
                    break;
                case "y":
                    result.y = jp.getValueAsInt();
                    break;
                default:
                    jp.skipChildren();
                    break;
            }
        }
        return result;
    }

    /**
     * Each subtitle object is parsed inline; format goes through setFormat rather than direct
     * assignment, so any conversion that setter does applies here.
     */
    public static List<Subtitle> parseSubtitles(JsonParser jp) throws IOException {
        List<Subtitle> result = new ArrayList<>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            Subtitle item = new Subtitle();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String field = jp.getCurrentName();
                jp.nextToken();
                switch (field) {
                    case "src":
                        item.src = jp.getText();
                        break;
                    case "isDefault":
                        item.isDefault = jp.getBooleanValue();
                        break;
                    case "format":
                        item.setFormat(jp.getText());
                        break;
                    case "name":
                        item.name = jp.getText();
                        break;
                    default:
                        jp.skipChildren();
                        break;
                }
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Expects START_ARRAY; entries are keyed by their type, so duplicates collapse:
     * [{"type":"intro","start":0},{"type":"intro","start":100}] leaves one "intro" entry with
     * start 100.
     */
    public static HashMap<String, Timeline> parseTimelines(JsonParser jp) throws IOException {
        HashMap<String, Timeline> result = new HashMap<>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            Timeline item = new Timeline();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String field = jp.getCurrentName();
                jp.nextToken();
                switch (field) {
                    case "start":
                        item.start = jp.getValueAsInt();
                        break;
                    case "stop":
                        item.stop = jp.getValueAsInt();
                        break;
                    case "type":
                        item.type = jp.getText();
                        break;
                    default:
                        jp.skipChildren();
                        break;
                }
            }
            // An entry without a "type" field is stored under whatever item.type holds after
            // construction, and HashMap permits that key even if it is null.
            result.put(item.type, item);
        }
        return result;
    }

    /**
     * Delegates to WatchedContentDataParser; kept here so parsePlaybackItem reaches every section
     * through this class.
     */
    public static WatchedContentData parseWatchedContentData(JsonParser jp) throws IOException {
        return WatchedContentDataParser.parseWatchedContent(jp);
    }

    /**
     * Reads only the root object; anything after its closing brace is left unread.
     */
    public static PlaybackItem parse(InputStream in) throws IOException {
        JsonFactory jfactory = new JsonFactory();
        JsonParser jp = null;
        try {
            jp = jfactory.createParser(in);
            // With AUTO_CLOSE_SOURCE, closing the parser also closes the supplied stream, so the
            // caller's InputStream is closed once this returns or throws after the parser was
            // created.
            jp.enable(JsonParser.Feature.AUTO_CLOSE_SOURCE);
            // Moves onto the root START_OBJECT, which parsePlaybackItem needs as its starting
            // point.
            jp.nextToken();
            return parsePlaybackItem(jp);
        } finally {
            if (jp != null && !jp.isClosed()) {
                jp.close();
            }
        }
    }

    /**
     * Same flow as the stream variant, but also attaches the raw JSON to the result; if parsing
     * throws, the exception propagates and nothing is returned.
     */
    public static PlaybackItem parse(String jsonString) throws IOException {

        JsonFactory jfactory = new JsonFactory();
        JsonParser jp = null;
        PlaybackItem playbackItem = null;

        if (debugEnabled)
            Log.d(logTag, jsonString);

        try {
            jp = jfactory.createParser(jsonString);
            jp.enable(JsonParser.Feature.AUTO_CLOSE_SOURCE);
            jp.nextToken();
            playbackItem = parsePlaybackItem(jp);
            // String.getBytes() with no argument encodes with the platform default charset, so the
            // stored bytes follow that encoding.
            playbackItem.setBytes(jsonString.getBytes());

        } finally {
            if (jp != null && !jp.isClosed()) {
                jp.close();
            }
        }

        return playbackItem;
    }
}
