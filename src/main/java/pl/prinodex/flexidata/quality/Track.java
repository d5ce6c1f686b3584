/*
 * Pairs a Quality with a playable source, either a direct URL or DrmData. getUrl prefers finalUrl
 * over the DRM data's URL, and hasData also accepts a DRM id, so a track can report data while
 * getUrl returns null.
 */
package pl.prinodex.flexidata.quality;

import pl.prinodex.flexidata.sources.DrmData;
import pl.prinodex.flexidata.sources.PseudoDrmData;

/*
* Contains quality(Quality) and data(DrmData)
* */
public final class Track {
    public DrmData drmData;
    public Quality quality;
    public String finalUrl;

    public DrmData getDrmData() {
        return drmData;
    }

    public Quality getQuality() {
        return quality;
    }

    public String getUrl() {
        if (finalUrl != null)
            return finalUrl;

        if (drmData != null) {
            if (drmData.getUrl() != null)
                return drmData.getUrl();
        }

        return null;
    }

    /**
     * Example: with no finalUrl and drmData that has a null URL but a set id, this returns true.
     */
    public boolean hasData() {
        if (finalUrl != null)
            return true;

        if (drmData != null) {
            if (drmData.getUrl() != null)
                return true;

            if (drmData.getId() != null)
                return true;
        }

        return false;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public Track() {
    }

    public Track(String url, Quality quality) {
        this.finalUrl = url;
        this.quality = quality;
    }

    /**
     * The URL is copied into finalUrl, so getUrl keeps returning it even if drmData is later
     * replaced; a null drmData throws NullPointerException here.
     */
    public Track(PseudoDrmData drmData, Quality quality) {
        this.drmData = drmData;
        this.quality = quality;
        this.finalUrl = this.drmData.getUrl();
    }
}
