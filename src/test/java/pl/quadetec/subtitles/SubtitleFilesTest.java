/*
 * Feeds an SRT file and an EBU STL file to SubtitleManager's SubtitleProcessingTask and reads the
 * parsed cues from the manager's srtText and stlText fields. The task's doInBackground is called
 * directly on the test thread. The file helper writes the bytes to a temp file and returns a
 * Subtitle whose format and redirectedSrc point at that file. The SRT sample begins with a
 * byte-order mark and mixes CRLF and LF line endings. The STL sample is a GSI block followed by
 * one TTI block.
 */
package pl.quadetec.subtitles;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.prinodex.flexidataadapter.media.Subtitle;
import pl.quadetec.subtitles.Utils.Caption;
import pl.quadetec.subtitles.Utils.stl.model.SubtitleCue;

/** SRT and EBU STL subtitle files read by SubtitleManager's processing task into timed cues. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubtitleFilesTest {

    static Subtitle file(String format, byte[] content) throws Exception {
        File file = File.createTempFile("sub", "." + format);
        Files.write(file.toPath(), content);
        Subtitle subtitle = new Subtitle();
        subtitle.setFormat(format);
        // redirectedSrc is a local path, so the task reads the file from disk.
        subtitle.redirectedSrc = file.getPath();
        return subtitle;
    }

    @Test
    public void srtAndStlFilesBecomeCuesWithTheirTimes() throws Exception {
        SubtitleManager manager = new SubtitleManager(null);
        String srt = "\uFEFF1\r\n00:00:01,500 --> 00:00:03,250\r\nPierwsza\r\nlinia\r\n\r\n2\n01:00:00,000 --> 01:00:02,000\nDruga\n";
        // Calling doInBackground directly means the parse has finished before the asserts run.
        manager.new SubtitleProcessingTask().doInBackground(file("srt", srt.getBytes(StandardCharsets.UTF_8)));
        List<Caption> captions = new ArrayList<>(manager.srtText.captions.values());
        assertEquals(2, captions.size());
        // 00:00:01,500 is 1500 ms and 00:00:03,250 is 3250 ms.
        assertEquals(1500, captions.get(0).start.mseconds);
        assertEquals(3250, captions.get(0).end.mseconds);
        // Each text line is followed by <br>, including the last one, so two lines give two
        // breaks.
        assertEquals("Pierwsza<br>linia<br>", captions.get(0).content);
        // The second cue's 01:00:00,000 is one hour, 3600000 ms, after a cue numbered on LF-only
        // lines.
        assertEquals(3600000, captions.get(1).start.mseconds);

        // GSI block (25 fps, programme start 10:00:00:00), then one TTI block: 10:00:01:12 to 10:00:03:00.
        byte[] stl = new byte[1024 + 128];
        // The GSI block is 1024 bytes; only offsets 0 and 256 are filled and the rest stays zero.
        System.arraycopy("850STL25.01".getBytes(StandardCharsets.US_ASCII), 0, stl, 0, 11);
        System.arraycopy("10000000".getBytes(StandardCharsets.US_ASCII), 0, stl, 256, 8);
        byte[] tti = {1, 1, 0, (byte) 0xFF, 0, 10, 0, 1, 12, 10, 0, 3, 0, 20, 2, 0};
        // The TTI block starts right after the GSI block, and its text begins at 1040, 16 bytes
        // into the block.
        System.arraycopy(tti, 0, stl, 1024, tti.length);
        byte[] text = {'D', 'z', 'i', 'e', (byte) 0xC2, 'n', ' ', (byte) 0x80, 'd', 'o', 'b', 'r', 'y', (byte) 0x81, (byte) 0x8A, 'P', 'a', (byte) 0xF8, (byte) 0x8F};
        System.arraycopy(text, 0, stl, 1040, text.length);
        manager.new SubtitleProcessingTask().doInBackground(file("stl", stl));
        SubtitleCue cue = manager.stlText.getCues().get(0);
        assertEquals(1, manager.stlText.getCues().size());
        // Times are relative to the programme start: 10:00:01:12 at 25 fps is 1 s plus 12 frames
        // of 40 ms each, which is 1480 ms; 10:00:03:00 is 3000 ms.
        assertEquals(1480, cue.getStartTime().getTime());
        assertEquals(3000, cue.getEndTime().getTime());
        assertEquals("Dzie\u0144 <i>dobry</i><br>Pa\u0142", cue.getText());
    }
}
