/*
 * Groups the reporting sections of a playback item as public nested types, one field per section,
 * with only the lists inside a section created up front.
 */
package pl.prinodex.flexidataadapter.media;

import java.util.ArrayList;
import java.util.List;

import pl.prinodex.flexistats.dto.MediaId;

/**
 * Reporting data of a playback item, one section per report system. Absent sections stay null.
 */
public class Reporting {
    public Redevents redevents;
    public Gstream gStream;
    public Gprism gPrism;
    public Gaviews gaviews;
    public GaStream gaStream;

    public static class Redevents {
        public String portal;
        public String service;
        public int duration;
        /**
         * Redevents, Gstream and GaStream each carry their own MediaId, held apart from the
         * playback item's ids.
         */
        public MediaId mediaId;
        public String intervalType;
        public int interval;
        public String userAgent;
        public int selectionSource;
        public int algoId;
        public String sellModel;
    }

    public static class Gstream {
        public String title;
        public String distributor;
        public String mediaType;
        public int duration;
        public String keyCategory;
        public String service;
        public String partner;
        /**
         * Lists in every section start empty, so a section whose JSON lacks a list can still be
         * iterated without a null check.
         */
        public List<String> accounts = new ArrayList<>();
        public List<Integer> categories = new ArrayList<>();
        public String additionalVector;
        public MediaId mediaId;
    }

    public static class Gprism {
        public String title;
        public String distributor;
        public String mediaType;
        public int duration;
        public String categoryPath;
        public String service;
        public List<String> accounts = new ArrayList<>();
        /**
         * Gprism is the only section with extraData, and it reuses the name/value ExtraData pairs.
         */
        public List<ExtraData> extraData = new ArrayList<>();
    }

    public static class Gaviews {
        public String service;
        /**
         * The smallest section holds only a service and its accounts.
         */
        public List<String> accounts = new ArrayList<>();
    }

    public static class GaStream {
        public String mediaType;
        public int duration;
        public String service;
        public String title;
        public String series;
        public String typology;
        public String partner;
        public String functionalCategory;
        /**
         * premiereDate stays as the raw string received; nothing here parses it.
         */
        public String premiereDate;
        public String distributor;
        public String categoryPath;
        public MediaId mediaId;
        public List<String> accounts = new ArrayList<>();
    }
}
