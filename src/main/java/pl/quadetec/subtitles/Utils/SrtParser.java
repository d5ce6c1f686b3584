/*
 * Scans the text line by line. A blank line closes the open caption, and a timing line opens a new
 * caption only while none is open. Other lines are appended to the open caption, so a sequence
 * number seen before its timing line is ignored.
 */
package pl.quadetec.subtitles.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads SubRip (SRT) text in UTF-8: blocks of a number, a "start --> end" line and text lines,
 * separated by blank lines. A block without a valid time line is skipped.
 */
public class SrtParser {

    /**
     * Hours take any number of digits, and the fraction separator may be a comma or a dot. find()
     * accepts extra text around the times.
     */
    public static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException {
        TimedTextObject result = new TimedTextObject();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        Caption caption = null;
        String line;
        while ((line = reader.readLine()) != null) {
            // Strips a byte order mark, which usually sits on the first line, before the timing
            // test.
            line = line.replace("\uFEFF", "").trim();
            Matcher times = TIMES.matcher(line);
            if (line.isEmpty()) {
                caption = null;
            } else if (caption == null && times.find()) {
                caption = new Caption();
                caption.start = new Caption.Time(toMillis(times, 1));
                caption.end = new Caption.Time(toMillis(times, 5));
                result.addCaption(caption);
            } else if (caption != null) {
                caption.content += line + "<br>";
            }
        }
        is.close();
        return result;
    }

    public static int toMillis(Matcher times, int group) {
        // The fraction is right-padded to three digits, so "5" is 500 ms and "05" is 50 ms.
        int ms = Integer.parseInt((times.group(group + 3) + "00").substring(0, 3));
        return ((Integer.parseInt(times.group(group)) * 60 + Integer.parseInt(times.group(group + 1))) * 60
                + Integer.parseInt(times.group(group + 2))) * 1000 + ms;
    }
}
