package pl.quadetec.subtitles.Utils;

import java.util.TreeMap;

/**
 * Parsed subtitle file: its captions keyed and ordered by start time in milliseconds.
 */
public class TimedTextObject {

    public TreeMap<Integer, Caption> captions = new TreeMap<>();

    /**
     * A caption starting at the same millisecond as another goes one millisecond later in the key
     * order, so neither is lost.
     */
    public void addCaption(Caption caption) {
        int key = caption.start.mseconds;
        while (captions.containsKey(key)) {
            key++;
        }
        captions.put(key, caption);
    }
}
