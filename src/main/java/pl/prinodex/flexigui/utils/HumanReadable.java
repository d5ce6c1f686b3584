package pl.prinodex.flexigui.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Class simplifying getting human readable time information.
 */
public class HumanReadable {
    public static NumberFormat signedFormat = new DecimalFormat("+#;-#");

    public static String applyPlaceholders(int minutes, int hours, String replaceString) {
        if(hours == 0) {
            replaceString = replaceString.replace("@Y minut", "");
        } else {
            replaceString = replaceString.replace("@Y", String.valueOf(hours));
        }
        replaceString = replaceString.replace("@X", String.valueOf(minutes));
        return replaceString;
    }

    /**
     * Polish-style plural rule: 1 gives "ę"; values ending in 2-4, except 12-14, give "y"; all
     * others, including 0, give "". Examples: 22 gives "y", 13 gives "". Negative values always
     * give "".
     */
    public static String applyPluralSuffix(int seconds, String replaceString, String placeholder) {
        if(seconds == 1) {
            replaceString = replaceString.replace(placeholder, "ę");

        } else if(seconds % 10 >= 2 && seconds % 10 <= 4 && (seconds % 100 < 10 || seconds % 100 > 20)) {
            replaceString = replaceString.replace(placeholder, "y");

        } else {
            replaceString = replaceString.replace(placeholder, "");

        }
        return replaceString;
    }

    /**
     * Get time duration in human readable way for given seconds number, in substituted string.
     *
     * @param stringToReplace Template, elements to substitute:
     * <ul>
     *   <li>@Y - full minutes (removed together with " minut" when there are none) </li>
     *   <li>@X - remaining seconds (below 60) </li>
     *   <li>@P - plural suffix for the seconds </li>
     *   <li>@R - plural suffix for the minutes </li>
     * </ul>
     * @param durationSeconds Time in seconds.
     * @return String with substituted elements
     */
    public static String getAdvertTimeString(String stringToReplace, int durationSeconds) {
        // Example: 125 gives minutes = 5 and hours = 2, so @X becomes 5 and @Y becomes 2.
        // Placeholders are filled before the suffixes so that @P and @R follow the same numbers.
        int minutes = durationSeconds % 60;
        int hours = durationSeconds / 60;
        stringToReplace = applyPlaceholders(minutes, hours, stringToReplace);
        stringToReplace = applyPluralSuffix(minutes, stringToReplace, "@P");
        stringToReplace = applyPluralSuffix(hours, stringToReplace, "@R");
        // Removes the space left when the "@Y minut" part was dropped.
        return stringToReplace.trim();
    }

    /**
     * Get time from timestamp as time string (HH:mm:ss); used for live time display
     *
     * @param ts timestamp
     * @return time string
     */
    public static String getCurrentTimeTextFromTimestamp(long ts) {
        // Zero or negative timestamps show a fixed zero time instead of a formatted epoch.
        if(ts <= 0) {
            return "00:00:00";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date dateWithoutTime = new Date(ts);
        Date dateWithTimezone = new Date();
        Calendar mCalendar = Calendar.getInstance();
        TimeZone mTimeZone = mCalendar.getTimeZone();
        long offset = mTimeZone.getOffset(dateWithoutTime.getTime());
        dateWithTimezone.setTime(dateWithoutTime.getTime() + offset);
        return sdf.format(dateWithTimezone);
    }

    /**
     * Hours are shown only when non-zero and are not padded. Examples: 65,000 ms gives "01:05" and
     * 3,725,000 ms gives "1:02:05".
     */
    public static String millisToHoursMinutesSeconds(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        millis -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

        String result = String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        if (hours > 0) {
            result = String.format(Locale.ENGLISH, "%d:%s", hours, result);
        }
        return result;
    }

    /**
     * Values from -59 to 59 show as "Ns". Beyond that, seconds / 60 is integer division that
     * truncates toward zero, so 125 gives "2m05s" and -125 gives "-2m05s".
     */
    public static String secondsToMinutesSeconds(int seconds) {
        if(seconds > -60 && seconds < 60) {
            return String.valueOf(seconds) + "s";
        }
        else {
            int min = Math.round(seconds / 60);
            String str = String.valueOf(min) + "m";
            int sec = seconds - min * 60;
            str += String.format(Locale.getDefault(), "%02ds", Math.abs(sec));
            return str;
        }
    }

    /**
     * The pattern always shows a sign, so 30 gives "+30s" and -15 gives "-15s".
     */
    public static String secondsToSeekString(int seconds) {
        String formatted = signedFormat.format(seconds);
        return String.format("%ss", formatted);
    }
}
