package pl.prinodex.flexidataadapter.media;

/**
 * One subtitle file of a media item. redirectedSrc is where src finally leads, and lastShown marks
 * the subtitle the user chose last.
 */
public class Subtitle {

    public enum SubtitlesFormat {
        SRT, STL
    }

    public String src;
    public String redirectedSrc;
    public String name;
    public boolean isDefault;
    public boolean lastShown;
    /**
     * Null for a format other than SRT and STL; getFormatString still gives the text received.
     */
    public SubtitlesFormat format;
    public String formatString;

    public void setFormat(String format) {
        this.formatString = format;
        this.format = null;
        for (SubtitlesFormat value : SubtitlesFormat.values()) {
            if (value.name().equalsIgnoreCase(format)) {
                this.format = value;
            }
        }
    }

    public String getFormatString() {
        return formatString;
    }
}
