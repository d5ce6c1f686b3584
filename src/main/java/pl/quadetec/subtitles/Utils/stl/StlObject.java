package pl.quadetec.subtitles.Utils.stl;

import java.util.ArrayList;
import java.util.List;

import pl.quadetec.subtitles.Utils.stl.model.SubtitleCue;

/**
 * Parsed STL file: its cues in file order.
 */
public class StlObject {

    public List<SubtitleCue> cues = new ArrayList<>();

    public List<SubtitleCue> getCues() {
        return cues;
    }
}
