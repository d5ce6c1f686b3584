package pl.prinodex.flexidataadapter.media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.prinodex.flexistats.dto.MediaId;

/**
 * The prePlayData answer for one media item, as PlaybackItemParser reads it. Sections absent from
 * the JSON stay null; lists inside present sections start empty.
 */
public class PlaybackItem {

    public MediaItem mediaItem;
    public PlaybackQueue playbackQueue;
    public Reporting reporting;
    public Ads ads;
    public WatchedContentData watchedContentData;
    /**
     * Quality of the copy licences are requested for; null until chosen.
     */
    public String selectedCopy;
    /**
     * The JSON text this item was parsed from.
     */
    public byte[] bytes;

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public List<Subtitle> getSubtitlesData() {
        return mediaItem.displayInfo.subtitles;
    }

    public static class MediaItem {
        public String id;
        public MediaId mediaId;
        public int cpid;
        public DisplayInfo displayInfo;
        public Playback playback;

        public static class DisplayInfo {
            public String title;
            public int ageGroup;
            public List<Subtitle> subtitles;
            public CamerasDisplay camerasDisplay;
        }

        public static class Playback {
            public String mediaType;
            public MediaId mediaId;
            public List<MediaSource> mediaSources;
            /**
             * In seconds.
             */
            public int duration;
            public CamerasInfo camerasInfo;
            public HashMap<String, Timeline> timelines;
        }
    }

    public static class PlaybackQueue {
        public List<MediaId> successors;
    }

    public static class Ads {
        public enum ADTYPE {
            OVERLAY, VIDEO, SWIRLY
        }

        /**
         * The ad server address.
         */
        public String url;
        public List<ExtraData> extraData = new ArrayList<>();
        public List<String> tags = new ArrayList<>();
        /**
         * Placements keyed by their position.
         */
        public Map<String, Placement> placement = new HashMap<>();
    }

    public static class CamerasInfo {
        public List<CameraInfo> cameras = new ArrayList<>();

        public static class CameraInfo {
            public int id;
            public boolean default_;
            public List<MediaSource> mediaSources;
        }
    }

    public static class CamerasDisplay {
        public List<CameraDisplay> cameras = new ArrayList<>();

        public static class CameraDisplay {
            public int id;
            public boolean defaultCamera;
            public String name;
            public Position position;

            public static class Position {
                public int x;
                public int y;
            }
        }
    }
}
