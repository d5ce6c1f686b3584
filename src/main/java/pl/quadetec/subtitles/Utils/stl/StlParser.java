package pl.quadetec.subtitles.Utils.stl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;

import pl.quadetec.subtitles.Utils.stl.model.SubtitleCue;

/**
 * Reads EBU STL (Tech 3264) files: a 1024-byte GSI block, then 128-byte TTI blocks. Times are
 * taken relative to the programme start time code of the GSI block, at the frame rate its disk
 * format code names (STL25.01 or STL30.01). Text is decoded as the Latin (ISO 6937) table: line
 * breaks become "<br>", italics and underline become HTML tags, other control codes are dropped.
 */
public class StlParser {

    public static final int GSI_SIZE = 1024;
    public static final int TTI_SIZE = 128;
    /**
     * ISO 6937 non-spacing diacritics 0xC1..0xCF, written before their letter, as Unicode
     * combining marks (0 where the table has none).
     */
    public static final char[] DIACRITICS = {'\u0300', '\u0301', '\u0302', '\u0303', '\u0304', '\u0306',
            '\u0307', '\u0308', 0, '\u030A', '\u0327', 0, '\u030B', '\u0328', '\u030C'};

    public StlObject parse(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = is.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        is.close();
        byte[] data = out.toByteArray();
        if (data.length < GSI_SIZE || !new String(data, 3, 3, "ISO-8859-1").equals("STL")) {
            throw new IOException("Not an EBU STL file");
        }
        int fps = new String(data, 6, 2, "ISO-8859-1").equals("30") ? 30 : 25;
        String start = new String(data, 256, 8, "ISO-8859-1");
        long programStart = start.matches("\\d{8}") ? timeCode(Integer.parseInt(start.substring(0, 2)),
                Integer.parseInt(start.substring(2, 4)), Integer.parseInt(start.substring(4, 6)),
                Integer.parseInt(start.substring(6, 8)), fps) : 0;

        StlObject result = new StlObject();
        StringBuilder text = new StringBuilder();
        for (int block = GSI_SIZE; block + TTI_SIZE <= data.length; block += TTI_SIZE) {
            int extension = data[block + 3] & 0xFF;
            // Comments and user data blocks carry no subtitle text.
            if (data[block + 15] != 0 || extension == 0xFE) {
                continue;
            }
            decodeText(data, block + 16, text);
            if (extension == 0xFF) {
                long in = timeCode(data[block + 5], data[block + 6], data[block + 7], data[block + 8], fps);
                long out2 = timeCode(data[block + 9], data[block + 10], data[block + 11], data[block + 12], fps);
                result.cues.add(new SubtitleCue(in - programStart, out2 - programStart, text.toString()));
                text.setLength(0);
            }
        }
        return result;
    }

    public static long timeCode(int hours, int minutes, int seconds, int frames, int fps) {
        return ((hours * 60L + minutes) * 60 + seconds) * 1000 + frames * 1000L / fps;
    }

    public static void decodeText(byte[] data, int offset, StringBuilder text) {
        char diacritic = 0;
        for (int i = offset; i < offset + TTI_SIZE - 16; i++) {
            int c = data[i] & 0xFF;
            String s = null;
            if (c == 0x8F) {
                break;
            } else if (c == 0x8A) {
                s = "<br>";
            } else if (c >= 0x80 && c <= 0x83) {
                s = new String[]{"<i>", "</i>", "<u>", "</u>"}[c - 0x80];
            } else if (c >= 0xC1 && c <= 0xCF) {
                diacritic = DIACRITICS[c - 0xC1];
            } else if (c == 0xE8 || c == 0xF8) {
                s = c == 0xE8 ? "\u0141" : "\u0142";
            } else if (c >= 0x20 && c < 0x7F) {
                s = diacritic != 0 ? Normalizer.normalize("" + (char) c + diacritic, Normalizer.Form.NFC) : String.valueOf((char) c);
                diacritic = 0;
            }
            if (s != null) {
                text.append(s);
            }
        }
    }
}
