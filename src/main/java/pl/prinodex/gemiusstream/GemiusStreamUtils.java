/*
 * Static helpers for building a sarg: byte-limited truncation, separator replacement, checks on
 * the last '|' segment of the action string, and a process-wide view-id counter. Every package
 * draws view ids from that counter, and getNextSarg resets it to 1.
 */
package pl.prinodex.gemiusstream;

import java.util.concurrent.atomic.AtomicInteger;

public class GemiusStreamUtils {

    public static final int SARG_MAX_LENTH = 1024 - 1;
    public static final int TIME_TIMECHECK = 5 * 60 * 1000;

    public static AtomicInteger valueCounter = new AtomicInteger(1);

    /**
     * Converts milliseconds to seconds, rounding up: 1001 gives 2 and 1000 gives 1. The values 0
     * and -1 pass through unchanged.
     */
    public static int getRoundedSeconds(int value) {
        if (value != -1 && value != 0) {
            value += 999;
            value /= 1000;
        }
        return value;
    }

    /**
     * Out-of-range positions yield false instead of throwing.
     */
    public static boolean isDigitInPosition(String str, int position) {
        try {
            return Character.isDigit(str.charAt(position));
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Cuts to byteCount bytes in the platform charset and decodes again. A cut inside a multibyte
     * character decodes to U+FFFD at the end, which is dropped.
     */
    public static String subStringToByteCount(String str, int byteCount) {
        byte[] b = str.getBytes();
        if (b.length <= byteCount) {
            return str;
        }

        String rStr = new String(b, 0, byteCount);

        if (rStr.charAt(rStr.length() - 1) == 65533) {
            return rStr.substring(0, rStr.length() - 1);
        }
        return rStr;
    }

    /**
     * Replaces |, *, newline, tab, carriage return, ;, =, / and # with '_'. The characters '|',
     * ';' and '=' delimit fields in the sarg header.
     */
    public static String replaceForbiddenCharacters(String str) {

        StringBuilder resultStrBuilder = new StringBuilder(str);
        String replacedCharacter = resultStrBuilder.toString().replace("|", "_");

        resultStrBuilder = new StringBuilder(replacedCharacter);
        replacedCharacter = resultStrBuilder.toString().replace("*", "_");

        resultStrBuilder = new StringBuilder(replacedCharacter);
        replacedCharacter = resultStrBuilder.toString().replace("\n", "_");

        resultStrBuilder = new StringBuilder(replacedCharacter);
        replacedCharacter = resultStrBuilder.toString().replace("\t", "_");

        resultStrBuilder = new StringBuilder(replacedCharacter);
        replacedCharacter = resultStrBuilder.toString().replace("\r", "_");

        resultStrBuilder = new StringBuilder(replacedCharacter);
        replacedCharacter = resultStrBuilder.toString().replace(";", "_");

        resultStrBuilder = new StringBuilder(replacedCharacter);
        replacedCharacter = resultStrBuilder.toString().replace("=", "_");

        resultStrBuilder = new StringBuilder(replacedCharacter);
        replacedCharacter = resultStrBuilder.toString().replace("/", "_");

        resultStrBuilder = new StringBuilder(replacedCharacter);
        replacedCharacter = resultStrBuilder.toString().replace("#", "_");

        return replacedCharacter;
    }

    /**
     * Returns the text after the last '|', or the whole string when there is none.
     */
    public static String getLastSegment(StringBuilder sargHeader) {
        if (sargHeader.lastIndexOf("|") >= 0) {
            return sargHeader.substring(sargHeader.lastIndexOf("|") + 1);
        }
        return sargHeader.toString();
    }

    /**
     * Raises the last segment's leading offset to the parent offset when it is smaller. The parent
     * offset is read just after the '|' found by scanning back from before the last '|', so
     * "0;a|10;b|4;c" becomes "0;a|10;b|10;c". With fewer than two '|', the parent offset stays 0.
     */
    public static StringBuilder checkAndFixOffset(StringBuilder mSarg) {
        String segment = getLastSegment(mSarg);
        if (segment.length() > 0) {
            int offset = Integer.parseInt(segment.substring(0, segment.indexOf(";")));
            int parrentOffst = 0;
            int i = ((mSarg.length() - segment.length()) - 1) - 1;
            if (i > 0) {
                while (i >= 0) {
                    if (mSarg.charAt(i) == '|') {
                        i++;
                        parrentOffst = Integer.parseInt(mSarg.substring(i, mSarg.indexOf(";", i)));
                        break;
                    }
                    i--;
                }
            }
            if (offset < parrentOffst) {
                StringBuilder rSarg = new StringBuilder(mSarg.substring(0, mSarg.length() - segment.length()));
                rSarg.append(parrentOffst);
                rSarg.append(segment.substring(segment.indexOf(';')));
                return rSarg;
            }
            return mSarg;
        }
        return mSarg;
    }

    /**
     * Returns the last segment's leading offset plus the number between its last ';' and its end
     * marker, which is the first '^', else '#', else '!'. For example, "12;3;45^p" gives 57 and
     * the quit fallback "0;0;1^p$q" gives 1. Without a marker, or on a parse error, the given
     * duration is kept.
     */
    public static long checkAndFixPackageDuration(StringBuilder mSarg, long mPackageDuration) {
        String segment = getLastSegment(mSarg);
        if (segment.length() > 0) {
            String offsetStr = segment.substring(0, segment.indexOf(";"));
            int endCharPosition = segment.indexOf("^");
            int endCharPosition2 = segment.indexOf("#");
            int endCharPosition3 = segment.indexOf("!");

            if (endCharPosition < 0) {
                endCharPosition = endCharPosition2;
            }

            if (endCharPosition < 0) {
                endCharPosition = endCharPosition3;
            }

            if (endCharPosition < 0) {
                return mPackageDuration;
            }

            int offsetTime;
            int offset;
            try {
                offsetTime = Integer.parseInt(segment.substring(segment.lastIndexOf(";") + 1, endCharPosition));
                offset = Integer.parseInt(offsetStr);
            } catch (Exception e ){
                return mPackageDuration;
            }

            return offsetTime + offset;
        }
        return mPackageDuration;
    }

    /**
     * Returns the current value, then increments it; the counter starts at 1.
     */
    public static int getNextValue() {
        return valueCounter.getAndIncrement();
    }

    public static void resetValue() {
        valueCounter.set(1);
    }
}
