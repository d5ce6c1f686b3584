/*
 * Each setter overwrites a single private field; custom parameters go into a LinkedHashMap, so
 * they keep insertion order, and a repeated key replaces its earlier value.
 */
package com.gemius.sdk.stream;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Gemius SDK's ProgramData (com.gemius.sdk, not served by any registry): keeps
 * what it is given.
 */
public class ProgramData {
    private String name;
    private Integer duration;
    private ProgramType programType;
    private String series;
    private String typology;
    private String premiereDate;
    private String quality;
    private final Map<String, String> customParameters = new LinkedHashMap<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setProgramType(ProgramType programType) {
        this.programType = programType;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setTypology(String typology) {
        this.typology = typology;
    }

    public void setPremiereDate(String premiereDate) {
        this.premiereDate = premiereDate;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void addCustomParameter(String key, String value) {
        customParameters.put(key, value);
    }

    public enum ProgramType {
        VIDEO
    }
}
