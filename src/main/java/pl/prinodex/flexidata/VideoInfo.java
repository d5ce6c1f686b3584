/*
 * Mutable holder of descriptive metadata for a played item, with public fields that have plain
 * getters and setters; nothing is validated or derived.
 */
package pl.prinodex.flexidata;

public class VideoInfo {

    /**
     * Backs getMediaType and setMediaType.
     */
    public String mMediaType;
    public String title;
    public String description;
    public String currentProgram;
    /**
     * Written by setInfoMaterialFromFmc and has no getter of its own, so callers read the public
     * field directly.
     */
    public boolean isNext;
    public int duration;
    public int ageRestriction;

    public int getAgeRestriction() {
        return ageRestriction;
    }

    public String getCurrentProgram() {
        return currentProgram;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public String getTitle() {
        return title;
    }

    public void setAgeRestriction(int ageRestriction) {
        this.ageRestriction = ageRestriction;
    }

    public void setCurrentProgram(String currentProgram) {
        this.currentProgram = currentProgram;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Stores only the isNext flag; no other field is touched.
     */
    public void setInfoMaterialFromFmc(boolean isNext) {
        this.isNext = isNext;
    }

    public void setMediaType(String mediaType) {
        this.mMediaType = mediaType;
    }


    public void setTitle(String title) {
        this.title = title;
    }
}
