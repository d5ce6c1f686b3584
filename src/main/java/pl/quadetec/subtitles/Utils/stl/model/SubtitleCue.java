package pl.quadetec.subtitles.Utils.stl.model;

import java.util.Date;

/**
 * One subtitle of an STL file. The times are offsets from the start of the material: getTime()
 * gives milliseconds. The text is HTML with "<br>" between lines.
 */
public class SubtitleCue {

    public Date startTime;
    public Date endTime;
    public String text;

    public SubtitleCue(long startMillis, long endMillis, String text) {
        this.startTime = new Date(startMillis);
        this.endTime = new Date(endMillis);
        this.text = text;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getText() {
        return text;
    }
}
